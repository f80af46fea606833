/*
 * Gates the logo click on write storage permission. If the permission is granted, the view model
 * handles the click. If an earlier denial calls for a rationale, the storage denied dialog is
 * shown. Otherwise the permission is requested through permissionLauncher.
 */
package app.company.editor

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import com.mivotor.invoices.ui.base.editor.company.EditDocumentCompanyFragment

class WritePermissionClickListener(
    private val fragment: EditDocumentCompanyFragment,
) : (View) -> Unit {
    override fun invoke(p1: View) = with(fragment) {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            viewModel.onLogoClicked()
        } else if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
            showStorageDeniedDialog()
        } else {
            // The null second argument means the request is launched with no extra launch options.
            permissionLauncher.launch(
                WRITE_EXTERNAL_STORAGE,
                null,
            )
        }
    }
}
