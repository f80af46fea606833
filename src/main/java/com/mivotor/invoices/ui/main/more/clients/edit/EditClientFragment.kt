/*
 * Hosts the screen that edits one client's contact details, working with EditClientViewModel in
 * both directions. On view creation it restores a saved original/current client pair, or loads the
 * client passed in arguments (a blank one when none is given), then hooks every input view to a
 * change handler. The view model reports back through two streams: per-field states, which
 * updateUI writes into views, and one-off events, which handleEvent turns into dialogs, the
 * contacts permission flow, snackbars, closing, or handing the client to the invoice or estimate
 * editor. Those two editors' view models are shared at activity scope.
 */
package com.mivotor.invoices.ui.main.more.clients.edit

import com.mivotor.invoices.ui.base.nonNullContext
import com.mivotor.invoices.ui.base.navigate
import com.mivotor.invoices.ui.base.analyticsCore
import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.client.edit.AddressLine1FieldChanged
import app.client.edit.AddressLine2TextWatcher
import app.client.edit.CityFieldChanged
import app.client.edit.ClientChangeCallback
import app.client.edit.ClientItemClickListener
import app.client.edit.ClientNameWatcher
import app.client.edit.ClientReloadAction
import app.client.edit.ClientRetryAction
import app.client.edit.ClientSaver
import app.client.edit.ClientSearchAdapter
import app.client.edit.CountryFieldChanged
import clientedit.DiscardChangesListener
import app.client.edit.EditClientEvent
import app.client.edit.EditClientState
import app.client.edit.EditClientViewModel
import app.client.edit.EmailFieldChanged
import clientedit.KeepEditingListener
import app.client.edit.MobileFieldChanged
import app.client.edit.NoOpAction
import app.client.edit.NotesFieldChanged
import app.client.edit.PhoneFieldChanged
import app.client.edit.PostalCodeFieldChanged
import app.client.edit.SaveClickListener
import app.client.edit.StateFieldChanged
import app.client.edit.ViewClickHandler
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.ui.base.NestedScrolledFragment
import app.support.SystemAlertDialogBuilder
import app.estimate.EstimateEditorViewModel
import app.ui.util.dpToPx
import app.ui.util.getThemeColor
import app.ui.util.hideKeyboard
import app.ui.util.isDarkTheme
import app.ui.util.setOnSafeClickListenerWithDefaults
import app.ui.util.showKeyboard
import app.invoice.actions.InvoiceEditViewModel as InvoiceViewModel
import kotlinx.android.synthetic.main.fragment_edit_client.*
import app.ui.flow.observe
import livedata.observeLiveData as observeEvent
import livedata.observeViewStates
import saldo.invoice.app.R
import saldo.utils.view.ClearFocusEditText
import saldo.utils.view.textChangesObserver
import app.attrs2.makeErrorSnackbar

class EditClientFragment : NestedScrolledFragment() {

    /**
     * Declared lateinit, so reading it before it is assigned throws. It is first read in
     * onViewCreated, which runs after the injection call in onCreate.
     */
    lateinit var autocompleteAdapter: ClientSearchAdapter
    /**
     * Scoped to this fragment, so it holds the client being edited for this screen only.
     */
    val viewModel by viewModels<EditClientViewModel>()
    /**
     * Activity-scoped, so a client set here is seen by the invoice screen that handleEvent
     * navigates back to.
     */
    private val invoiceViewModel by activityViewModels<InvoiceViewModel>()
    private val estimateViewModel by activityViewModels<EstimateEditorViewModel>()

    /**
     * Created as a property initializer so that the launcher is registered while the fragment is
     * being constructed. The Activity Result API rejects registration once the fragment is
     * started.
     */
    private val contactsPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted ->
            when (granted) {
                // Permission granted: the save request goes ahead straight away.
                true -> viewModel.requestSave()
                // Permission denied: explain why contacts access is needed. That dialog's cancel
                // button still requests a save.
                false -> showContactsPermissionRationale()
            }
        }

    override fun getScrollViewId() = R.id.nestedScrollView
    /**
     * Hands the current pair to saveClientPair with a ClientChangeCallback and returns false in
     * every case.
     */
    override fun onBackPressed(): Boolean {
            val clientPair = viewModel.clientPair
            viewModel.saveClientPair(clientPair, ClientChangeCallback(viewModel))
            return false
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, which is the first place autocompleteAdapter is read.
        content.injectEditClientFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_edit_client, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both observers are attached before the client is loaded below, so the states and events
        // produced by loadClient reach updateUI and handleEvent.
        observeViewStates(viewModel.stateLiveDatas, ::updateUI)
        observeEvent(viewModel.events, ::handleEvent)

        // Null when the caller passed no client, which makes this a new-client session.
        val clientFromContactBook: Client? = arguments?.getParcelable("ClientEditor.CLIENT_EXTRA")
        // A previously saved pair of clients takes precedence over the passed argument
        val savedClients = viewModel.clientState.restorePair()
        // A restored pair wins over the argument. Original and current clients are copied into the
        // existing clientPair, and that pair is saved through ClientSaver. In this path
        // isNewClient and fromContactBook keep the values the view model already has.
        val restored = if (savedClients != null) {
            viewModel.clientPair.apply {
                originalClient = savedClients.first
                currentClient = savedClients.second
            }
            viewModel.saveClientPair(viewModel.clientPair, ClientSaver(viewModel))
            true
        } else {
            false
        }
        if (!restored) {
            // Example: with no argument, fromContactBook becomes false and isNewClient true. A
            // blank client is loaded and ShowErrorEvent is posted, which starts the READ_CONTACTS
            // check in handleEvent.
            val fromContactBook = clientFromContactBook?.fromContactBook ?: false
            viewModel.fromContactBook = fromContactBook
            viewModel.isNewClient = clientFromContactBook == null
            viewModel.savedState.set("fromContactBook", fromContactBook)
            viewModel.savedState.set("newClient", viewModel.isNewClient)
            if (clientFromContactBook == null) {
                val newClient = Client(name = "", email = "")
                viewModel.loadClient(newClient)
                // Posted only for a new blank client, so that the contacts permission is checked
                // once the event is handled.
                viewModel.events.setValue(EditClientEvent.ShowErrorEvent)
            } else {
                viewModel.loadClient(clientFromContactBook)
            }
        }
        // toString on a null String gives the text "null". When "analyticsPlace" is missing,
        // clientId becomes "null", not null.
        viewModel.clientId = arguments?.getString("analyticsPlace").toString()

        // Name suggestions are shown only for new clients. A threshold of 1 starts them after the
        // first typed character.
        if (viewModel.isNewClient) {
            etClientName.run {
                threshold = 1
                setAdapter(autocompleteAdapter)
                onItemClickListener = ClientItemClickListener(this@EditClientFragment)
            }
        }

        // The name watcher is attached for new and existing clients alike.
        etClientName.addTextChangedListener(ClientNameWatcher(this))

        btnTopBarClose.setOnSafeClickListenerWithDefaults(onClick = ViewClickHandler(this))

        btnTopBarSave.setOnSafeClickListenerWithDefaults(onClick = SaveClickListener(this))

        // Each field gets its own handler, and these handlers forward edits to the view model.
        // Notes use btnNotes rather than a plain text field.
        etClientEmail.textChangesObserver(EmailFieldChanged(this))
        etClientPhone.textChangesObserver(PhoneFieldChanged(this))
        etClientMobile.textChangesObserver(MobileFieldChanged(this))
        etAddressLine1.textChangesObserver(AddressLine1FieldChanged(this))
        etAddressLine2.textChangesObserver(AddressLine2TextWatcher(this))
        etCity.textChangesObserver(CityFieldChanged(this))
        etState.textChangesObserver(StateFieldChanged(this))
        etPostalCode.textChangesObserver(PostalCodeFieldChanged(this))
        etCountry.textChangesObserver(CountryFieldChanged(this))
        btnNotes.textChangesObserver(NotesFieldChanged(this))

        // parent_screen is taken from the same argument as clientId but is sent unconverted, so it
        // can be null here.
        analyticsCore.sendEvent("client_shown") { it.put("view", "screen"); it.put("parent_screen", arguments?.getString("analyticsPlace")) }
    }

    /**
     * Every state writes into exactly one view. EmptyState only makes the loading view visible and
     * never hides it again. NameValidState enables or disables the save button.
     */
    private fun updateUI(state: EditClientState) {
        when (state) {
            is EditClientState.NameState -> etClientName.setText(state.value)
            is EditClientState.EmailState -> etClientEmail.setText(state.value)
            is EditClientState.PhoneState -> etClientPhone.setText(state.value)
            is EditClientState.MobilePhoneState -> etClientMobile.setText(state.value)
            is EditClientState.AddressLine1State -> etAddressLine1.setText(state.value)
            is EditClientState.AddressLine2State -> etAddressLine2.setText(state.value)
            is EditClientState.CityState -> etCity.setText(state.value)
            is EditClientState.RegionState -> etState.setText(state.value)
            is EditClientState.PostalCodeState -> etPostalCode.setText(state.value)
            is EditClientState.CountryState -> etCountry.setText(state.value)
            is EditClientState.NoteState -> btnNotes.setText(state.value)
            is EditClientState.EmptyState -> vLoading.visibility = View.VISIBLE
            is EditClientState.NameValidState -> btnTopBarSave.isEnabled = state.value
            is EditClientState.ToggleState -> {
                // true marks the email field in the red theme colour, focuses it and scrolls to
                // it. false restores the primary text and secondary hint colours.
                if (state.value) {
                    // Highlight the email field in red and bring it into view
                    val emailRow = etClientEmail
                    val emailText = emailRow.findViewById<ClearFocusEditText>(R.id.tvEditText)
                    emailText.setHintTextColor(emailText.context.getThemeColor(R.attr.appRedColor))
                    emailText.setTextColor(emailText.context.getThemeColor(R.attr.appRedColor))
                    emailRow.requestFocus()
                    // Scrolls to the email row's top offset within its parent.
                    nestedScrollView.smoothScrollTo(0, emailRow.top)
                } else {
                    val emailText = etClientEmail.findViewById<ClearFocusEditText>(R.id.tvEditText)
                    emailText.setTextColor(emailText.context.getThemeColor(R.attr.appTextColorPrimary))
                    emailText.setHintTextColor(emailText.context.getThemeColor(R.attr.appTextColorSecondary))
                }
            }
        }
    }

    private fun handleEvent(event: EditClientEvent) {
        when (event) {
            is EditClientEvent.RequestSaveEvent -> {
                // The safe call skips showing the keyboard when the synthetic view lookup returns
                // null.
                etClientName?.showKeyboard()
            }
            is EditClientEvent.CloseScreenEvent -> {
                // The analytics event is sent before the fragment is closed, and the keyboard is
                // hidden last.
                analyticsCore.sendEvent("client_close_clicked")
                closeFragment()
                hideKeyboard()
            }
            is EditClientEvent.ReloadEvent -> {
                // requireView throws if the event arrives while there is no view.
                requireView().makeErrorSnackbar(nonNullContext.getString(event.textRes)).show()
            }
            is EditClientEvent.ShowDiscardDialogEvent -> {
                // The negative button discards the changes through DiscardChangesListener. The
                // positive button keeps the user on the screen.
                MaterialAlertDialogBuilder(nonNullContext,R.style.DiscardDialogTheme)
                    .setMessage(R.string.text_discard_changes)
                    .setNegativeButton(R.string.text_discard, DiscardChangesListener(this))
                    .setPositiveButton(R.string.text_keep_editing, KeepEditingListener).show()
            }
            is EditClientEvent.ShowErrorEvent -> {
                // Three cases. If the permission is already granted, save immediately. If Android
                // says a rationale is due, explain first. Otherwise ask the system, and
                // contactsPermissionLauncher's callback then chooses between saving and the
                // rationale.
                if (ContextCompat.checkSelfPermission(nonNullContext, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    viewModel.requestSave()
                } else if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
                    showContactsPermissionRationale()
                } else {
                    contactsPermissionLauncher.launch(Manifest.permission.READ_CONTACTS)
                }
            }
            is EditClientEvent.ShowSavedMessageEvent -> {
                // Three choices, shown in the child fragment manager under the tag
                // "system_dialog". Update draft invoices goes to ClientRetryAction, apply the
                // change only to the client goes to ClientReloadAction, and cancel does nothing.
                SystemAlertDialogBuilder(nonNullContext).run {
                    setMessage(R.string.text_ask_to_update_invoices)
                    setButton1Resource(R.string.text_yes_update_invoices_in_draft, ClientRetryAction(this@EditClientFragment))
                    setButton2(R.string.text_no_apply_changes_to_client, ClientReloadAction(this@EditClientFragment))
                    setButton3(R.string.text_cancel, NoOpAction)
                    build()
                }.show(childFragmentManager, "system_dialog")
            }
            is EditClientEvent.ShowClientEvent -> {
                // A null client makes this a no-op. value 1 sends the client to the invoice editor
                // and value 2 to the estimate editor, each followed by a return to that screen.
                // Any other value does nothing.
                event.client?.let { client ->
                    when (event.value) {
                        1 -> {
                            invoiceViewModel.setDocumentClientInvoice(client)
                            backToDestination(R.id.invoiceFragment)
                        }
                        2 -> {
                            estimateViewModel.onClientSelected(client)
                            backToDestination(R.id.estimateFragment)
                        }
                    }
                }
            }
        }
    }

    override fun onAtEdgeChanged(atEdge: Boolean) {
        // The dark theme signals scroll position by colour. It uses the background colour at the
        // edge and the surface colour otherwise, on both the status bar and the toolbar.
        if (nonNullContext.isDarkTheme()) {
            nonNullContext.getThemeColor(if (atEdge) R.attr.appColorBackground else R.attr.appColorSurface)
                .also {
                    applyStatusBarColor(it)
                    toolbar?.setBackgroundColor(it)
                }
        } else {
            // The light theme uses a shadow instead: elevation 0 at the edge, and 4dp converted to
            // pixels once the content has scrolled.
            toolbar?.elevation = if (atEdge) 0f else 4.dpToPx().toFloat()
        }
    }

    private fun showContactsPermissionRationale() {
        // Not cancelable, so the user has to pick a button. Settings opens the app's system
        // settings page.
        MaterialAlertDialogBuilder(nonNullContext,R.style.DiscardDialogTheme)
            .setMessage(R.string.text_access_your_contacts)
            .setCancelable(false)
            .setNegativeButton(R.string.text_cancel) { dialog, _ ->
                dialog.dismiss()
                // Declining still moves the save flow on, now without contacts access.
                viewModel.requestSave()
            }.setPositiveButton(R.string.text_settings) { dialog, _ ->
                openAppSettings()
                dialog.dismiss()
            }.show()
    }
}
