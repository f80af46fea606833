/*
 * Shows a paged list of clients, which may include phone contacts, so the user can pick one for a
 * document or open the client editor. ClientsViewModel drives the screen: the fragment observes
 * its paging data, one-off events and view states, and the ClientsPagingDataAdapter callbacks push
 * actions back into the view model as events. handleEvents turns those events into scrolling,
 * navigation or search, and updateUI applies view states to the empty view, status bar, create
 * button and list padding. The READ_CONTACTS permission is checked in onCreate; a grant loads
 * clients and a refusal offers a dialog that leads to app settings.
 */
package com.mivotor.invoices.ui.base.editor.client_select

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import app.clients.select.ClientListScrollToTop
import app.analytics.logEvent
import app.clients.select.ClientsListItem
import com.mivotor.invoices.ui.base.navigateBack
import app.clients.select.SearchIconClickListener
import clientselect.ClientSavedHandler
import clientselect.ClientsPagingDataAdapter
import app.clients.select.ClientsViewModel
import clientselect.Event
import app.clients.select.SearchQueryListener
import app.clients.select.SearchViewStateListener
import clientselect.ViewState
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.ui.base.ScrolledFragment
import common.generateId
import common.handleViewStateEvents
import livedata.observeLiveData
import app.ui.util.dpToPx
import app.ui.util.getThemeColor
import app.ui.util.hideKeyboardFromFragment
import app.ui.util.isDarkTheme
import app.ui.util.isOnTop
import app.ui.util.setOnSafeClickListener
import app.ui.util.setVisible
import rxutils.subscribeRx
import saldo.invoice.app.R
import saldo.utils.view.simple_search_view.SimpleSearchView

class SelectClientListFragment : ScrolledFragment() {

    internal val viewModel by viewModels<ClientsViewModel>()

    override fun getRecyclerViewId(): Int = R.id.rvClients

    /**
     * In dark theme the toolbar and status bar take the background colour when transparent and the
     * surface colour otherwise, but the status bar is left alone while search is open. In light
     * theme only the elevation changes: 0 when transparent, 4dp otherwise.
     */
    override fun updateToolbarStyle(isTransparent: Boolean) {
        if (requireCtx().isDarkTheme()) {
            val toolbarColor = if (isTransparent) R.attr.appColorBackground
            else R.attr.appColorSurface
            val color = requireCtx().getThemeColor(toolbarColor)
            val searchView = requireView().findViewById<SimpleSearchView>(R.id.searchView)
            if (!searchView.isSearchOpen) {
                setStatusBarColor(color)
            }
            view?.findViewById<ConstraintLayout>(R.id.toolbar)?.setBackgroundColor(color)
        } else {
            view?.findViewById<ConstraintLayout>(R.id.toolbar)?.elevation =
                if (isTransparent) 0f else 4.dpToPx().toFloat()
        }
    }

    /**
     * The launcher is registered in a field initializer so it exists before the fragment starts,
     * as the Activity Result API requires. A grant reloads clients; a denial shows the settings
     * dialog.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted == true)
            viewModel.loadClients()
        else if (isGranted == false)
            showContactsPermissionDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        component.inject(this)
        // This only runs when READ_CONTACTS is not granted. If the system says a rationale should
        // be shown, the settings dialog appears instead of a new request; otherwise the permission
        // is requested directly.
        if (ContextCompat.checkSelfPermission(requireCtx(), Manifest.permission.READ_CONTACTS) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                showContactsPermissionDialog()
            } else permissionLauncher.launch(Manifest.permission.READ_CONTACTS)
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // LiveData observers are set up before the adapter is attached further down.
        observeLiveData(viewModel.clients, ::handleClients)
        observeLiveData(viewModel.events, ::handleEvents)
        handleViewStateEvents(viewModel.viewState, ::updateUI)
        val adapter = ClientsPagingDataAdapter().apply {
            // A client that comes from the contact book is saved first. ClientSelected then makes
            // handleEvents return the client as the navigation result.
            onClientClick = { client ->
                val model = viewModel
                model.analyticsCore.logEvent("clients_list_for_doc_client_clicked")
                if (client.fromContactBook) {
                    model.saveClient.execute(client)
                }
                model.events.setValue(Event.ClientSelected(client))
            }
            // The document type comes from the saved state under "Editor.DOC_TYPE_EXTRA" and may
            // be null. handleEvents stores null as -1.
            onEditClick = { client ->
                val model = viewModel
                model.analyticsCore.logEvent("clients_list_for_doc_edit_client_clicked")
                model.events.setValue(
                    Event.OpenClientEditor(client, model.savedStateHandle.get<Int>("Editor.DOC_TYPE_EXTRA"))
                )
            }
            // The contact is turned into a new stored client: it gets a fresh id, sync state 0,
            // the contact-book flag cleared and the current time as its update stamp. It is then
            // saved through the Rx use case, with ClientSavedHandler called on success.
            onAddFromContactsClick = { client ->
                val model = viewModel
                model.analyticsCore.logEvent("clients_list_for_doc_add_from_contacts_clicked")
                val newClient = client.copy().apply {
                    id = generateId()
                    syncState = 0
                    fromContactBook = false
                    updatedAt = System.currentTimeMillis()
                }
                model.subscribeRx(model.saveClientRx.execute(newClient), onSuccess = ClientSavedHandler(model))
            }
            // The spinner appears on refresh only while the list is empty, so refreshing a filled
            // list keeps its rows on screen. When refresh finishes, the spinner hides and an
            // EmptyView state is posted. For example, an open search with zero items shows the
            // search-result text and no image, while a closed search with zero items shows the
            // no-clients text with the image. An Error refresh matches neither branch.
            addLoadStateListener { loadState ->
                if (loadState.refresh is LoadState.Loading && itemCount == 0) {
                    requireView().findViewById<FrameLayout>(R.id.loadingView).setVisible(true)
                } else if (loadState.refresh is LoadState.NotLoading) {
                    requireView().findViewById<FrameLayout>(R.id.loadingView).setVisible(false)
                    val isSearchOpen = this@SelectClientListFragment.view
                        ?.findViewById<SimpleSearchView>(R.id.searchView)?.isSearchOpen ?: false
                    viewModel.mutableViewState.setValue(
                        ViewState.EmptyView(
                            itemCount == 0,
                            if (isSearchOpen)
                                R.string.text_empty_result_by_search
                            else
                                R.string.text_empty_clients,
                            !isSearchOpen
                        )
                    )
                }
            }
        }
        // handleClients casts this adapter back, so it must stay a ClientsPagingDataAdapter.
        requireView().findViewById<RecyclerView>(R.id.rvClients).adapter = adapter
        requireView().findViewById<AppCompatImageView>(R.id.btnTopBarClose).setOnSafeClickListener {
            viewModel.onBackPressed()
        }
        requireView().findViewById<MaterialButton>(R.id.btnCreateClient).setOnSafeClickListener {
            viewModel.onCreateClientClicked()
        }
        // Despite its id, this button starts the search-icon flow in the view model.
        requireView().findViewById<AppCompatImageView>(R.id.btnTopBarSave).setOnSafeClickListener {
            viewModel.onSearchIconClicked()
        }
        requireView().findViewById<SimpleSearchView>(R.id.searchView).setOnSearchViewListener(
            SearchViewStateListener(this)
        )
        requireView().findViewById<SimpleSearchView>(R.id.searchView).setOnQueryTextListener(
            SearchQueryListener(this)
        )
    }

    private fun handleClients(clients: PagingData<ClientsListItem>) {
        val adapter = requireView().findViewById<RecyclerView>(R.id.rvClients)
            .adapter as ClientsPagingDataAdapter
        // Passing the fragment lifecycle ties the paging collection to it, and each new PagingData
        // replaces the previous one.
        adapter.submitData(lifecycle, clients)
    }

    private fun handleEvents(event: Event) {
        when (event) {
            is Event.ScrollToTop -> {
                // ClientListScrollToTop is posted to the main looper and runs 300 ms later, not at
                // once.
                Handler(Looper.getMainLooper()).postDelayed(
                    ClientListScrollToTop(this), 300
                )
            }
            is Event.NavigateBack -> {
                // The keyboard is hidden before leaving so it does not stay open over the previous
                // screen.
                hideKeyboardFromFragment()
                navigateBack()
            }
            is Event.OpenClientEditor -> {
                val args = Bundle()
                // The bundle gets a copy of the client with its own copies of both addresses, not
                // the list's instances. A null client, as when creating a new one, is stored as
                // null.
                args.putParcelable(
                    "ClientEditor.CLIENT_EXTRA",
                    event.client?.let { client ->
                        client.copy(
                            billingAddress = client.billingAddress?.copy(),
                            shippingAddress = client.shippingAddress?.copy()
                        )
                    }
                )
                // The analytics place is read from this fragment's arguments: 1 gives "invoice"
                // and 2 gives "estimate". Any other value gives null, and so do missing arguments,
                // which fall back to -1.
                val placeName =
                    when (arguments?.getInt("Editor.DOC_TYPE_EXTRA") ?: -1) {
                        1 -> "invoice"
                        2 -> "estimate"
                        else -> null
                    }
                args.putString("analyticsPlace", placeName)
                args.putInt("Editor.DOC_TYPE_EXTRA", event.docType ?: -1)
                navigate(R.id.action_select_client_list_to_edit_client, args)
            }
            is Event.ClientSelected -> {
                hideKeyboardFromFragment()
                // The selected client is returned under "ClientEditor.CLIENT_EXTRA", with
                // "ClientEditor.KEY" as the result key.
                navigateBackWithResult("ClientEditor.CLIENT_EXTRA", event.client, "ClientEditor.KEY")
            }
            is Event.OpenSearch -> SearchIconClickListener(this).invoke(requireView())
        }
    }

    private fun updateUI(state: ViewState) {
        when (state) {
            is ViewState.EmptyView -> {
                requireView().findViewById<LinearLayout>(R.id.emptyView).setVisible(state.isVisible)
                requireView().findViewById<TextView>(R.id.tvEmptyView).setText(state.textRes)
                // The empty-state image is hidden with GONE, not INVISIBLE, so it takes up no
                // space.
                requireView().findViewById<AppCompatImageView>(R.id.ivEmptyView).visibility =
                    if (!state.showImage) View.GONE else View.VISIBLE
            }
            is ViewState.TopColor -> {
                // The colour is applied only when the list is scrolled to the top, so it does not
                // override the colour used for the scrolled state.
                if (requireView().findViewById<RecyclerView>(R.id.rvClients).isOnTop()) {
                    setStatusBarColor(requireCtx().getThemeColor(state.colorAttr))
                }
            }
            is ViewState.CreateButton -> {
                // Over 300 ms the button slides to translation 0 to show or 200dp down to hide.
                // Its visibility flag is never touched.
                requireView().findViewById<MaterialButton>(R.id.btnCreateClient).animate()
                    .setDuration(300)
                    .translationY(if (state.isVisible) 0f else 200.dpToPx().toFloat())
            }
            is ViewState.ListPadding -> {
                val recyclerView = requireView().findViewById<RecyclerView>(R.id.rvClients)
                // Only the bottom padding comes from the state; the other sides are set to 0.
                recyclerView.setPadding(0, 0, 0, state.bottomPadding)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_clients_list, container, false)
    }

    /** The view with [id] in this screen, as the list's scroll task looks it up. */
    fun findViewCached(id: Int): View? = findCachedViewById(id)

    private fun showContactsPermissionDialog() {
        // The dialog cannot be cancelled, so the user must pick a button. Cancel only dismisses
        // it, while Settings opens the app settings and then dismisses it.
        MaterialAlertDialogBuilder(requireCtx(), R.style.DiscardDialogTheme)
            .setMessage(R.string.text_access_your_contacts)
            .setCancelable(false)
            .setNegativeButton(R.string.text_cancel, DismissClickListener)
            .setPositiveButton(R.string.text_settings) { di: DialogInterface, _ ->
                openAppSettings()
                di.dismiss()
            }.show()
    }

    companion object {
        /**
         * A single stateless listener that every dialog's negative button can share.
         */
        private object DismissClickListener : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                di.dismiss()
            }
        }
    }
}
