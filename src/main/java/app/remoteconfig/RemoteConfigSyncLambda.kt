package app.remoteconfig

/**
 * Suspend lambda that returns the repository's later label.
 */
class RemoteConfigSyncLambda(
    val holder: RemoteConfigSyncHolder,
) : suspend (Any?) -> Any? {
    /**
     * The scope argument is ignored; only the repository decides the result.
     */
    override suspend fun invoke(scope: Any?): Any? =
        holder.remoteConfigRepository.getLaterLabel()

}
