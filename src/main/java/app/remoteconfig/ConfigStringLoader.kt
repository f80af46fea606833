package app.remoteconfig

import app.repository.InAppUpdateSettings
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class ConfigStringLoader(val remoteConfigRepository: InAppUpdateSettings) {
	/**
	 * Reads updateButton on Dispatchers.IO instead of the caller's context.
	 */
	suspend fun fetchString(): String = withContext(Dispatchers.IO) {
		remoteConfigRepository.updateButton
	}
}
