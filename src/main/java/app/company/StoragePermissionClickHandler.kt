/*
 * Gates the logo click on the write external storage permission. If the permission is granted,
 * onLogoClicked runs. If a rationale is due, the settings rationale is shown. Otherwise the
 * permission is requested through the fragment's launcher.
 */
package app.company

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import com.mivotor.invoices.ui.main.more.company.EditCompanyFragment

internal class StoragePermissionClickHandler(private val fragment: EditCompanyFragment) :
    (View) -> Unit {
    override fun invoke(t: View) {
        fragment.apply {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                viewModel.onLogoClicked()
            } else if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showSettingsRationale()
            } else {
                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }
}
