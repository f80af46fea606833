/*
 * Chain step that ignores its Boolean input and delegates to ItemsUploader.uploadItems.
 */
package app.sync4

import io.reactivex.Single
import io.reactivex.functions.Function

class ItemsUploadStep(
    val deps: UploadDependencies
) : Function<Boolean, Single<Boolean>> {
    override fun apply(it: Boolean): Single<Boolean> {
        return deps.uploadItems.uploadItems()
    }
}
