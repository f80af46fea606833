/*
 * Reads the settings' updateTitle on Dispatchers.IO, so the read happens off the caller's thread.
 */
package app.remoteconfig

import app.repository.InAppUpdateSettings
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class ConfigStatusLoader(val remoteConfigRepository: InAppUpdateSettings) {
	suspend fun fetchStatus(): String =
		withContext(Dispatchers.IO) {
			remoteConfigRepository.updateTitle
		}
}
