package app.sync4

import sb.f_2

class SyncResultMapper(private val owner: UploadUseCases) : f_2<Boolean, Any?> {
    /**
     * The incoming Boolean is ignored, so every result moves on to uploadItems.
     */
    override fun apply(it: Boolean): Any? {
        return owner.uploadItems()
    }
}
