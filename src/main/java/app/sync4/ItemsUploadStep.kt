package app.sync4

import ob.n_2
import sb.f_2

class ItemsUploadStep(
    val deps: UploadDependencies
) : f_2<Boolean, n_2<Boolean>> {
    /**
     * The incoming flag is ignored, and items upload whatever the previous result.
     */
    override fun apply(it: Boolean): n_2<Boolean> {
        return deps.uploadItems.uploadItems()
    }
}
