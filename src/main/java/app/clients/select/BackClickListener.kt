/*
 * Click handler that queues a navigate-back event on the select-client fragment's view model event
 * queue when tapped.
 */
package app.clients.select

import android.view.View
import com.mivotor.invoices.ui.base.editor.client_select.SelectClientListFragment

class BackClickListener(
    private val fragment: SelectClientListFragment
) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.viewModel.eventQueue.setValue(SelectClientEvent.NavigateBackEvent)
    }
}
