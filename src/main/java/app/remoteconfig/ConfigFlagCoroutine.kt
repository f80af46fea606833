/*
 * Returns dismissButton from the holder's settings when invoked in a coroutine.
 */
package app.remoteconfig

class ConfigFlagCoroutine(
	private val holder: ConfigFlagHolder
) {
	suspend operator fun invoke() = holder.remoteConfigRepository.dismissButton

}
