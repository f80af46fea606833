/*
 * Chains the next upload: whatever Boolean arrives, it returns owner.uploadItems.uploadItems().
 */
package app.sync4

import io.reactivex.Single
import io.reactivex.functions.Function

class SyncResultMapper(private val owner: UploadUseCases) : Function<Boolean, Single<Boolean>> {
    override fun apply(it: Boolean): Single<Boolean> {
        return owner.uploadItems.uploadItems()
    }
}
