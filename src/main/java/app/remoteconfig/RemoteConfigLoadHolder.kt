/*
 * Carries the settings whose dismiss label RemoteConfigLoadLambda returns.
 */
package app.remoteconfig

import app.repository.InAppUpdateSettings

class RemoteConfigLoadHolder(val remoteConfigRepository: InAppUpdateSettings)
