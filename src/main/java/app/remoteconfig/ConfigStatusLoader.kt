package app.remoteconfig

import app.repository.InAppUpdateSettings
import kotlinx.coroutines.withContext

class ConfigStatusLoader(val remoteConfigRepository: InAppUpdateSettings) {
	/**
	 * Reads updateTitle inside withContext, so the caller suspends until it returns.
	 */
	suspend fun fetchStatus(): String =
		withContext(qc.m0_2.c) {
			remoteConfigRepository.updateTitle
		}
}
