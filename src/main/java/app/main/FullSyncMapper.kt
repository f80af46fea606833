package app.main

class FullSyncMapper(private val viewModel: MainViewModel) : sb.f_2<Unit, Any> {
    /**
     * The Unit input is ignored. Each apply starts fullSync and returns its result.
     */
    override fun apply(it: Unit) = viewModel.fullSync.fullSync()
}
