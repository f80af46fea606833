/*
 * Callback given a saved-data key. For the report type key only, it takes the stored ReportType
 * from the fragment and passes it to the fragment as ReportTypeListener.
 */
package app.main

import com.mivotor.invoices.data.entities.reports.ReportType
import com.mivotor.invoices.ui.base.BaseFragment
import com.mivotor.invoices.ui.main.takeSavedData

class ReportTypeExtraHandler(private val fragment: BaseFragment) : (String?) -> Unit {
    override fun invoke(key: String?) {
        if (key != null && key == "ReportTypeEditor.REPORT_TYPE_EXTRA") {
            (fragment.takeSavedData(key) as ReportType?)?.let {
                (fragment as ReportTypeListener).onReportTypeSelected(it)
            }
        }
    }
}
