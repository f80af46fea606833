/*
 * Bottom sheet for editing a document client's name and email, driven by ClientEditorViewModel.
 * View-state events fill the two fields, hide the full-form and delete buttons, and choose which
 * field gets the keyboard. One-off events are each turned into a navigation pair (destination,
 * arguments), or handled in place by returning a result under "ClientEditor.KEY" and dismissing,
 * or by showing an error snackbar. Text watchers and click handlers receive the dialog itself. A
 * "client_shown" analytics event is also sent with the parent screen derived from the document
 * type argument.
 */
package com.mivotor.invoices.ui.base.editor.client

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.client.editor.AddressEvent
import app.client.editor.ClientEditorViewModel
import app.client.editor.ClientEmailWatcher
import app.client.editor.ClientEvent
import app.client.editor.textRes
import app.client.editor.ClientNameWatcher
import app.client.editor.ConfirmClickListener
import app.client.editor.DismissClickListener
import app.client.editor.DocTypeClickHandler
import app.client.editor.ManageClickListener
import com.google.android.material.button.MaterialButton
import com.mivotor.invoices.data.entities.DocumentClient
import com.mivotor.invoices.ui.base.BaseBottomDialog
import app.attrs2.makeErrorSnackbar
import app.ui.util.dpToPx
import app.ui.util.setOnSafeClickListenerWithDefaults
import app.ui.util.setVisible
import app.ui.util.showKeyboardOnView
import livedata.observeLiveData
import livedata.observeViewStates
import saldo.invoice.app.R

@Deprecated("")
class EditDocumentClientBottomDialog : BaseBottomDialog() {

    /**
     * 144 dp converted to pixels on first use, then applied as the sheet's peek height on every
     * onStart.
     */
    private val sheetHeightDp by lazy { 144.dpToPx() }

    /**
     * Declared with nullable values, but findViewCached exits before storing a miss, so no null
     * entries are ever stored.
     */
    private val viewCache = HashMap<Int, View?>()
    val viewModel by viewModels<ClientEditorViewModel>()

    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> findViewCached(viewId: Int, searchView: View? = view): T? {
        return viewCache.getOrPut(viewId) { searchView?.findViewById(viewId) ?: return null } as T
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * Clears the cache on this BaseBottomDialog callback as well as in onDestroyView.
     */
    override fun onViewDestroyed() {
        viewCache.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.bottom_dialog_edit_client, container, false)

    override fun onStart() {
        super.onStart()
        applyPeekHeight(sheetHeightDp)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewModel) {
            observeViewStates(liveDataList) { event ->
                when (event) {
                    is AddressEvent.ResetAddressEvent -> {
                        findViewCached<MaterialButton>(R.id.btnFullForm)!!
                            .setVisible(false)
                        findViewCached<MaterialButton>(R.id.btnDelete)!!
                            .setVisible(false)
                    }

                    is AddressEvent.NameChangedEvent -> {
                        findViewCached<AppCompatEditText>(R.id.etClientName)!!
                            .setText(event.name)
                        // The keyboard goes to the name field unless FOCUS_ON_EMAIL is exactly
                        // true. Missing arguments or a missing key therefore focus the name.
                        if (arguments?.getBoolean("EditClientBottomDialog.FOCUS_ON_EMAIL") != true) {
                            findViewCached<AppCompatEditText>(R.id.etClientName)!!
                                .showKeyboardOnView()
                        }
                    }

                    is AddressEvent.EmailChangedEvent -> {
                        findViewCached<AppCompatEditText>(R.id.etClientEmail)!!
                            .setText(event.email)
                        // The mirror of the name branch: the email field takes the keyboard only
                        // when FOCUS_ON_EMAIL is true, so exactly one of the two fields requests
                        // it.
                        if (arguments?.getBoolean("EditClientBottomDialog.FOCUS_ON_EMAIL") == true) {
                            findViewCached<AppCompatEditText>(R.id.etClientEmail)!!
                                .showKeyboardOnView()
                        }
                    }

                    else -> Unit
                }
            }
            // Each branch yields either a Pair of action id and Bundle, which is navigated to at
            // the end, or null when the event was fully handled here.
            observeLiveData(getEvents()) { event ->
                when (event) {
                    is ClientEvent.ClientPositionedEvent -> Bundle().apply {
                        // The client and both addresses are copied, so the next screen gets new
                        // instances rather than the objects held by the event.
                        putParcelable(
                            "ClientEditor.DOCUMENT_CLIENT_EXTRA",
                            event.client.copy(
                                billingAddress = event.client.billingAddress?.copy(),
                                shippingAddress = event.client.shippingAddress?.copy()
                            )
                        )
                        // The event's position is passed under the document-type key that the
                        // analytics code below also reads.
                        putInt("Editor.DOC_TYPE_EXTRA", event.position)
                    }.let {
                        R.id.action_editDocumentClientBottomDialog_to_editDocumentClientDialog to it
                    }

                    is ClientEvent.ClientIndexEvent -> Bundle().apply {
                        putInt("Editor.DOC_TYPE_EXTRA", event.index)
                    }.let {
                        R.id.action_global_selectClientList to it
                    }

                    is ClientEvent.ClientSelectedEvent -> {
                        // Hands the selected client back to the caller under "ClientEditor.KEY",
                        // then closes the sheet without navigating.
                        returnData("ClientEditor.DOCUMENT_CLIENT_EXTRA", event.client, "ClientEditor.KEY")
                        dismissAllowingStateLoss()
                        null
                    }

                    is ClientEvent.ClientAddEvent -> {
                        // Returns a null client under the same key, so the caller receives a
                        // result with no client.
                        returnData<DocumentClient>("ClientEditor.DOCUMENT_CLIENT_EXTRA", null, "ClientEditor.KEY")
                        dismissAllowingStateLoss()
                        null
                    }

                    is ClientEvent.ClientClearedEvent -> {
                        // The snackbar is attached to rootView. If that view cannot be found,
                        // nothing is shown.
                        findViewCached<CoordinatorLayout>(R.id.rootView)
                            ?.makeErrorSnackbar(requireContext().getString(event.textRes))
                            ?.show()
                        null
                    }

                    else -> null
                }?.let { pair ->
                    findNavController().navigate(pair.first, pair.second)
                }
            }
            // Watchers and click handlers all receive the dialog, so they can reach its viewModel
            // and arguments.
            findViewCached<AppCompatEditText>(R.id.etClientName)!!
                .addTextChangedListener(ClientNameWatcher(this@EditDocumentClientBottomDialog))
            findViewCached<AppCompatEditText>(R.id.etClientEmail)!!
                .addTextChangedListener(ClientEmailWatcher(this@EditDocumentClientBottomDialog))
            findViewCached<MaterialButton>(R.id.btnList)!!
                .setOnSafeClickListenerWithDefaults(clickListener = DocTypeClickHandler(this@EditDocumentClientBottomDialog))
            findViewCached<MaterialButton>(R.id.btnFullForm)!!
                .setOnSafeClickListenerWithDefaults(clickListener = ConfirmClickListener(this@EditDocumentClientBottomDialog))
            findViewCached<MaterialButton>(R.id.btnSave)!!
                .setOnSafeClickListenerWithDefaults(clickListener = DismissClickListener(this@EditDocumentClientBottomDialog))
            findViewCached<MaterialButton>(R.id.btnDelete)!!
                .setOnSafeClickListenerWithDefaults(clickListener = ManageClickListener(this@EditDocumentClientBottomDialog))
            // Document type 1 tags the event "invoice" and 2 tags it "estimate". Anything else,
            // including -1 when the key is absent or null when there are no arguments, leaves out
            // parent_screen.
            ScreenAnalytics(analyticsCore).sendEvent("client_shown") {
                put("view", "dialog")
                arguments?.getInt("Editor.DOC_TYPE_EXTRA", -1).let { docType ->
                    when (docType) {
                        1 -> put("parent_screen", "invoice")
                        2 -> put("parent_screen", "estimate")
                        else -> null
                    }
                }
            }
        }
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
