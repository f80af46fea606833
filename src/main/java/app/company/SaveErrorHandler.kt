/*
 * Completion callback for the save chain built in CompanyUpdateAction; it keeps both the edited
 * and the original company for change tracking.
 */
package app.company

import app.attrs2.logError
import com.mivotor.invoices.data.entities.Company

class SaveErrorHandler(val presenter: CompanyUpdateAction,
                       val originalCompany: Company,
                       val u: Company) : Function2<Company?, Throwable?, Unit> {
    override fun invoke(p1: Company?, p2: Throwable?) {
        // Analytics, upload scheduling and navigation follow only when p2 holds no error.
        logError(p2)
        // Once an error is logged, the call ends here and the saved company p1 is never read.
        if (p2 != null) return
        presenter.presenter.let {
            // The tracker takes the edited company first and the original second, the same order
            // saveCompanyRoutine uses.
            it.analyticsCore.sendEvent("business_details_saved", CompanyChangeTracker(u, originalCompany))
            it.scheduleUploadWorker(it.ctx)
            it.navigationEvents.postValue(EditCompanyState.PhoneChanged)
        }
    }
}
