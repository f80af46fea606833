/*
 * Receives a fragment result key and, only for the export type key, takes the saved ExportType and
 * hands it to the fragment as an export type selection.
 */
package app.main

import com.mivotor.invoices.data.entities.reports.ExportType
import com.mivotor.invoices.ui.base.BaseFragment
import com.mivotor.invoices.ui.main.takeSavedData

class ExportTypeResultCallback(private val fragment: BaseFragment) :
    (String?) -> Unit {
    override fun invoke(requestKey: String?) {
        when (requestKey) {
            "ExportTypeEditor.EXPORT_TYPE_EXTRA" -> {
                // A null saved value or any other key does nothing; the fragment must implement
                // ExportTypeListener or the cast throws ClassCastException.
                fragment.takeSavedData<ExportType>(requestKey)?.let {
                    (fragment as ExportTypeListener).onExportTypeSelected(it)
                }
            }
        }
    }
}
