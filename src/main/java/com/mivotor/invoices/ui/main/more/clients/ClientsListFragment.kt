/*
 * Shows a paged list of clients: PagingData from the view model's mediator is submitted to the
 * adapter, while taps, edits and view-state changes travel through the view model's events and
 * listItems streams back into handleEvents and updateUI. After each refresh, the adapter's
 * load-state listener writes an empty-placeholder state into the view model, so the empty view
 * follows what paging reports. Swiping a client row left marks that client archived, saves it, and
 * offers an undo that reverses the change. When the arguments carry the document-pick flag, a
 * tapped client is handed back through openEditor instead of opening the client editor screen.
 */
package com.mivotor.invoices.ui.main.more.clients

import com.mivotor.invoices.ui.base.navigateBack
import com.mivotor.invoices.ui.base.setToolbarBackground
import com.mivotor.invoices.ui.base.openEditor
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.clients.select.ClientsListItem
import app.ui.flow.observe
import livedata.observeViewStates as observeState
import app.clients.ClientSearchListener
import app.clients.ClientsListAction as Event
import app.clients.ClientsListAdapter as ClientsPagingDataAdapter
import app.clients.ClientsListViewModel
import app.clients.CreateClientClickAction
import app.clients.ListState as ViewState
import app.clients.NavigateToClientsAction
import app.clients.OpenSearchClickAction
import invoices.list.SwipeToDeleteCallback
import app.ui.util.dpToPx
import app.ui.util.getThemeColor
import app.ui.util.hideKeyboardFromFragment
import app.ui.util.isDarkTheme
import app.ui.util.isOnTop
import app.ui.util.setOnSafeClickListenerWithDefaults
import app.ui.util.setVisible
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.mivotor.invoices.ui.base.ScrolledFragment
import kotlinx.android.synthetic.main.fragment_clients_list.*
import saldo.invoice.app.R

class ClientsListFragment : ScrolledFragment() {

    override fun getRecyclerViewId(): Int = R.id.rvClients
    val viewModel: ClientsListViewModel by viewModels { viewModelFactory }

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is created. A grant does nothing here; a denial shows a dialog whose
     * positive button opens this app's system settings page.
     */
    private val contactsPermission = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (!isGranted) {
            MaterialAlertDialogBuilder(requireContext(), R.style.DiscardDialogTheme)
                .setMessage(R.string.text_access_your_contacts)
                .setNegativeButton(R.string.text_cancel) { _, _ -> }
                .setPositiveButton(R.string.text_settings) { dialog, _ ->
                    // Opens the app's system settings page
                    startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", requireContext().packageName, null)
                        )
                    )
                    dialog.dismiss() }
                .show()
        }
    }

    /** Opened to pick a client for a document (a preview's reminder), which gets the tapped client back. */
    private val picksForDocument get() = arguments?.getBoolean("ClientEditor.DOCUMENT_CLIENT_EDIT_MOD", false) == true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, so it comes before onViewCreated first reads the lazily created
        // viewModel.
        content.injectBaseFragment(this)
        arguments?.getBoolean("ClientEditor.DOCUMENT_CLIENT_EDIT_MOD", false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_clients_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewModel) {
            // Each stream has its own handler: mediator pages go to handleClients, one-off events
            // to handleEvents, and list view states to updateUI.
            observe(mediator, ::handleClients)
            observe(events, ::handleEvents)
            observeState(listItems, ::updateUI)
        }

        val adapter = ClientsPagingDataAdapter()
        adapter.apply {
            // A client that comes from the contact book is saved before its details event is
            // posted, so the rest of the flow works with a stored client.
            onClientClick = { client ->
                analytics.sendEvent("clients_list_client_clicked")
                with(viewModel) {
                    if (client.fromContactBook) saveClient.saveClient(client)
                    events.setValue(Event.ClientDetailsAction(client))
                }
            }
            onEditClick = { client ->
                analytics.sendEvent("clients_list_client_clicked")
                viewModel.events.setValue(Event.EditClientAction(client))
            }
            // The spinner is shown only while a refresh runs on an empty list, so refreshing a
            // filled list never covers it. An error refresh matches neither branch and leaves the
            // spinner as it was.
            addLoadStateListener { states ->
                if (states.refresh is LoadState.Loading && itemCount == 0)
                    loadingView.setVisible(true)
                else if (states.refresh is LoadState.NotLoading) {
                    loadingView.setVisible(false)
                    // searchView can be null through the synthetic view accessor, and then search
                    // counts as closed.
                    val isSearchOpen = searchView?.isSearchOpen ?: false
                    // For example, an open search with 0 items gives ToggleCount(true,
                    // empty-by-search text, false): updateUI shows the empty view with that text
                    // and hides its image.
                    viewModel.placeholderItem.value = ViewState.ToggleCount(
                        itemCount == 0,
                        if (isSearchOpen) R.string.text_empty_result_by_search else R.string.text_empty_clients,
                        !isSearchOpen
                    )
                }
            }
        }
        rvClients.adapter = adapter

        val swipeHandler = object : SwipeToDeleteCallback(requireContext()) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                super.onSwiped(viewHolder, direction)
                // peek reads the item without triggering a page load. Rows that are not
                // ClientItem, or positions with no loaded item, are ignored.
                val position = viewHolder.absoluteAdapterPosition

                (adapter.peek(position) as? ClientsListItem.ClientItem)?.client?.let { client ->
                    client.apply {
                        archived = true
                        syncState = 0
                    }
                    // The swiped client object is changed in place and saved, and the Snackbar's
                    // undo saves the same object again.
                    viewModel.saveClient.saveClient(client)

                    Snackbar.make(view, getString(R.string.text_client_name_deleted, client.name), Snackbar.LENGTH_LONG)
                        .setAction(R.string.text_undo) {
                            // Undo restores archived to false but sets a different syncState than
                            // the delete did, instead of the value the client had before the
                            // swipe.
                            client.apply {
                                archived = false
                                syncState = 2
                            }
                            viewModel.saveClient.saveClient(client)
                        }.show()
                }
            }

            // Only client rows can be swiped, and only to the left. A return value of 0 disables
            // swiping for every other row type.
            override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
                if (viewHolder is ClientsPagingDataAdapter.ClientViewHolder) ItemTouchHelper.LEFT else 0
        }
        ItemTouchHelper(swipeHandler).attachToRecyclerView(rvClients)

        btnTopBarClose.setOnSafeClickListenerWithDefaults(NavigateToClientsAction(this))
        btnCreateClient.setOnSafeClickListenerWithDefaults(CreateClientClickAction(this))
        btnTopBarSave.setOnSafeClickListenerWithDefaults(OpenSearchClickAction(this))
        searchView.setOnSearchViewListener(SearchViewListener(this))
        searchView.setOnQueryTextListener(ClientSearchListener(this))
    }

    override fun updateToolbarStyle(withTransparency: Boolean) {
        // In a dark theme, the toolbar shows the background color while transparent and the
        // surface color once scrolled; the top-bar background is left alone while search is open.
        // In a light theme, only elevation changes: 0 at the top, 4dp converted to pixels when
        // scrolled.
        if (requireContext().isDarkTheme()) {
            val color = if (withTransparency) R.attr.appColorBackground else R.attr.appColorSurface
            val themeColor = requireContext().getThemeColor(color)
            if (!searchView.isSearchOpen) setToolbarBackground(themeColor)
            toolbar?.setBackgroundColor(themeColor)
        } else {
            toolbar?.elevation = if (withTransparency) 0f else 4.dpToPx().toFloat()
        }
    }

    private fun handleClients(pagingData: PagingData<ClientsListItem>) {
        (rvClients.adapter as ClientsPagingDataAdapter).submitData(lifecycle, pagingData)
    }

    /**
     * ClientDetailsAction either hands the client back or re-enters this method as
     * EditClientAction. ListLoadedAction posts a scroll-to-top runnable on the main looper after
     * 300 ms.
     */
    private fun handleEvents(event: Event) {
        when (event) {
            is Event.EditClientAction -> {
                val bundle = Bundle()
                // Copy of the client together with its addresses
                val client = event.client?.let {
                    // A data-class copy is shallow, so both addresses are copied as well; the
                    // editor then gets objects that the list items do not share.
                    it.copy(
                        billingAddress = it.billingAddress?.copy(),
                        shippingAddress = it.shippingAddress?.copy()
                    )
                }
                bundle.putParcelable("ClientEditor.CLIENT_EXTRA", client)
                bundle.putString("analyticsPlace", "more")
                navigateTo(R.id.action_clientsListFragment_to_editClientFragment, bundle)
            }

            is Event.ClientDetailsAction -> {
                // Hidden here because the search field may still have the keyboard open when the
                // screen changes.
                hideKeyboardFromFragment()
                // A document's pick hands the client back; opened from More, the tap opens the
                // client's details in the client editor.
                if (picksForDocument)
                    openEditor("ClientEditor.CLIENT_EXTRA", event.client, "ClientEditor.KEY")
                else handleEvents(Event.EditClientAction(event.client))
            }

            is Event.ReturnToListAction -> {
                hideKeyboardFromFragment()
                // Hides the keyboard first so it does not stay up over the previous screen.
                navigateBack()
            }

            is Event.ListLoadedAction -> Handler(Looper.getMainLooper()).postDelayed(ScrollToTopRunnable(this), 300L)
        }
    }

    /**
     * Besides the cases shown, IndexState sets the list's bottom padding to state.index pixels,
     * keeping the last rows clear of overlapping controls.
     */
    private fun updateUI(state: ViewState) {
        when (state) {
            is ViewState.ToggleCount -> {
                emptyView.setVisible(state.enabled)
                tvEmptyView.setText(state.count)
                ivEmptyView.isVisible = state.flagged
            }
            is ViewState.FlagState -> {
                when {
                    // Active brings the create button back to its resting place; otherwise it
                    // slides 200dp down over 300 ms, out of the way of the list.
                    state.active -> btnCreateClient.animate().setDuration(300).translationY(0f)
                    else -> btnCreateClient.animate().setDuration(300).translationY(200.dpToPx().toFloat())
                }
            }
            is ViewState.PositionState -> if (rvClients.isOnTop())
                // state.position is used as a theme attribute, and the tint is applied only while
                // the list is scrolled to its top.
                setToolbarBackground(requireContext().getThemeColor(state.position))
            is ViewState.IndexState -> rvClients.setPadding(0, 0, 0, state.index)
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
