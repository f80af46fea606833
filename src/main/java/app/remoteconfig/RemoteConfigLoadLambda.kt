package app.remoteconfig

/**
 * Suspend lambda that returns the repository's dismiss label.
 */
class RemoteConfigLoadLambda(
    val holder: RemoteConfigLoadHolder,
) : suspend (Any?) -> Any? {
    /**
     * The scope argument is ignored; only the repository decides the result.
     */
    override suspend fun invoke(scope: Any?): Any? =
        holder.remoteConfigRepository.getDismissLabel()

}
