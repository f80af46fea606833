/*
 * Saves an edited company from a view model coroutine. It stamps the update time, writes the
 * company on the IO dispatcher, sends an analytics event, schedules the upload worker and then
 * posts a navigation event.
 */
package app.company

import app.bootstrap.SessionResetCoroutine
import app.company2.SaveCompanyCoroutine
import app.company2.CompanyRepositoryHolder
import com.mivotor.invoices.data.entities.Company
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CompanyDetailsViewModel.saveCompanyRoutine(state: Company, u: Company) {
    state.updatedAt = System.currentTimeMillis()
    withContext(Dispatchers.IO) { SaveCompanyCoroutine(CompanyRepositoryHolder(logoRepository), state)() }
    analyticsCore.sendEvent("business_details_saved", CompanyChangeTracker(state, u))
    scheduleUploadWorker(ctx)
    if (isOnboarding()) {
        // During onboarding, the session reset finishes off the main thread before Navigate is
        // posted.
        withContext(Dispatchers.IO) { SessionResetCoroutine(finishOnboarding)() }
        navigationEvents.postValue(EditCompanyState.Navigate)
    } else navigationEvents.postValue(EditCompanyState.PhoneChanged)
}
