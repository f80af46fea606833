/*
 * Carries the settings whose remind label RemoteConfigRefreshLambda returns.
 */
package app.remoteconfig

import app.repository.InAppUpdateSettings

class RemoteConfigRefreshHolder(val remoteConfigRepository: InAppUpdateSettings)
