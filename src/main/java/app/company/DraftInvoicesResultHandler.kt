/*
 * Posts a Confirmed navigation event when drafts exist; a false or null result, including one that
 * came with an error, persists the company directly.
 */
package app.company

internal class DraftInvoicesResultHandler(private val owner: DraftInvoicesChecker) :
    (Boolean?, Throwable?) -> Unit {
    override fun invoke(hasDrafts: Boolean?, throwable: Throwable?) {
        if (hasDrafts == true) {
            owner.presenter.navigationEvents.postValue(EditCompanyState.Confirmed.instance)
        } else {
            owner.presenter.persistCompany()
        }
    }
}
