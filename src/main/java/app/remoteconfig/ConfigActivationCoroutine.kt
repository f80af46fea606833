/*
 * Returns updateVersion from the holder's settings when invoked in a coroutine.
 */
package app.remoteconfig

class ConfigActivationCoroutine(
	private val holder: ConfigActivationHolder
) {
	suspend operator fun invoke() = holder.remoteConfigRepository.updateVersion

}
