/*
 * Receives a fragment result key and, only for the crop type key, takes the saved CropType and
 * passes it to the fragment's menu selection handler.
 */
package app.main

import com.mivotor.invoices.ui.base.BaseFragment
import com.mivotor.invoices.ui.main.CropType
import com.mivotor.invoices.ui.main.takeSavedData

class CropTypeResultCallback(private val fragment: BaseFragment) :
    (String?) -> Unit {
    override fun invoke(requestKey: String?) {
        when (requestKey) {
            "CropTypeEditor.CROP_TYPE_EXTRA" -> {
                // A null saved value, a null key or any other key does nothing; the fragment must
                // implement MainMenuListener or the cast throws ClassCastException.
                fragment.takeSavedData<CropType>(requestKey)?.let {
                    (fragment as MainMenuListener).onMenuItemSelected(it)
                }
            }
        }
    }
}
