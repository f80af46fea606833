/*
 * Edits the client of an invoice or estimate. Each input row reports its changes through its own
 * watcher or listener object built with this fragment. ClientEditorViewModel sends field values
 * back as view states, which updateUI writes into the matching row. It sends one-off events, which
 * handleEvent turns into dialogs, a snackbar, a closed screen or a returned client. The view
 * model's clientPair holds the client as first loaded and as edited; a back press commits that
 * pair. A client chosen from the suggestions is sent back under DOCUMENT_CLIENT_EXTRA and KEY.
 */
package com.mivotor.invoices.ui.base.editor.client

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import app.client.edit.ClientSearchAdapter
import app.client.editor.AddressEvent
import app.client.editor.AddressLine1Watcher
import app.client.editor.AddressLine2Watcher
import clienteditor.CancelClickListener
import app.client.editor.CityChangeListener
import app.client.editor.ClientChangeCheck
import app.client.editor.ClientEditClickHandler
import app.client.editor.ClientEditorViewModel
import app.client.editor.ClientEmailWatcher2
import app.client.editor.ClientEvent
import app.client.editor.edited
import app.client.editor.events
import app.client.editor.original
import app.client.editor.textRes
import app.client.editor.ClientItemClickListener
import app.client.editor.ClientMobileWatcher
import app.client.editor.ClientNameFocusRunnable
import app.client.editor.ClientNameWatcher2
import app.client.editor.ClientPhoneWatcher
import app.client.editor.ClientSaveClickHandler
import app.client.editor.CountryChangeListener
import app.client.editor.DismissClickListener2
import app.client.editor.FocusClientEmailRunnable
import app.client.editor.NotesChangeListener
import clienteditor.OpenSettingsClickListener
import app.client.editor.PostalCodeChangeListener
import app.client.editor.ResetDocumentClickListener
import app.client.editor.StateChangeListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mivotor.invoices.ui.base.NestedScrolledFragment
import javax.inject.Inject
import livedata.observeLiveData
import livedata.send
import livedata.observeViewStates
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow
import snackbar.makeErrorSnackbar
import app.ui.util.dpToPx
import app.ui.util.getThemeColor
import app.ui.util.isDarkTheme
import app.ui.util.setOnSafeClickListenerWithDefaults
import app.ui.util.setVisible
import app.ui.util.showKeyboardOnView

class EditDocumentClientFragment : NestedScrolledFragment() {
    /**
     * Scoped to this fragment by the viewModels() delegate, so the watchers and this fragment
     * share one instance and it outlives the view across configuration changes.
     */
    val viewModel: ClientEditorViewModel by viewModels()

    /**
     * Filled by the injection in onCreate; onViewCreated reads it later, so it is always set by
     * then.
     */
    @Inject
    lateinit var autocompleteAdapter: ClientSearchAdapter

    override fun getScrollViewId(): Int = R.id.nestedScrollView

    /**
     * Registered as a field initializer because an activity result launcher must be registered
     * before the fragment is created. On grant, the edited client's name decides the next step; on
     * denial, a dialog is shown instead.
     */
    private val contactsPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        when (isGranted) {
            true -> {
                val name = viewModel.clientPair.edited?.name
                // A null or empty name sends ClientRefreshEvent, which handleEvent turns into the
                // keyboard on the name field. If a name has already been typed, nothing happens
                // and the text is left as it is.
                if (name.isNullOrEmpty()) {
                    viewModel.events.send(ClientEvent.ClientRefreshEvent)
                }
            }
            false -> {
                // The Settings button's listener gets this fragment; Cancel uses a shared
                // listener.
                MaterialAlertDialogBuilder(ctx, R.style.DiscardDialogTheme).apply {
                    setMessage(R.string.text_access_your_contacts)
                    setNegativeButton(R.string.text_cancel, CancelClickListener)
                    setPositiveButton(R.string.text_settings, OpenSettingsClickListener(this@EditDocumentClientFragment))
                }.show()
            }
        }
    }

    /** The close button's path: the same as a Back press. */
    fun handleBackPressed() {
        // The Boolean result of onBackPressed is dropped here.
        onBackPressed()
    }

    /** The view with [id] in this screen, as the email focus task looks it up. */
    fun findCachedView(id: Int): View? = findCachedViewById(id)

    override fun onBackPressed(): Boolean {
        // Runs on every back press and hands the pair to commitClientPair with a ClientChangeCheck
        // built on the same view model. The method then returns false in every case.
        viewModel.run {
            commitClientPair(clientPair, ClientChangeCheck(viewModel))
        }
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_edit_client, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewModel) {
            // Both observers are set before any listener below is attached, so values the view
            // model already holds are written into the rows first.
            this@EditDocumentClientFragment.observeViewStates(liveDataList, ::updateUI)
            this@EditDocumentClientFragment.observeLiveData(events, ::handleEvent)
        }

        // Client search suggestions are only offered while no client is set yet
        viewModel.clientPair.run {
            // A threshold of 1 makes suggestions appear after the first typed character. A picked
            // suggestion goes to ClientItemClickListener. If the original client already has a
            // name, no adapter is set and typing shows no list.
            if (original?.name.isNullOrEmpty()) {
                view.findViewById<AutoCompleteTextView>(R.id.etClientName).apply {
                    threshold = 1
                    setAdapter(autocompleteAdapter)
                    setOnItemClickListener(ClientItemClickListener(this@EditDocumentClientFragment))
                }
            }
        }

        // The name watcher is attached whether or not suggestions were enabled above.
        view.findViewById<AutoCompleteTextView>(R.id.etClientName)
            .addTextChangedListener(ClientNameWatcher2(this))
        view.findViewById<AppCompatImageView>(R.id.btnTopBarClose).setOnSafeClickListenerWithDefaults(
            onClick = ClientEditClickHandler(this)
        )
        view.findViewById<MaterialButton>(R.id.btnTopBarSave).setOnSafeClickListenerWithDefaults(
            onClick = ClientSaveClickHandler(this)
        )

        with(view) {
            // Each row has its own listener class. The notes row is found by the id btnNotes,
            // although it is used as a text row here.
            findViewById<OneLineEditRow>(R.id.etClientEmail).setOnTextChanged(ClientEmailWatcher2(this@EditDocumentClientFragment))
            findViewById<OneLineEditRow>(R.id.etClientPhone).setOnTextChanged(ClientPhoneWatcher(this@EditDocumentClientFragment))
            findViewById<OneLineEditRow>(R.id.etClientMobile).setOnTextChanged(ClientMobileWatcher(this@EditDocumentClientFragment))
            findViewById<OneLineEditRow>(R.id.etAddressLine1).setOnTextChanged(AddressLine1Watcher(this@EditDocumentClientFragment))
            findViewById<OneLineEditRow>(R.id.etAddressLine2).setOnTextChanged(AddressLine2Watcher(this@EditDocumentClientFragment))
            findViewById<OneLineEditRow>(R.id.etCity).setOnTextChanged(CityChangeListener(this@EditDocumentClientFragment))
            findViewById<OneLineEditRow>(R.id.etState).setOnTextChanged(StateChangeListener(this@EditDocumentClientFragment))
            findViewById<OneLineEditRow>(R.id.etPostalCode).setOnTextChanged(PostalCodeChangeListener(this@EditDocumentClientFragment))
            findViewById<OneLineEditRow>(R.id.etCountry).setOnTextChanged(CountryChangeListener(this@EditDocumentClientFragment))
            findViewById<OneLineEditRow>(R.id.btnNotes).setOnTextChanged(NotesChangeListener(this@EditDocumentClientFragment))
        }

        analytics().sendEvent("client_shown") {
            addAttr("view", "screen")
            // With no arguments or no stored value, type is null or -1. Only 1 adds parent_screen
            // "invoice" and only 2 adds "estimate"; any other value sends the event with just the
            // view attribute.
            val type = arguments?.getInt("Editor.DOC_TYPE_EXTRA", -1)
            if (type == 1) {
                addAttr("parent_screen", "invoice")
            } else if (type == 2) {
                addAttr("parent_screen", "estimate")
            }
        }
    }

    private fun updateUI(viewState: AddressEvent) {
        // requireView throws if a view state arrives while there is no view. Each name, contact or
        // address event sets the text of exactly one row. ClearAddressEvent disables Save, and
        // ResetAddressEvent changes nothing.
        with(requireView()) {
            when (viewState) {
                is AddressEvent.NameChangedEvent -> findViewById<AutoCompleteTextView>(
                    R.id.etClientName
                ).setText(viewState.name)

                is AddressEvent.EmailChangedEvent -> findViewById<OneLineEditRow>(
                    R.id.etClientEmail
                ).setText(viewState.email)

                is AddressEvent.PhoneChangedEvent -> findViewById<OneLineEditRow>(
                    R.id.etClientPhone
                ).setText(viewState.phone)

                is AddressEvent.MobileChangedEvent -> findViewById<OneLineEditRow>(
                    R.id.etClientMobile
                ).setText(viewState.mobile)

                is AddressEvent.AddressLine1ChangedEvent -> findViewById<OneLineEditRow>(
                    R.id.etAddressLine1
                ).setText(viewState.line1)

                is AddressEvent.AddressLine2ChangedEvent -> findViewById<OneLineEditRow>(
                    R.id.etAddressLine2
                ).setText(viewState.line2)

                is AddressEvent.CityChangedEvent -> findViewById<OneLineEditRow>(
                    R.id.etCity
                ).setText(viewState.city)

                is AddressEvent.StateChangedEvent -> findViewById<OneLineEditRow>(
                    R.id.etState
                ).setText(viewState.state)

                is AddressEvent.PostcodeChangedEvent -> findViewById<OneLineEditRow>(
                    R.id.etPostalCode
                ).setText(viewState.postcode)

                is AddressEvent.NoteChangedEvent -> findViewById<OneLineEditRow>(
                    R.id.btnNotes
                ).setText(viewState.note)

                is AddressEvent.CountryChangedEvent -> findViewById<OneLineEditRow>(
                    R.id.etCountry
                ).setText(viewState.country)

                is AddressEvent.ClearAddressEvent -> findViewById<MaterialButton>(
                    R.id.btnTopBarSave
                ).isEnabled = false

                is AddressEvent.ToggleFlagEvent -> with(viewState) {
                    // A false flag marks the name as invalid. The focus runnable is posted to the
                    // field so it runs after the current pass, and the error icon is shown. A true
                    // flag only hides the icon.
                    if (!flag) {
                        findViewById<AutoCompleteTextView>(
                            R.id.etClientName
                        ).post(ClientNameFocusRunnable(this@EditDocumentClientFragment))
                    }
                    findViewById<AppCompatImageView>(
                        R.id.ivNameError
                    ).setVisible(!flag)
                }

                is AddressEvent.SetFlagEvent -> with(viewState) {
                    // The email row follows the same rule as the name: false posts the focus
                    // runnable and turns the row's error on, and true turns it off.
                    if (!flag) {
                        findViewById<OneLineEditRow>(R.id.etClientEmail)
                            .post(FocusClientEmailRunnable(this@EditDocumentClientFragment))
                    }
                    findViewById<OneLineEditRow>(R.id.etClientEmail).setError(!flag)
                }

                is AddressEvent.ResetAddressEvent -> Unit
            }
        }
    }

    private fun handleEvent(clientEvent: ClientEvent) {
        // ClientRefreshEvent uses safe calls, so it does nothing when the view is gone. The other
        // branches use ctx or requireView. Event types not matched here are ignored.
        when (clientEvent) {
            is ClientEvent.ClientRefreshEvent -> view?.findViewById<AutoCompleteTextView>(
                R.id.etClientName
            )?.showKeyboardOnView()

            is ClientEvent.ClientEditEvent -> {
                // The click is logged before closeScreen so the event is sent even though the
                // screen then leaves.
                analytics().trackEvent("client_close_clicked")
                closeScreen()
            }

            is ClientEvent.ClientClearedEvent -> makeErrorSnackbar(
                requireView(),
                ctx.getString(clientEvent.textRes)
            ).show()

            is ClientEvent.ClientDeleteEvent -> MaterialAlertDialogBuilder(
                ctx, R.style.DiscardDialogTheme
            ).setMessage(R.string.text_discard_changes)
                .setNegativeButton(R.string.text_discard, ResetDocumentClickListener(this))
                .setPositiveButton(R.string.text_keep_editing, DismissClickListener2.INSTANCE)
                .show()

            is ClientEvent.ClientSelectedEvent -> passResult(
                EditDocumentClientFragment.DOCUMENT_CLIENT_EXTRA,
                clientEvent.client, EditDocumentClientFragment.KEY
            )

            else -> Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection follows super.onCreate and comes before onCreateView and onViewCreated, which
        // need autocompleteAdapter.
        appComponent().inject(this@EditDocumentClientFragment)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onAtEdgeChanged(isExpanded: Boolean) {
        // In a dark theme the edge state is shown by color: the status bar and toolbar get
        // appColorBackground when isExpanded is true and appColorSurface otherwise. In a light
        // theme it is shown by toolbar elevation instead.
        if (ctx.isDarkTheme) {
            val contentBackground = when (isExpanded) {
                true -> R.attr.appColorBackground
                false -> R.attr.appColorSurface
            }
            val color = ctx.getThemeColor(
                contentBackground
            )
            applyStatusBarColor(color)
            view?.findViewById<View>(R.id.toolbar)?.setBackgroundColor(color)
        } else {
            // The toolbar is flat when isExpanded is true and raised by 4 dp, converted to pixels,
            // otherwise.
            val elevation = if (isExpanded) 0f else 4.dpToPx().toFloat()
            view?.findViewById<View>(R.id.toolbar)?.elevation = elevation
        }
    }

    companion object {
        /**
         * passResult stores the selected client under this key when a ClientSelectedEvent arrives.
         */
        const val DOCUMENT_CLIENT_EXTRA = "ClientEditor.DOCUMENT_CLIENT_EXTRA"
        /**
         * Given to passResult along with the client; the receiving screen matches the result by
         * this value.
         */
        const val KEY = "ClientEditor.KEY"

        /** Request code of the client editor's results. */
        const val REQUEST_CODE = 1
    }
}
