/*
 * Wraps the InAppUpdateSettings that ConfigFlagCoroutine reads dismissButton from.
 */
package app.remoteconfig

import app.repository.InAppUpdateSettings

class ConfigFlagHolder(
	val remoteConfigRepository: InAppUpdateSettings
)
