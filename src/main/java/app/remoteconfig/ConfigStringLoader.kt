package app.remoteconfig

import app.repository.InAppUpdateSettings
import kotlinx.coroutines.withContext

class ConfigStringLoader(val remoteConfigRepository: InAppUpdateSettings) {
	/**
	 * Reads updateButton on qc.m0_2.c instead of the caller's context.
	 */
	suspend fun fetchString(): String = withContext(qc.m0_2.c) {
		remoteConfigRepository.updateButton
	}
}
