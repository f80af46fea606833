/*
 * Wraps the InAppUpdateSettings that RemoteConfigActivationHandler writes activated values into.
 */
package app.remoteconfig

import app.repository.InAppUpdateSettings

class ConfigRepositoryHolder(
	val remoteConfigRepository: InAppUpdateSettings
)
