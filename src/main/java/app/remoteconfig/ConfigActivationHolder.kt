/*
 * Wraps the InAppUpdateSettings that ConfigActivationCoroutine reads updateVersion from.
 */
package app.remoteconfig

import app.repository.InAppUpdateSettings

class ConfigActivationHolder(
	val remoteConfigRepository: InAppUpdateSettings
)
