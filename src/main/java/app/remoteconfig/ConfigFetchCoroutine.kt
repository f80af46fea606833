/*
 * Returns updateMessage from the holder's settings when invoked in a coroutine.
 */
package app.remoteconfig

class ConfigFetchCoroutine(
	private val holder: ConfigFetchHolder
) {
	suspend operator fun invoke() = holder.remoteConfigRepository.updateMessage
}
