/*
 * Wraps the InAppUpdateSettings that ConfigSyncCoroutine reads updateUrl from.
 */
package app.remoteconfig

import app.repository.InAppUpdateSettings

class ConfigSyncHolder(
	val remoteConfigRepository: InAppUpdateSettings
)
