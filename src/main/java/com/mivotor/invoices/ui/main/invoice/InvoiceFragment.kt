/*
 * Runs an invoice editing screen that takes its data from an activity-scoped InvoiceEditViewModel
 * and sends the user's edits back to it. onCreate injects dependencies and seeds the view model,
 * either from an invoice passed in the arguments or by loading one by id. onViewCreated then
 * subscribes to two streams: one-shot events, which handleEvent turns into navigation, dialogs,
 * date pickers, pickers and share intents, and view states, which updateUI renders into individual
 * rows. Results from the editor screens arrive through the listener overrides, and most of them go
 * through the private updateInvoice extension. That extension changes the original and current
 * invoice together and then publishes the resulting pair.
 */
package com.mivotor.invoices.ui.main.invoice

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import app.main.ActionListener
import app.main.ClientListener
import app.main.EditorResultHandler
import app.main.ImageListener
import app.main.InvoiceListener
import app.main.PaymentListener
import app.main.StringListener
import app.main.StripeConnectResultHandler
import app.main.StripeConnectResultHandler as StripeConnectionCallback
import app.invoice.actions.*
import app.invoice.actions.InvoiceAction as Event
import app.invoice.actions.InvoiceUiState as ViewState

import app.repository.ImageStore

import app.support.SystemAlertDialogBuilder
import app.ui.auth.setupAuthCallback
import app.ui.auth.AuthLoadingCallback
import app.ui.util.dpToPx
import app.ui.util.getThemeColor
import app.ui.util.hideKeyboardFromFragment
import app.ui.util.isDarkTheme
import app.ui.util.setOnSafeClickListenerWithDefaults
import app.ui.util.setVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.button.MaterialButton
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mivotor.invoices.data.entities.Client
import com.mivotor.invoices.data.entities.DiscountType
import com.mivotor.invoices.data.entities.DocumentClient
import com.mivotor.invoices.data.entities.DocumentCompany
import com.mivotor.invoices.data.entities.DocumentItem
import com.mivotor.invoices.data.entities.DueType
import com.mivotor.invoices.data.entities.Invoice
import com.mivotor.invoices.data.entities.Payment
import com.mivotor.invoices.data.entities.Shipping
import com.mivotor.invoices.data.entities.Tax
import com.mivotor.invoices.data.entities.TaxType
import com.mivotor.invoices.ui.base.NestedScrolledFragment
import com.mivotor.invoices.ui.base.SystemAlertDialog
import invoices.list.InvoiceItemAdapter as DocumentItemsAdapter
import com.mivotor.invoices.ui.main.registerEditorCallback
import com.mivotor.invoices.ui.main.setupClientEditorCallbacks
import com.mivotor.invoices.ui.main.setupImageEditorCallbacks
import com.mivotor.invoices.ui.main.setupPaymentEditorCallbacks
import com.mivotor.invoices.ui.main.setupPaymentInstructionsEditorCallbacks
import com.mivotor.invoices.ui.main.setupSignatureEditorCallbacks
import com.mivotor.invoices.ui.signature.SignatureActivity
import com.mivotor.invoices.view.TutorialHintView
import javax.inject.Inject
import livedata.observeLiveData
import livedata.observeViewStates
import logging.Logger
import app.company.editor.DismissListener
import base.callSingle
import io.reactivex.Single
import saldo.utils.entities.Money
import saldo.utils.view.ActionBarContent
import saldo.utils.view.OneLineActionRow
import saldo.utils.view.OneLineEditRow
import saldo.utils.view.OneLineRow
import saldo.utils.view.OneLineRowWithImage
import saldo.utils.view.OneLineRowWithValue
import saldo.utils.view.RowWithTotals
import saldo.utils.view.TwoLineRow
import saldo.utils.view.TwoLineRowWithImage
import ui.input.DatePickerPositiveListener
import ui.input.EmptyDatePickerConfig

/**
 * Fragment for a single invoice that implements several editor listener interfaces, so editor
 * screens can report changes back to it. It holds almost no state of its own: the invoice lives in
 * viewModel, and every click handler, swipe callback and update object is built with a reference
 * to this fragment or its view model. The rows it wires and renders must exist in the
 * fragment_invoice layout, because each lookup uses requireView() and a non-null findViewById
 * result.
 */
class InvoiceFragment : NestedScrolledFragment(), InvoiceListener, ClientListener,
    PaymentListener, ActionListener, AuthLoadingCallback, ImageListener, StringListener {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * activityViewModels scopes the view model to the host activity, so it outlives this
     * fragment's view. Any other fragment in the same activity that asks for this type this way
     * gets the same instance. That is why onCreate can seed it before the view exists.
     */
    val viewModel: InvoiceEditViewModel by activityViewModels()

    /**
     * This is lateinit and is filled by content.injectInvoiceFragment in onCreate. Reading it
     * before that call throws, so onViewCreated can use it only because onCreate always runs first
     * in the fragment lifecycle.
     */
    @Inject
    lateinit var documentItemsAdapter: DocumentItemsAdapter

    /**
     * Returns the layout id stored in nestedScrollViewId, a constant resource id assigned when the
     * fragment is constructed.
     */
    override fun getScrollViewId(): Int = nestedScrollViewId

    /**
     * Switches the bar colour according to the flag. true selects appColorBackground and false
     * selects appColorSurface. The chosen colour is applied to the status bar, the toolbar and the
     * action bar, in that order. Views are reached through the nullable view, so calls made while
     * no view exists only change the status bar.
     */
    override fun onAtEdgeChanged(animate: Boolean) {
        val targetColor = ctx.getThemeColor(when (animate) {
            true -> saldo.invoice.app.R.attr.appColorBackground
            false -> saldo.invoice.app.R.attr.appColorSurface
        })
        setStatusBarColor(targetColor)
        view?.findViewById<ConstraintLayout>(saldo.invoice.app.R.id.toolbar)?.setBackgroundColor(targetColor)
        view?.findViewById<View>(saldo.invoice.app.R.id.actionBar)?.setBackgroundColor(targetColor)

        // Elevation changes only in light themes: 0 when animate is true, otherwise 4 dp converted
        // to pixels by dpToPx. For example, animate=false in a light theme gives the surface
        // colour plus a 4 dp shadow on both bars. In a dark theme the elevation is left as it was.
        if (!ctx.isDarkTheme()) {
            val appBarElevation = if (animate) 0f else 4.dpToPx().toFloat()

            view?.findViewById<ConstraintLayout>(saldo.invoice.app.R.id.toolbar)?.elevation = appBarElevation
            view?.findViewById<View>(saldo.invoice.app.R.id.actionBar)?.elevation = appBarElevation
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(saldo.invoice.app.R.layout.fragment_invoice, container, false)
    }

    /**
     * The order matters. The observers are attached first, then every click and text listener,
     * then the item list with its adapter and swipe helper, and finally the editor result
     * callbacks. All of these lookups need the view that onCreateView inflated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Events go to handleEvent and view states go to updateUI. Both handlers use
        // requireView(), so they rely on being delivered only while the view exists.
        observeLiveData(viewModel.events, ::handleEvent)
        observeViewStates(viewModel.allStates, ::updateUI)

        // Each handler object is built with this fragment so it can reach the fragment and its
        // view model. setOnSafeClickListenerWithDefaults is used for every row, instead of a plain
        // click listener.
        requireView().findViewById<LinearLayout>(saldo.invoice.app.R.id.btnInvoiceTitle).setOnSafeClickListenerWithDefaults(listener = DocNumberClick(this))
        requireView().findViewById<MaterialButton>(saldo.invoice.app.R.id.btnPreview).setOnSafeClickListenerWithDefaults(listener = DocumentPreviewClickHandler(this))
        requireView().findViewById<ActionBarContent>(saldo.invoice.app.R.id.btnSend).setOnSafeClickListenerWithDefaults(listener = SendClickAction(this))
        requireView().findViewById<ActionBarContent>(saldo.invoice.app.R.id.btnShare).setOnSafeClickListenerWithDefaults(listener = ShareClickAction(this))
        requireView().findViewById<ActionBarContent>(saldo.invoice.app.R.id.btnMarkPaid).setOnSafeClickListenerWithDefaults(listener = MarkPaidClickAction(this))
        requireView().findViewById<ActionBarContent>(saldo.invoice.app.R.id.btnMore).setOnSafeClickListenerWithDefaults(listener = MoreClickAction(this))
        requireView().findViewById<TwoLineRowWithImage>(saldo.invoice.app.R.id.btnClient).setOnSafeClickListenerWithDefaults(listener = DocumentClientClickListener(this))
        // The client row has two targets: the row click selects or opens the client, and a
        // separate handler is attached only to its image.
        requireView().findViewById<TwoLineRowWithImage>(saldo.invoice.app.R.id.btnClient).setOnClickImage(InvoiceFragmentDelayedAction(this))
        requireView().findViewById<OneLineActionRow>(saldo.invoice.app.R.id.btnAddClient).setOnSafeClickListenerWithDefaults(listener = AddClientClick(this))
        requireView().findViewById<OneLineActionRow>(saldo.invoice.app.R.id.btnAddItem).setOnSafeClickListenerWithDefaults(listener = FragmentClickHandler(this))
        requireView().findViewById<AppCompatImageView>(saldo.invoice.app.R.id.btnClose).setOnSafeClickListenerWithDefaults(listener = DocumentCloseClickHandler(this))
        requireView().findViewById<OneLineRow>(saldo.invoice.app.R.id.tvDate).setOnSafeClickListenerWithDefaults(listener = IssueDateClick(this))
        requireView().findViewById<TextView>(saldo.invoice.app.R.id.tvDue).setOnSafeClickListenerWithDefaults(listener = DueDateClick(this))
        requireView().findViewById<OneLineRowWithValue>(saldo.invoice.app.R.id.vDiscount).setOnSafeClickListenerWithDefaults(listener = InvoiceFragmentClickLambda(this))
        requireView().findViewById<OneLineRowWithValue>(saldo.invoice.app.R.id.vShipping).setOnSafeClickListenerWithDefaults(listener = InvoiceFragmentClickOne(this))
        requireView().findViewById<OneLineRowWithImage>(saldo.invoice.app.R.id.btnSign).setOnSafeClickListenerWithDefaults(listener = InvoiceFragmentClickTwo(this))
        requireView().findViewById<TwoLineRow>(saldo.invoice.app.R.id.btnPaymentInstructions).setOnSafeClickListenerWithDefaults(listener = TutorialClickHandler(this))
        requireView().findViewById<MaterialButton>(saldo.invoice.app.R.id.btnSave).setOnSafeClickListenerWithDefaults(listener = SaveDocumentClick(this))
        requireView().findViewById<OneLineRowWithValue>(saldo.invoice.app.R.id.vTax).setOnSafeClickListenerWithDefaults(listener = ContentClick(this))
        requireView().findViewById<OneLineRowWithValue>(saldo.invoice.app.R.id.vPaid).setOnSafeClickListenerWithDefaults(listener = PaymentClick(this))
        requireView().findViewById<OneLineActionRow>(saldo.invoice.app.R.id.btnAddCompany).setOnSafeClickListenerWithDefaults(listener = AddBusinessClickLambda(this))
        requireView().findViewById<TwoLineRowWithImage>(saldo.invoice.app.R.id.btnCompany).setOnSafeClickListenerWithDefaults(listener = BusinessDetailsClickListener(this))
        requireView().findViewById<OneLineRow>(saldo.invoice.app.R.id.btnAddPhoto).setOnSafeClickListenerWithDefaults(listener = InvoiceConfirmClickListener(this))
        requireView().findViewById<OneLineEditRow>(saldo.invoice.app.R.id.btnNotes).setOnSafeClickListenerWithDefaults(listener = NotesRowClickListener(this))
        // The notes row has a click handler and also a text-change listener, so typing is reported
        // as well as tapping.
        requireView().findViewById<OneLineEditRow>(saldo.invoice.app.R.id.btnNotes).setOnTextChanged(NotesChangeListener(this))

        // Each of the five tutorial hint views gets its own dismiss handler. updateUI shows these
        // hints when a DisabledItems state arrives.
        requireView().findViewById<TutorialHintView>(saldo.invoice.app.R.id.tutorialHintBusiness).setOnSafeClickListenerWithDefaults(listener = DismissAddBusinessTutorial(this))
        requireView().findViewById<TutorialHintView>(saldo.invoice.app.R.id.tutorialHintClient).setOnSafeClickListenerWithDefaults(listener = DismissAddClientTutorial(this))
        requireView().findViewById<TutorialHintView>(saldo.invoice.app.R.id.tutorialHintItem).setOnSafeClickListenerWithDefaults(listener = DismissAddItemTutorial(this))
        requireView().findViewById<TutorialHintView>(saldo.invoice.app.R.id.tutorialHintInstructions).setOnSafeClickListenerWithDefaults(listener = AddPaymentTutorialDismissHandler(this))
        requireView().findViewById<TutorialHintView>(saldo.invoice.app.R.id.tutorialDone).setOnSafeClickListenerWithDefaults(listener = TutorialDoneClickHandler(this))

        // The item click handler is set on the adapter before the adapter is attached to the list,
        // so the first bound rows already have it.
        documentItemsAdapter.onItemClick = DocumentItemUpdate(this)
        requireView().findViewById<RecyclerView>(saldo.invoice.app.R.id.rvItems).adapter = documentItemsAdapter
        // ItemTouchHelper drives swipe gestures on the item list through ItemSwipeCallback. The
        // callback receives the fragment and the context.
        ItemTouchHelper(ItemSwipeCallback(this, ctx))
                .attachToRecyclerView(requireView().findViewById<RecyclerView>(saldo.invoice.app.R.id.rvItems))

        // Registers the handler under the key "Editor.KEY". The setup calls that follow register
        // the client, payment, signature, auth, image and payment-instruction result paths for
        // this fragment.
        registerEditorCallback("Editor.KEY", EditorResultHandler(this))
        setupClientEditorCallbacks()
        setupPaymentEditorCallbacks()
        setupSignatureEditorCallbacks()
        // Stripe connection results are only delivered to fragments that handle them
        if ((this as Any) is StripeConnectResultHandler) {
            registerEditorCallback("StripeConnectionHandler.KEY", StripeConnectionCallback(this))
        }
        setupAuthCallback()
        setupImageEditorCallbacks()
        setupPaymentInstructionsEditorCallbacks()
    }

    /**
     * A constant resource id assigned at construction and returned by getScrollViewId.
     */
    private val nestedScrollViewId: Int = saldo.invoice.app.R.id.nestedScrollView

    /**
     * Injection runs right after super.onCreate, because documentItemsAdapter and the injected
     * collaborators must be ready before onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        content.injectInvoiceFragment(this)

        // If the arguments carry an invoice under "Editor.INVOICE_EXTRA", that invoice seeds the
        // view model. Otherwise the invoice is loaded by the string under "Editor.ID_EXTRA", which
        // is null when that key is absent.
        arguments?.getParcelable<Invoice>("Editor.INVOICE_EXTRA")?.let {
            // Both flags are reset every time an invoice is passed in, even when saved state is
            // restored afterwards.
            with(viewModel) {
                isSending = false
                isNewInvoice = true

                // When restoreSavedState returns true, the restored state wins and the invoice in
                // the arguments is not shown.
                if (!restoreSavedState()) {
                    showInvoice(it)
                    // The original is a stripped copy that keeps only id, number and currency,
                    // with no items and null integrations. For example, a passed invoice with
                    // three items starts out differing from its original by all three items.
                    invoicePair.originalInvoice = Invoice(
                            id = it.id,
                            number = it.number,
                            documentItems = listOf(),
                            currency = it.currency, integrations = null
                    )
                }
            }
        } ?: viewModel.loadInvoiceById(arguments?.getString("Editor.ID_EXTRA"))
    }

    /**
     * Every event first moves focus to the root layout and hides the keyboard, so no text field
     * keeps editing while navigation or a dialog takes over. Each branch then maps one event type
     * to a screen change. Event types not listed fall through to the else branch and are ignored.
     * Every editor bundle built here that carries "Editor.DOC_TYPE_EXTRA" sets it to 1.
     */
    private fun handleEvent(event: Event) {
        requireView().findViewById<ConstraintLayout>(saldo.invoice.app.R.id.rootView).requestFocus()
        hideKeyboardFromFragment()
        when (event) {
            is Event.SaveInvoiceDraft -> findNavController().navigate(saldo.invoice.app.R.id.action_open_more_action_for_invoice)
            is Event.DuplicateInvoice -> {
                // The archive choice sits on the negative button and calls ArchiveConfirmListener.
                // The keep choice sits on the positive button and only dismisses the dialog.
                MaterialAlertDialogBuilder(ctx, saldo.invoice.app.R.style.DiscardDialogTheme)
                        .setMessage(saldo.invoice.app.R.string.text_archive_document)
                        .setNegativeButton(saldo.invoice.app.R.string.text_archive, ArchiveConfirmListener(this))
                        .setPositiveButton(saldo.invoice.app.R.string.text_keep, DismissListener.INSTANCE)
                        .show()
            }
            is Event.OpenInvoice -> MaterialAlertDialogBuilder(ctx, saldo.invoice.app.R.style.DiscardDialogTheme)
                    .setMessage(saldo.invoice.app.R.string.text_duplicated_document)
                    .setNegativeButton(saldo.invoice.app.R.string.text_not_now, DismissListener.INSTANCE)
                    .setPositiveButton(saldo.invoice.app.R.string.text_open, OpenDuplicateListener(this, event))
                    .show()
            is Event.ShowPaywall -> findNavController().navigate(saldo.invoice.app.R.id.action_main_global_monthly_soft_paywall)
            is Event.ClearInvoiceDraft -> {
                // Opens the login flow and tags the request with place "invoice".
                navigateTo(saldo.invoice.app.R.id.action_global_login_navigation, Bundle().apply {
                    putString("place", "invoice")
                })
            }
            is Event.SetInvoiceLocked -> {
                // The loading overlay's visibility follows event.locked directly.
                requireView().findViewById<FrameLayout>(saldo.invoice.app.R.id.loadingView).setVisible(event.locked)
            }
            is Event.SetItemNote -> {
                // The number editor receives event.note as its current value, and event.printable
                // as the flag that marks the number as a duplicate.
                navigateTo(saldo.invoice.app.R.id.action_global_edit_doc_number, Bundle().apply {
                    putString("Editor.NUMBER_EXTRA", event.note)
                    putInt("Editor.DOC_TYPE_EXTRA", 1)
                    putBoolean("duplicate_number_error", event.printable)
                })
            }
            is Event.SendInvoiceReminder -> {
                findNavController().navigate(saldo.invoice.app.R.id.action_global_selectClientList, Bundle().apply {
                    putInt("Editor.DOC_TYPE_EXTRA", 1)
                })
            }
            is Event.SendInvoiceToClient -> {
                findNavController().navigate(saldo.invoice.app.R.id.action_global_edit_client, Bundle().apply {
                    putParcelable("ClientEditor.DOCUMENT_CLIENT_EXTRA", event.client)
                    putInt("Editor.DOC_TYPE_EXTRA", 1)
                    putBoolean("ClientEditor.FOCUS_ON_EMAIL_FLAG", event.includeCopy)
                })
            }
            is Event.ChangeDocumentItem -> {
                // The item editor needs the document id, currency, tax settings and the item
                // itself. The position falls back to -1 when event.quantity is null; for example,
                // an event with quantity null sends "Editor.ITEM_POS_EXTRA" = -1.
                navigateTo(saldo.invoice.app.R.id.action_main_global_edit_doc_item, Bundle().apply {
                    putString("Editor.ID_EXTRA", event.documentId)
                    putParcelable("Editor.CURRENCY_EXTRA", event.currency)
                    putParcelable("Editor.DOC_ITEM_EXTRA", event.item)
                    putInt("Editor.ITEM_POS_EXTRA", event.quantity ?: -1)
                    putInt("Editor.DOC_TYPE_EXTRA", 1)
                    putSerializable("Editor.TAX_TYPE_EXTRA", event.taxType)
                    putSerializable("Editor.TAX_INCLUDED_EXTRA", event.taxApplied)
                    putParcelable("Editor.TAX_EXTRA", event.tax)
                })
            }
            is Event.ApplyTaxSettings -> {
                // This goes to the same item editor as ChangeDocumentItem, but with no item and no
                // position keys in the bundle, only the document, currency and tax data.
                navigateTo(saldo.invoice.app.R.id.action_main_global_edit_doc_item, Bundle().apply {
                    putString("Editor.ID_EXTRA", event.documentId)
                    putParcelable("Editor.CURRENCY_EXTRA", event.currency)
                    putSerializable("Editor.TAX_TYPE_EXTRA", event.taxType)
                    putSerializable("Editor.TAX_INCLUDED_EXTRA", event.taxIncluded)
                    putParcelable("Editor.TAX_EXTRA", event.tax)
                    putInt("Editor.DOC_TYPE_EXTRA", 1)
                })
            }
            is Event.ShowPaymentDialog -> MaterialAlertDialogBuilder(ctx, saldo.invoice.app.R.style.DiscardDialogTheme)
                    .setMessage(saldo.invoice.app.R.string.text_discard_changes)
                    .setNegativeButton(saldo.invoice.app.R.string.text_discard, DiscardChangesListener(this))
                    .setPositiveButton(saldo.invoice.app.R.string.text_keep_editing, DismissListener.INSTANCE)
                    .show()
            is Event.ToggleInvoiceFlag -> {
                // This branch hides the keyboard a second time after the common step at the top of
                // the method, then closes this fragment. The review flow is launched only when
                // event.enabled is true.
                hideKeyboardFromFragment()
                closeFragment()
                if (event.enabled) {
                    launchReviewFlow()
                }
            }
            is Event.SetInvoiceDate -> {
                // Picking a date calls InvoiceStateSaverB through DatePickerPositiveListener.
                // EmptyDatePickerConfig adjusts the builder before the selection is set. A null
                // event.date gives a null selection, and the tag "Event.EditDate" identifies this
                // picker in childFragmentManager.
                val onDateSelected = InvoiceStateSaverB(this)
                val builder = MaterialDatePicker.Builder.datePicker()
                        .setTheme(saldo.invoice.app.R.style.DatePickerDialogTheme)
                EmptyDatePickerConfig.instance(builder)
                val picker = builder.setSelection(event.date?.millis).build()
                picker.addOnPositiveButtonClickListener(DatePickerPositiveListener<Long>(onDateSelected))
                picker.show(childFragmentManager, "Event.EditDate")
            }
            is Event.SetDueDate -> {
                // This mirrors the issue-date picker, but the result goes to InvoiceStateSaverA
                // and the dialog uses the tag "Event.SelectCustomDueDate".
                val onDateSelected = InvoiceStateSaverA(this)
                val builder = MaterialDatePicker.Builder.datePicker()
                        .setTheme(saldo.invoice.app.R.style.DatePickerDialogTheme)
                EmptyDatePickerConfig.instance(builder)
                val picker = builder.setSelection(event.date?.millis).build()
                picker.addOnPositiveButtonClickListener(DatePickerPositiveListener<Long>(onDateSelected))
                picker.show(childFragmentManager, "Event.SelectCustomDueDate")
            }
            is Event.SetDueType -> {
                // The due-type dialog receives the current due type as a Serializable, and it
                // reports back through onDueTypeChanged's listener path.
                navigateTo(saldo.invoice.app.R.id.action_invoiceFragment_to_editDueBottomDialog, Bundle().apply {
                    putSerializable("Editor.DUE_TYPE_EXTRA", event.dueType)
                })
            }
            is Event.ApplyDiscount -> {
                // The discount editor gets the current discount, subtotal and currency, so it can
                // turn the discount value into an amount.
                navigateTo(saldo.invoice.app.R.id.action_global_edit_discount, Bundle().apply {
                    putParcelable("Editor.DISCOUNT_EXTRA", event.discount)
                    putParcelable("Editor.SUBTOTAL_EXTRA", event.subtotal)
                    putParcelable("Editor.CURRENCY_EXTRA", event.currency)
                })
            }
            is Event.SetTax -> {
                navigateTo(saldo.invoice.app.R.id.action_global_edit_tax, Bundle().apply {
                    putParcelable("Editor.TAX_EXTRA", event.tax)
                    putSerializable("Editor.TAX_TYPE_EXTRA", event.taxType)
                    putSerializable("Editor.TAX_INCLUDED_EXTRA", event.taxIncluded)
                })
            }
            is Event.SetShipping -> {
                // Opens the shipping editor with the tracking-number field switched on.
                navigateTo(saldo.invoice.app.R.id.action_global_edit_shipping, Bundle().apply {
                    putParcelable("Editor.SHIPPING_EXTRA", event.shipping)
                    putParcelable("Editor.CURRENCY_EXTRA", event.currency)
                    putBoolean("Editor.SHOW_TRACK_NUM", true)
                })
            }
            is Event.RefreshInvoice -> navigateTo(saldo.invoice.app.R.id.action_global_add_signature_dialog)
            is Event.ExportInvoicePdf -> navigateTo(saldo.invoice.app.R.id.action_global_edit_signature_dialog)
            is Event.SaveInvoiceAsTemplate -> {
                // This starts the system image picker for request code 332. onActivityResult turns
                // the chosen Uri into an AttachFile event.
                val pickPhotoIntent = Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                startActivityForResult(pickPhotoIntent, 332)
            }
            is Event.AttachFile -> {
                // Opens the photo editor for the Uri. The image type comes from the event, and the
                // place is "invoice".
                navigateTo(saldo.invoice.app.R.id.action_global_photoEditFragment, Bundle().apply {
                    putParcelable("Editor.URI_EXTRA", event.uri)
                    putString("Editor.PLACE_EXTRA", "invoice")
                    putSerializable("Editor.IMAGE_TYPE", event.fileType)
                })
            }
            is Event.SetPaymentInstructions -> {
                navigateTo(saldo.invoice.app.R.id.action_invoice_to_payment_instruction, Bundle().apply {
                    putString("Editor.PAYMENT_INSTRUCTIONS_EXTRA", event.instructions)
                    putInt("Editor.DOC_TYPE_EXTRA", 1)
                })
            }
            is Event.OpenPaymentOptions -> {
                navigateTo(saldo.invoice.app.R.id.action_invoice_to_payment_options, Bundle().apply {
                    putBoolean("Editor.OPEN_PAYMENT_INSTRUCTION", true)
                    putInt("Editor.DOC_TYPE_EXTRA", 1)
                    putString("place", "invoice")
                })
            }
            is Event.SetCompanyDetails -> {
                navigateTo(saldo.invoice.app.R.id.action_global_document_company, Bundle().apply {
                    putParcelable("Editor.DOCUMENT_COMPANY_EXTRA", event.company)
                    putInt("Editor.DOC_TYPE_EXTRA", 1)
                })
            }
            is Event.SetPhotos -> {
                navigateTo(saldo.invoice.app.R.id.action_global_photos, Bundle().apply {
                    // The photos are copied into a new ArrayList, because putStringArrayList
                    // accepts only an ArrayList.
                    putStringArrayList("Editor.PHOTOS_EXTRA", ArrayList(event.photos))
                    putInt("Editor.DOC_TYPE_EXTRA", 1)
                })
            }
            is Event.RecordPayment -> {
                navigateTo(saldo.invoice.app.R.id.action_invoiceFragment_to_editPaymentBottomDialog, Bundle().apply {
                    putParcelable("Editor.PAYMENT_EXTRA", event.payment)

                    // The balance key is added only when an amount exists, so the payment editor
                    // sees a missing key rather than a null value.
                    if (event.amount != null) {
                        putParcelable("Editor.BALANCE_DUE_EXTRA", event.amount)
                    }
                })
            }
            is Event.SetCurrency -> {
                navigateTo(saldo.invoice.app.R.id.action_invoiceFragment_to_paymentsFragment, Bundle().apply {
                    putParcelable("Editor.CURRENCY_EXTRA", event.currency)
                })
            }
            is Event.ShowInvoiceList -> navigateTo(saldo.invoice.app.R.id.action_invoiceFragment_to_previewInvoiceFragment)
            is Event.OpenInvoicePreview -> navigateTo(saldo.invoice.app.R.id.action_invoiceFragment_to_previewInvoiceFragment)
            is Event.ShowHtmlPreview -> {
                // The WebView is created here and never added to the layout. It loads the event's
                // HTML with a null base URL, and HtmlPreviewWebClient is given the view, this
                // fragment and the event.
                val wv = WebView(requireContext())
                wv.loadDataWithBaseURL(null, event.html, "text/HTML", "UTF-8", null)
                wv.webViewClient = HtmlPreviewWebClient(wv, this, event)
            }
            is Event.ShowMessage -> {
                // Builds the system dialog directly from an arguments bundle and uses only the
                // first button, whose callback is EmptyUnitLambdaA.
                val callback = SystemAlertDialogBuilder.ButtonCallback(EmptyUnitLambdaA)
                val dialog = SystemAlertDialog()
                dialog.arguments = Bundle().apply {
                    putInt("icon_extra", event.iconRes)
                    // event.titleRes is stored under "icon_color_extra", and the key is added only
                    // when titleRes is non-null.
                    event.titleRes?.let { putInt("icon_color_extra", it) }
                    putString("text_extra", event.text)
                    putString("text2_extra", null)
                    putString("btn1_extra", event.buttonText)
                    putString("btn2_extra", null)
                    putString("btn3_extra", null)
                    // The dialog cannot be cancelled, so the user can leave it only through its
                    // single button.
                    putBoolean("cancel_enabled_extra", false)
                }
                dialog.firstAction = callback
                dialog.secondAction = null
                dialog.thirdAction = null
                dialog.show(childFragmentManager, "system_dialog")
            }
            is Event.ShowActionMessage -> {
                // This variant uses the builder and adds a second button. The first button runs
                // DelegatingInvokeLambda, the cancel button runs EmptyUnitLambdaB, and the dialog
                // cannot be cancelled.
                SystemAlertDialogBuilder(ctx).apply {
                    setIcon(event.iconRes, event.titleRes)
                    setMessageText(event.text)
                    setButton1(event.buttonText, DelegatingInvokeLambda(event))
                    setButton2(saldo.invoice.app.R.string.text_cancel, EmptyUnitLambdaB)
                    cancelable = false
                    build().show(childFragmentManager, "system_dialog")
                }
            }
            is Event.ShowPaymentConfirmation -> {
                // The share text fills text_share_invoice_content from the invoice number, amount,
                // date and link. The chooser title uses the number and note.
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, ctx.getString(saldo.invoice.app.R.string.text_share_invoice_content,
                            event.number, event.amount, event.date, event.link))
                    type = "text/plain"
                }

                val shareIntent = Intent.createChooser(sendIntent,
                        getString(saldo.invoice.app.R.string.text_share_invoice, event.number, event.note))
                startActivity(shareIntent)
            }
            is Event.ResetPayments -> navigateTo(saldo.invoice.app.R.id.action_global_stripeConnectFragment)
            is Event.ShowStripeSetup -> navigateTo(saldo.invoice.app.R.id.action_global_stripeConnectedFragment)
            is Event.CheckForPresentedInstructions -> viewModel.loadInvoiceById(event.invoice.id, doClear = true)
            else -> Unit
        }
    }

    /**
     * Each state type updates one small part of the screen, and later states overwrite earlier
     * ones for the same view. A null state matches no branch and changes nothing.
     */
    private fun updateUI(state: ViewState?) {
        when {
            state is ViewState.ProgressVisible -> {
                requireView().findViewById<FrameLayout>(saldo.invoice.app.R.id.loadingView).isVisible = state.visible
            }
            state is ViewState.ErrorMessage -> {
                requireView().findViewById<TextView>(saldo.invoice.app.R.id.tvInvoiceTitle).text = state.text
            }
            state is ViewState.NavigateToUrl -> {
                requireView().findViewById<TextView>(saldo.invoice.app.R.id.tvInvoiceNumber).text = state.url
            }
            state is ViewState.CopyText -> requireView().findViewById<TwoLineRow>(saldo.invoice.app.R.id.btnPaymentInstructions).setText(state.text)
            state is ViewState.ButtonsState -> {
                // The More button stays enabled while any one of delete, copy or close is allowed.
                // For example, canDelete=false, canCopy=true and canClose=false still enables it.
                requireView().findViewById<MaterialButton>(saldo.invoice.app.R.id.btnSave).isEnabled = state.canEdit
                requireView().findViewById<ActionBarContent>(saldo.invoice.app.R.id.btnSend).setEnable(state.canSend)
                requireView().findViewById<ActionBarContent>(saldo.invoice.app.R.id.btnShare).setEnable(state.canShare)
                requireView().findViewById<ActionBarContent>(saldo.invoice.app.R.id.btnMarkPaid).setEnable(state.canPay)
                requireView().findViewById<ActionBarContent>(saldo.invoice.app.R.id.btnMore).setEnable(
                        state.canDelete || state.canCopy || state.canClose)
            }
            state is ViewState.LabeledValue<*> -> {
                // A null or empty label hides the filled client row and shows the add-client row
                // instead. A non-empty label does the opposite.
                val isEmpty = state.label.isNullOrEmpty()
                requireView().findViewById<TwoLineRowWithImage>(saldo.invoice.app.R.id.btnClient).isVisible = !isEmpty
                requireView().findViewById<OneLineActionRow>(saldo.invoice.app.R.id.btnAddClient).isVisible = isEmpty

                requireView().findViewById<TwoLineRowWithImage>(saldo.invoice.app.R.id.btnClient).setText(state.label)
                requireView().findViewById<TwoLineRowWithImage>(saldo.invoice.app.R.id.btnClient).setSecondaryText(state.value)
                requireView().findViewById<TwoLineRowWithImage>(saldo.invoice.app.R.id.btnClient).apply {
                    val icon = state.extra
                    val ivImage = findViewById<AppCompatImageView>(saldo.invoice.app.R.id.ivImage)
                    ivImage.isVisible = icon != null
                    // The icon may be an Int resource, a Drawable, a Bitmap or a Uri. A Uri is
                    // loaded by Glide with a 300000 ms timeout, no disk or memory cache, and a
                    // circle crop. Any other type throws RuntimeException, and a null icon only
                    // hides the image.
                    if (icon != null) {
                        when (icon) {
                            is Int -> ivImage.setImageResource(icon)
                            is Drawable -> ivImage.setImageDrawable(icon)
                            is Bitmap -> ivImage.setImageBitmap(icon)
                            is android.net.Uri -> Glide.with(this)
                                    .load(icon)
                                    .timeout(300000)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .apply(RequestOptions.circleCropTransform())
                                    .into(ivImage)
                            else -> throw RuntimeException("icon class is unsupported: $icon")
                        }
                    }
                }
            }
            state is ViewState.ToastMessage -> {
                requireView().findViewById<OneLineRow>(saldo.invoice.app.R.id.tvDate).setText(state.text)
            }
            state is ViewState.SnackbarMessage -> {
                requireView().findViewById<TextView>(saldo.invoice.app.R.id.tvDue).text = state.text
            }
            state is ViewState.AmountText -> requireView().findViewById<RowWithTotals>(saldo.invoice.app.R.id.vSubtotal).setValue(state.formattedValue)
            state is ViewState.SubtotalText -> requireView().findViewById<OneLineRowWithValue>(saldo.invoice.app.R.id.vDiscount).setValue(state.formattedValue)
            state is ViewState.DiscountText -> requireView().findViewById<OneLineRowWithValue>(saldo.invoice.app.R.id.vDiscount).setText(state.discount.orEmpty())
            state is ViewState.ClientSelected -> requireView().findViewById<OneLineRowWithValue>(saldo.invoice.app.R.id.vTax).setText(state.client.orEmpty())
            state is ViewState.ShippingText -> requireView().findViewById<OneLineRowWithValue>(saldo.invoice.app.R.id.vShipping).setValue(state.formattedValue)
            state is ViewState.TotalText -> requireView().findViewById<OneLineRowWithValue>(saldo.invoice.app.R.id.vTax).setValue(state.formattedValue)
            state is ViewState.BalanceText -> requireView().findViewById<RowWithTotals>(saldo.invoice.app.R.id.vTotal).setValue(state.formattedValue)
            state is ViewState.DueText -> requireView().findViewById<RowWithTotals>(saldo.invoice.app.R.id.vBalanceDue).setValue(state.formattedValue)
            state is ViewState.PaidText -> requireView().findViewById<OneLineRowWithValue>(saldo.invoice.app.R.id.vPaid).setValue(state.formattedValue)
            state is ViewState.TitleText -> requireView().findViewById<OneLineEditRow>(saldo.invoice.app.R.id.btnNotes).setText(state.title)
            // The adapter is read back from the RecyclerView and cast, so this relies on
            // onViewCreated having set documentItemsAdapter there.
            state is ViewState.ItemsLoaded -> {
                (requireView().findViewById<RecyclerView>(saldo.invoice.app.R.id.rvItems).adapter as DocumentItemsAdapter)
                        .setItems(state.items, state.currency, state.taxIncluded)
                // The add-item row shows its icon only while the item list is empty.
                requireView().findViewById<OneLineActionRow>(saldo.invoice.app.R.id.btnAddItem).setIconVisible(state.items.isEmpty())
            }
            state is ViewState.OpenFile -> {
                // A non-null Uri marks the row with text_signed. A null Uri clears the text and
                // hides the image.
                requireView().findViewById<OneLineRowWithImage>(saldo.invoice.app.R.id.btnSign).setText(when (state.uri != null) {
                    true -> ctx.getString(saldo.invoice.app.R.string.text_signed)
                    false -> null
                })

                requireView().findViewById<OneLineRowWithImage>(saldo.invoice.app.R.id.btnSign).apply {
                    val uri = state.uri
                    val ivImage = findViewById<AppCompatImageView>(saldo.invoice.app.R.id.ivImage)
                    ivImage.isVisible = uri != null
                    if (uri != null) {
                        // Because the value is a Uri, none of the first three branches can match.
                        // The Glide branch loads it without a circle crop, unlike the client and
                        // company rows.
                        val icon: Any = uri
                        when (icon) {
                            is Int -> ivImage.setImageResource(icon)
                            is Drawable -> ivImage.setImageDrawable(icon)
                            is Bitmap -> ivImage.setImageBitmap(icon)
                            else -> Glide.with(this)
                                    .load(uri)
                                    .timeout(300000)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .into(ivImage)
                        }
                    }
                }
            }
            state is ViewState.ResultCode -> {
                // A positive count picks the matching plural string, so code 3 formats
                // photo_num_plurals with 3. A count of zero or below clears the row's text.
                if (state.code > 0) {
                    requireView().findViewById<OneLineRow>(saldo.invoice.app.R.id.btnAddPhoto).setText(resources.getQuantityString(
                            saldo.invoice.app.R.plurals.photo_num_plurals, state.code, state.code
                    ))
                } else {
                    requireView().findViewById<OneLineRow>(saldo.invoice.app.R.id.btnAddPhoto).setText("")
                }
            }
            // canShare decides which row is shown. When it is true, the company row appears with
            // the subject and text, and the add-company row is hidden. When it is false, the
            // reverse happens.
            state is ViewState.ShareIntent -> {
                requireView().findViewById<OneLineActionRow>(saldo.invoice.app.R.id.btnAddCompany).isVisible = !state.canShare
                requireView().findViewById<TwoLineRowWithImage>(saldo.invoice.app.R.id.btnCompany).isVisible = state.canShare
                requireView().findViewById<TwoLineRowWithImage>(saldo.invoice.app.R.id.btnCompany).setText(state.subject)
                requireView().findViewById<TwoLineRowWithImage>(saldo.invoice.app.R.id.btnCompany).setSecondaryText(state.text)
                requireView().findViewById<TwoLineRowWithImage>(saldo.invoice.app.R.id.btnCompany).apply {
                    val uri = state.uri
                    val ivImage = findViewById<AppCompatImageView>(saldo.invoice.app.R.id.ivImage)
                    ivImage.isVisible = uri != null
                    // The company image uses the same caching and timeout rules as the signature
                    // image, and is circle-cropped like the client icon.
                    if (uri != null) {
                        val icon: Any = uri
                        when (icon) {
                            is Int -> ivImage.setImageResource(icon)
                            is Drawable -> ivImage.setImageDrawable(icon)
                            is Bitmap -> ivImage.setImageBitmap(icon)
                            else -> Glide.with(this)
                                    .load(uri)
                                    .timeout(300000)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .apply(RequestOptions.circleCropTransform())
                                    .into(ivImage)
                        }
                    }
                }
            }
            // These three states only switch the error marker on the add-company, add-client and
            // add-item rows.
            state is ViewState.EnabledState -> requireView().findViewById<OneLineActionRow>(saldo.invoice.app.R.id.btnAddCompany).setError(state.enabled)
            state is ViewState.VisibleState -> requireView().findViewById<OneLineActionRow>(saldo.invoice.app.R.id.btnAddClient).setError(state.visible)
            state is ViewState.ActiveState -> requireView().findViewById<OneLineActionRow>(saldo.invoice.app.R.id.btnAddItem).setError(state.active)
            state is ViewState.DisabledItems -> {
                // The flags select a tutorial step. -1 and 1 show the business hint, 2 the client
                // hint, 3 the item hint, 4 the instructions hint and 5 the done hint. 6 hides the
                // done hint, and 7 hides it and then posts the action-bar runnable. Any other
                // value shows nothing, and the enable reset below still runs.
                when (state.flags) {
                    -1, 1 -> {
                        requireView().findViewById<TutorialHintView>(saldo.invoice.app.R.id.tutorialHintBusiness).show(requireView().findViewById(saldo.invoice.app.R.id.nestedScrollView))
                        // post queues the runnable on the hint's message queue, so it runs after
                        // the show call has returned to the main loop. Each step that shows a hint
                        // also sends one analytics event; steps 6 and 7 send none.
                        requireView().findViewById<TutorialHintView>(saldo.invoice.app.R.id.tutorialHintBusiness).post(ShowBusinessTutorialRunnable(this))
                        analytics.sendEvent("tutorial_add_business_shown")
                    }
                    2 -> {
                        requireView().findViewById<TutorialHintView>(saldo.invoice.app.R.id.tutorialHintClient).show(requireView().findViewById(saldo.invoice.app.R.id.nestedScrollView))
                        requireView().findViewById<TutorialHintView>(saldo.invoice.app.R.id.tutorialHintClient).post(ShowClientTutorialRunnable(this))
                        analytics.sendEvent("tutorial_add_client_shown")
                    }
                    3 -> {
                        requireView().findViewById<TutorialHintView>(saldo.invoice.app.R.id.tutorialHintItem).show(requireView().findViewById(saldo.invoice.app.R.id.nestedScrollView))
                        requireView().findViewById<TutorialHintView>(saldo.invoice.app.R.id.tutorialHintItem).post(ShowItemTutorialRunnable(this))
                        analytics.sendEvent("tutorial_add_item_shown")
                    }
                    4 -> {
                        requireView().findViewById<TutorialHintView>(saldo.invoice.app.R.id.tutorialHintInstructions).show(requireView().findViewById(saldo.invoice.app.R.id.nestedScrollView))
                        requireView().findViewById<TutorialHintView>(saldo.invoice.app.R.id.tutorialHintInstructions).post(ShowInstructionsTutorialRunnable(this))
                        analytics.sendEvent("tutorial_add_payment_instructions_shown")
                    }
                    5 -> {
                        requireView().findViewById<TutorialHintView>(saldo.invoice.app.R.id.tutorialDone).show(requireView().findViewById(saldo.invoice.app.R.id.nestedScrollView))
                        // The document-ready step posts on the action bar rather than on the hint.
                        requireView().findViewById<View>(saldo.invoice.app.R.id.actionBar).post(ShowDocumentReadyTutorialRunnable(this))
                        analytics.sendEvent("tutorial_document_ready_shown")
                    }
                    6 -> {
                        requireView().findViewById<TutorialHintView>(saldo.invoice.app.R.id.tutorialDone).hide(requireView().findViewById(saldo.invoice.app.R.id.nestedScrollView))
                    }
                    7 -> {
                        requireView().findViewById<TutorialHintView>(saldo.invoice.app.R.id.tutorialDone).hide(requireView().findViewById(saldo.invoice.app.R.id.nestedScrollView))
                        requireView().findViewById<View>(saldo.invoice.app.R.id.actionBar).post(ShowActionBarTutorialRunnable(this))
                    }
                }

                // All direct children are enabled first, so a state lists only what must be off.
                // The range is inclusive and reaches childCount; getChildAt returns null for that
                // index, and the safe call skips it.
                for (i in 0..requireView().findViewById<ConstraintLayout>(saldo.invoice.app.R.id.scrollContainer).childCount) {
                    requireView().findViewById<ConstraintLayout>(saldo.invoice.app.R.id.scrollContainer).getChildAt(i)?.isEnabled = true
                }

                // Ids are looked up inside scrollContainer's subtree. An id that is not found
                // gives null and is skipped.
                state.disabledIds.forEach {
                    requireView().findViewById<ConstraintLayout>(saldo.invoice.app.R.id.scrollContainer).findViewById<View>(it)?.isEnabled = false
                }
            }
        }
    }

    /**
     * Logs the close click, then asks the view model to apply the current invoice pair with an
     * edit check and a retry action. The method returns false whatever that call does.
     */
    override fun onBackPressed(): Boolean {
        analytics.sendEvent("document_close_clicked") { }
        viewModel.applyInvoiceUpdate(viewModel.invoicePair, InvoiceEditedCheck(viewModel), InvoiceRetryAction(viewModel))
        return false
    }

    /**
     * Clears the signature through the same updateInvoice path as other edits.
     */
    override fun onPrimaryAction() {
        analytics.sendEvent("document_delete_signature_clicked") { }
        viewModel.updateInvoice(InvoiceSignatureClearer(viewModel))
    }

    /**
     * Opens SignatureActivity for request code 434. onActivityResult reads the "signature" string
     * extra from its result.
     */
    override fun onTertiaryAction() {
        analytics.sendEvent("document_add_signature_clicked") { }
        startActivityForResult(Intent(ctx, SignatureActivity::class.java), 434)
    }

    override fun onSecondaryAction() {
        analytics.sendEvent("document_add_signature_clicked") { }
        // Posting this event leads handleEvent to open the image picker for request code 332.
        viewModel.events.value = Event.SaveInvoiceAsTemplate.instance
    }

    fun onClientSelectedHook() {
        // Do nothing
    }

    fun onDocumentClientSelectedHook() {
        // Do nothing
    }

    /**
     * Only RESULT_OK results are handled. Cancelled results, other request codes and results
     * without data are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when {
            resultCode == Activity.RESULT_OK && requestCode == 332 -> {
                // The picked image Uri becomes an AttachFile event tagged with the SIGNATURE image
                // type. handleEvent passes that type on to the photo editor.
                data?.data?.let {
                    viewModel.events.value = Event.AttachFile(it, ImageStore.ImageType.SIGNATURE)
                }
            }
            resultCode == Activity.RESULT_OK && requestCode == 434 -> {
                // The signature string is passed to SignatureUpdateHandler, which is applied to
                // the invoice pair through updateInvoice.
                data?.getStringExtra("signature")?.let {
                    Logger.debug("TTT. setSignature start")
                    viewModel.updateInvoice(SignatureUpdateHandler(viewModel, it))
                }
            }
        }
    }

    override fun onClientSelected(client: Client) {
        // A full Client is forwarded to setDocumentClientInvoice, while a DocumentClient goes to
        // setDocumentClient below.
        viewModel.setDocumentClientInvoice(client)
    }

    override fun onClientCleared() {
        // no-op
    }

    override fun onDocumentClientSelected(documentClient: DocumentClient) {
        viewModel.setDocumentClient(documentClient)
    }

    override fun onLoadingChanged(isVisible: Boolean) {
        // The loading visibility is forwarded as the send-action flag. onAuthCompleted uses the
        // same call with true.
        viewModel.handleSendAction(isVisible)
    }

    override fun delete() {
        // no-op
    }

    override fun onCompanyChanged(company: DocumentCompany) {
        // hasCompanyRx.single is cast to Single<Boolean> and flatMapped into SaveCompanyMapper.
        // callSingle then runs the chain with DocumentCompanyUpdateLambda as its action. The with
        // block makes callSingle resolve against the view model.
        val companyCheck = (viewModel.hasCompanyRx.single as Single<Boolean>).flatMap(SaveCompanyMapper<Any, Any>(viewModel, company))
        with(viewModel) {
            callSingle(companyCheck, action = DocumentCompanyUpdateLambda(viewModel, company))
        }
    }

    override fun onTaxChanged(tax: Tax, type: TaxType, included: Boolean) {
        // Each editor callback from here on wraps its new values in an update object and applies
        // it through updateInvoice. Nothing changes if either invoice in the pair is missing.
        viewModel.updateInvoice(InvoiceTaxUpdater(viewModel, tax, type, included))
    }

    override fun onDueTypeChanged(dueType: DueType) {
        viewModel.updateInvoice(DueDateUpdateLambda(viewModel, dueType))
    }

    override fun onShippingChanged(shipping: Shipping) {
        viewModel.updateInvoice(ShippingUpdateHandler(viewModel, shipping))
    }

    override fun onDiscountChanged(value: Double, subValue: Money, type: DiscountType) {
        viewModel.updateInvoice(DiscountUpdate(viewModel, value, subValue, type))
    }

    override fun onInvoiceCleared() {
        // The current invoice is passed to updateIfPresent together with SyncInvoiceAction.
        viewModel.updateIfPresent(viewModel.invoicePair.invoice, SyncInvoiceAction(viewModel))
    }

    override fun onDocumentItemMoved(item: DocumentItem, toPos: Int) {
        // The moved item and its target position are applied together in one update.
        viewModel.updateInvoice(DocumentItemUpdateHandler(viewModel, item, toPos))
    }

    override fun onDocumentItemRemoved(item: DocumentItem) {
        viewModel.updateInvoice(InvoiceAddItemAction(viewModel, item))
    }

    override fun onPaymentAdded(payment: Payment) {
        // Payments go straight to the view model's own save and remove calls, not through
        // updateInvoice.
        viewModel.savePayment(payment)
    }

    override fun onPaymentRemoved(payment: Payment) {
        viewModel.removePayment(payment)
    }

    override fun onTitleChanged(number: String) {
        viewModel.updateInvoice(DocumentNumberChangeHandler(viewModel, number))
    }

    override fun onNotesChanged(list: List<String>) {
        viewModel.updateInvoice(PhotosUpdater(viewModel, list))
    }

    override fun onStringChanged(value: String?) {
        // A null value is stored as an empty string, so clearing the instructions never stores
        // null.
        viewModel.updateInvoice(PaymentInstructionsUpdater(viewModel, value.orEmpty()))
    }

    fun onAuthCompleted() {
        viewModel.handleSendAction(true)
    }

    override fun onImageNamed(uuid: String) {
        // no-op
    }

    override fun onImageAdded() = Unit

    override fun onImageRemoved() = Unit

    override fun onImageCleared() = Unit


    override fun onImageLoaded(bitmap: Bitmap?, type: ImageStore.ImageType?) {
        // Only a non-null bitmap of type SIGNATURE updates the invoice. Every other type, or a
        // null bitmap, is ignored.
        if (type == ImageStore.ImageType.SIGNATURE) {
            bitmap?.let { viewModel.updateInvoice(InvoiceSignatureSaver(viewModel, it)) }
        }
    }

    override fun onItemCountChanged(itemsLeft: Int) {
        // Passes the remaining item count reported by the adapter to the view model.
        viewModel.removeItem(itemsLeft)
    }

    // Applies the update to the original and current invoice, then persists the new pair.
    private fun InvoiceEditViewModel.updateInvoice(update: (Invoice, Invoice) -> Unit) {
        // The pair is read once before the update, so the update object gets the original and
        // current invoice as they were at that moment.
        val pair = invoicePair
        val originalInvoice = pair.originalInvoice
        val invoice = pair.invoice
        // Both invoices must be present. Otherwise nothing is changed and the problem is only
        // reported through Logger.report.
        if (originalInvoice != null && invoice != null) {
            update(originalInvoice, invoice)
            Logger.debug("Save invoice state")
            // invoicePair is read again after the update, because the update object holds the view
            // model and may have replaced the pair or its members.
            val savedPair = invoicePair
            val savedOriginal = savedPair.originalInvoice
            val savedInvoice = savedPair.invoice
            // The new pair is published only when both halves are still non-null; otherwise
            // setPair receives null. For example, an update that leaves invoice null publishes
            // null rather than a half-filled pair.
            pairSubject.setPair(
                    if (savedOriginal != null && savedInvoice != null) Pair(savedOriginal, savedInvoice) else null
            )
        } else {
            Logger.report("Invoice or original Invoice was not initialized.")

        }
    }
}
