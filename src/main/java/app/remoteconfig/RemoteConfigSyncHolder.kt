/*
 * Carries the settings whose later label RemoteConfigSyncLambda returns.
 */
package app.remoteconfig

import app.repository.InAppUpdateSettings

class RemoteConfigSyncHolder(val remoteConfigRepository: InAppUpdateSettings)
