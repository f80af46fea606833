/*
 * Carries a single InAppUpdateSettings reference as the immutable property remoteConfigRepository.
 */
package app.remoteconfig

import app.repository.InAppUpdateSettings

class ConfigRepositoryHolderK(
	val remoteConfigRepository: InAppUpdateSettings
)
