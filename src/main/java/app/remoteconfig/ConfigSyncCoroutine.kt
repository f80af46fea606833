/*
 * Returns updateUrl from the holder's settings when invoked in a coroutine.
 */
package app.remoteconfig

class ConfigSyncCoroutine(
	private val holder: ConfigSyncHolder
) {
	suspend operator fun invoke() = holder.remoteConfigRepository.updateUrl
}
