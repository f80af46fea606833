package app.remoteconfig

/**
 * Suspend lambda that returns the repository's remind label.
 */
class RemoteConfigRefreshLambda(
    val holder: RemoteConfigRefreshHolder,
) : suspend (Any?) -> Any? {
    /**
     * The scope argument is ignored; only the repository decides the result.
     */
    override suspend fun invoke(scope: Any?): Any? =
        holder.remoteConfigRepository.getRemindLabel()

}
