/*
 * Wraps the InAppUpdateSettings that ConfigFetchCoroutine reads updateMessage from.
 */
package app.remoteconfig

import app.repository.InAppUpdateSettings

class ConfigFetchHolder(
	val remoteConfigRepository: InAppUpdateSettings
)
