package app.sync4

import io.reactivex.functions.Function

class SyncResultMapper(private val owner: UploadUseCases) : Function<Boolean, Any?> {
    /**
     * The incoming Boolean is ignored, so every result moves on to uploadItems.
     */
    override fun apply(it: Boolean): Any? {
        return owner.uploadItems.uploadItems()
    }
}
