/*
 * Updates the list screen when the search view opens or closes by pushing one item onto each of
 * three view model event streams. Opening sends the surface color attribute, hides the footer and
 * sets the vertical margin. Closing first reloads the clients, then restores the background color
 * attribute, shows the footer and sets the bottom margin.
 */
package app.clients.select

import com.mivotor.invoices.ui.base.editor.client_select.SelectClientListFragment
import saldo.invoice.app.R
import saldo.utils.view.simple_search_view.EmptySearchListener

class SearchViewStateListener(
    private val fragment: SelectClientListFragment
) : EmptySearchListener(){

    override fun onSearchViewShown() = with(fragment.viewModel){
        listEvents.setValue(
            ClientsFooterItem.CountItem(
                R.attr.appColorSurface
            )
        )
        footerEvents.setValue(
            ClientsFooterItem.VisibilityItem(
                isVisible = false
            )
        )
        summaryEvents.setValue(
            ClientsFooterItem.BadgeItem(
                margin = ctx.resources
                    .getDimension(R.dimen.vertical_margin).toInt()
            )
        )
    }

    override fun onSearchViewClosed() = with(fragment.viewModel){
        loadClients()
        listEvents.setValue(
            ClientsFooterItem.CountItem(
                R.attr.appColorBackground
            )
        )
        footerEvents.setValue(
            ClientsFooterItem.VisibilityItem(
                isVisible = true
            )
        )
        summaryEvents.setValue(
            ClientsFooterItem.BadgeItem(
                margin = ctx.resources
                    .getDimension(R.dimen.bottom_margin).toInt()
            )
        )
    }

}
