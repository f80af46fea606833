/*
 * Editor screen for a single estimate. It renders state from the activity-scoped
 * EstimateEditorViewModel and turns the view model's one-off events into dialogs, pickers and
 * navigation to sub-editors. Changes travel the other way through row clicks, the listener
 * callbacks this class implements and activity results. Most edit callbacks follow one sequence:
 * read the editor's saved pair, check that both halves exist, apply an update object, then re-read
 * the pair and post it to the saved state, or report an error when a half is missing. View lookups
 * go through a per-id cache that is emptied in onDestroyView, so a destroyed layout's views are
 * never handed out again.
 */
package com.mivotor.invoices.ui.main.estimate

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment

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
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.ui.auth.AuthLoadingCallback
import app.ui.auth.setupAuthCallback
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
import com.mivotor.invoices.data.entities.Result
import com.mivotor.invoices.data.entities.Shipping
import com.mivotor.invoices.data.entities.Tax
import com.mivotor.invoices.data.entities.TaxType
import com.mivotor.invoices.ui.base.NestedScrolledFragment
import com.mivotor.invoices.ui.base.SystemAlertDialog
import invoices.list.InvoiceItemAdapter as DocumentItemsAdapter
import com.mivotor.invoices.ui.main.registerEditorCallback
import com.mivotor.invoices.ui.main.setupClientEditorCallbacks
import com.mivotor.invoices.ui.main.setupImageEditorCallbacks
import com.mivotor.invoices.ui.main.setupPaymentInstructionsEditorCallbacks
import com.mivotor.invoices.ui.main.setupSignatureEditorCallbacks
import com.mivotor.invoices.ui.signature.SignatureActivity
import com.mivotor.invoices.view.TutorialHintView
import ui.input.EmptyDatePickerConfig
import ui.input.DatePickerPositiveListener
import logging.Logger as DebugLog
import app.support.SystemAlertDialogBuilder
import app.main.ActionListener
import app.main.ClientListener
import app.main.EditorResultHandler
import app.main.ImageListener
import app.main.InvoiceListener
import app.main.StringListener
import app.repository.ImageStore
import javax.inject.Inject
import livedata.observeLiveData
import livedata.observeViewStates
import logging.Logger
import saldo.invoice.app.R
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
import app.ui.util.dismissDialogByTag
import app.ui.util.dpToPx
import app.ui.util.getThemeColor
import app.ui.util.hideKeyboard
import app.ui.util.isDarkTheme
import app.ui.util.setOnSafeClickListener
import app.analytics.AttributeMap
import androidx.fragment.app.activityViewModels
import com.mivotor.invoices.ui.base.BaseFragment
import app.estimate.EstimateEditorViewModel
import app.invoice.actions.TutorialViewFinder
import app.estimate.*
import app.estimate.EstimateEvent as Event
import app.estimate.EstimateUiState as ViewState
import app.analytics.Analytics
import app.base.SavedStatePair
import app.invoice.actions.EmptyUnitLambdaA
import base.callSingle
import com.mivotor.invoices.data.entities.Estimate
import io.reactivex.Single

/**
 * Implements the callback interfaces that sub-editors, the auth flow and the image pipeline report
 * through. Several of these callbacks are empty or return Unit on this screen, so an event sent to
 * them changes nothing here.
 */
class EstimateFragment : NestedScrolledFragment(), InvoiceListener, ClientListener, ActionListener,
    AuthLoadingCallback, ImageListener, StringListener {

    /**
     * Scoped to the activity's store: the same editor instance the other estimate screens use.
     */
    val viewModel: EstimateEditorViewModel by activityViewModels()

    companion object {
        // Request code for the gallery pick started by Event.Share and matched in
        // onActivityResult. The signature activity instead uses the literal 434, both where it is
        // started and where its result is checked.
        private const val REQUEST_CODE_GALLERY = 332

        // Analytics attributes attached to the estimate screen's events

        @JvmField
        val EstimateStampBuilder: AttributeMap.() -> Unit = {
            put("document", "estimate")
            put("type", "stamp")
        }

        // Carries only the document attribute; it is sent with document_delete_signature_clicked.
        @JvmField
        val EstimateDocumentBuilder: AttributeMap.() -> Unit = {
            put("document", "estimate")
        }
        // Adds button=close to the document attribute, for the document_close_clicked event logged
        // in onBackPressed.
        @JvmField
        val EstimateCloseButtonBuilder: AttributeMap.() -> Unit = {
            put("document", "estimate")
            put("button", "close")
        }
        // Sent with document_add_signature_clicked when the signature activity is launched, so the
        // event differs from the stamp path only by its type attribute.
        @JvmField
        val EstimateSignBuilder: AttributeMap.() -> Unit = {
            put("document", "estimate")
            put("type", "sign")
        }

    }


    /**
     * Created lazily by findViewCached. It only ever holds views that were actually found, because
     * a failed lookup returns before anything is stored.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Returned by getScrollViewId for NestedScrolledFragment.
     */
    private val nestedScrollViewId: Int = R.id.nestedScrollView

    /**
     * Filled by content.injectEstimateFragment in onCreate. onViewCreated sets its click handler
     * and attaches it to rvItems, so injection has to happen before the view is created.
     */
    @Inject
    lateinit var documentItemsAdapter: DocumentItemsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs right after super.onCreate and before any view exists, which is what lets
        // onViewCreated use documentItemsAdapter without a null check.
        content.injectEstimateFragment(this)
        // Runs on every onCreate, including re-creation, using the id from the arguments or null
        // when none was passed. The view model is scoped to the activity, so what it holds
        // outlives this fragment instance.
        viewModel.loadEstimate(arguments?.getString("Editor.ID_EXTRA"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_estimate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Handles one-off events from viewModel.actions. Each event first moves focus to rootView
        // and hides the keyboard, so no text field keeps focus and no keyboard stays open when a
        // dialog, picker or other screen appears.
        observeLiveData(viewModel.actions) { event ->
            findViewCached<ConstraintLayout>(R.id.rootView)!!.requestFocus()
            hideKeyboard()
            when (event) {
                is Event.Clear -> {
                    // Archive confirmation. The negative button, labelled archive, runs
                    // EstimateConfirmClickListener with this fragment; the positive keep button
                    // only dismisses the dialog.
                    MaterialAlertDialogBuilder(ctx, R.style.DiscardDialogTheme)
                        .setMessage(R.string.text_archive_document)
                        .setNegativeButton(R.string.text_archive, EstimateConfirmClickListener(this))
                        .setPositiveButton(R.string.text_keep, DismissDialogListener3.INSTANCE).show()
                }
                is Event.Cancel -> {
                    // Opens the more-actions destination for the estimate.
                    findNavController().navigate(R.id.action_open_more_action_for_estimate)
                }
                is Event.InvoiceSelected -> {
                    // Duplicate-document notice. The open button hands the whole event to
                    // EstimateSelectClickListener; not now only dismisses.
                    MaterialAlertDialogBuilder(ctx, R.style.DiscardDialogTheme)
                        .setMessage(R.string.text_duplicated_document)
                        .setNegativeButton(R.string.text_not_now, DismissDialogListener.INSTANCE)
                        .setPositiveButton(
                            R.string.text_open, EstimateSelectClickListener(this, event)
                        ).show()
                }
                is Event.SaveDraft -> {
                    // Opens the login graph with place set to estimate.
                    val bundle = bundleOf("place" to "estimate")
                    navigateTo(this, R.id.action_global_login_navigation, bundle)
                }
                is Event.LoadingState -> {
                    // Shares loadingView with the saveResultLiveData observer below. Whichever of
                    // the two sources reports last decides whether the overlay is shown.
                    findViewCached<FrameLayout>(R.id.loadingView)!!.visibility =
                        if (!event.loading) View.GONE else View.VISIBLE
                }
                is Event.Retry -> {
                    val bundle = Bundle()
                    bundle.putInt("Editor.DOC_TYPE_EXTRA", 2)
                    // Opens the client picker. Every editor bundle built on this screen carries
                    // Editor.DOC_TYPE_EXTRA with the same value, 2.
                    findNavController().navigate(R.id.action_global_selectClientList, bundle)
                }
                is Event.ClientChanged -> {
                    val bundle = Bundle()
                    bundle.putParcelable("ClientEditor.DOCUMENT_CLIENT_EXTRA", event.client)
                    bundle.putInt("Editor.DOC_TYPE_EXTRA", 2)
                    // event.replace is passed as the flag telling the client editor to focus the
                    // email field; the client itself goes as a parcelable.
                    bundle.putBoolean("ClientEditor.FOCUS_ON_EMAIL_FLAG", event.replace)
                    findNavController().navigate(R.id.action_global_edit_client, bundle)
                }
                is Event.Refresh -> {
                    // Shows the monthly soft paywall.
                    findNavController().navigate(R.id.action_main_global_monthly_soft_paywall)
                }
                is Event.ItemChanged -> {
                    val bundle = Bundle()
                    bundle.putString("Editor.ID_EXTRA", event.docId)
                    bundle.putParcelable("Editor.CURRENCY_EXTRA", event.currency)
                    bundle.putParcelable("Editor.DOC_ITEM_EXTRA", event.item)
                    // A null index is sent as -1. For example, a null index gives ITEM_POS_EXTRA
                    // -1, while index 2 gives 2.
                    bundle.putInt("Editor.ITEM_POS_EXTRA", event.index ?: -1)
                    bundle.putSerializable("Editor.TAX_TYPE_EXTRA", event.taxType)
                    bundle.putSerializable("Editor.TAX_INCLUDED_EXTRA", event.enabled)
                    bundle.putParcelable("Editor.TAX_EXTRA", event.tax)
                    bundle.putInt("Editor.DOC_TYPE_EXTRA", 2)
                    navigateTo(this, R.id.action_main_global_edit_doc_item, bundle)
                }
                is Event.TaxChanged -> {
                    // Goes to the same item-editor destination as ItemChanged, but carries only
                    // id, currency and tax settings, with no DOC_ITEM or ITEM_POS extras.
                    val bundle = Bundle()
                    bundle.putString("Editor.ID_EXTRA", event.docId)
                    bundle.putParcelable("Editor.CURRENCY_EXTRA", event.currency)
                    bundle.putSerializable("Editor.TAX_TYPE_EXTRA", event.taxType)
                    bundle.putSerializable("Editor.TAX_INCLUDED_EXTRA", event.inclusive)
                    bundle.putParcelable("Editor.TAX_EXTRA", event.tax)
                    bundle.putInt("Editor.DOC_TYPE_EXTRA", 2)
                    navigateTo(this, R.id.action_main_global_edit_doc_item, bundle)
                }
                is Event.Done -> {
                    // Discard-changes dialog. Discard runs DiscardChangesListener; keep editing
                    // only dismisses.
                    MaterialAlertDialogBuilder(ctx, R.style.DiscardDialogTheme)
                        .setMessage(R.string.text_discard_changes)
                        .setNegativeButton(R.string.text_discard, DiscardChangesListener(this))
                        .setPositiveButton(R.string.text_keep_editing, DismissDialogListener2.INSTANCE)
                        .show()
                }
                is Event.LoadingChanged -> {
                    hideKeyboard()
                    // The fragment is closed first. When event.enabled is true, the review flow is
                    // launched after the close.
                    closeFragment(this)
                    if (event.enabled) {
                        launchReviewFlow()
                    }
                }
                is Event.DateChanged -> {
                    val issueDate = event.date
                    val listener = EstimateDateChangedAction(this)
                    // The chosen date reaches EstimateDateChangedAction through the
                    // DatePickerPositiveListener added below.
                    val customization = EmptyDatePickerConfig.instance
                    val builder = MaterialDatePicker.Builder.datePicker().setTheme(R.style.DatePickerDialogTheme)
                    // The shared config is applied to the builder before setSelection, so any
                    // selection the config sets is replaced by the issue date.
                    customization.invoke(builder)
                    // A null issue date gives the picker no preselected day.
                    val picker = builder.setSelection(issueDate?.millis).build()
                    picker.addOnPositiveButtonClickListener(DatePickerPositiveListener<Long>(listener))
                    picker.show(childFragmentManager, "Event.EditDate")
                }
                is Event.DiscountChanged -> {
                    val bundle = Bundle()
                    bundle.putParcelable("Editor.DISCOUNT_EXTRA", event.discount)
                    bundle.putParcelable("Editor.SUBTOTAL_EXTRA", event.subtotal)
                    bundle.putParcelable("Editor.CURRENCY_EXTRA", event.currency)
                    // The discount editor receives the current discount, the subtotal it applies
                    // to and the currency.
                    navigateTo(this, R.id.action_global_edit_discount, bundle)
                }
                is Event.TaxRemoved -> {
                    val bundle = Bundle()
                    bundle.putParcelable("Editor.TAX_EXTRA", event.tax)
                    bundle.putSerializable("Editor.TAX_TYPE_EXTRA", event.taxType)
                    bundle.putSerializable("Editor.TAX_INCLUDED_EXTRA", event.enabled)
                    navigateTo(this, R.id.action_global_edit_tax, bundle)
                }
                is Event.ShippingChanged -> {
                    val bundle = Bundle()
                    bundle.putParcelable("Editor.SHIPPING_EXTRA", event.shipping)
                    bundle.putParcelable("Editor.CURRENCY_EXTRA", event.currency)
                    // SHOW_TRACK_NUM is always false when the shipping editor is opened from this
                    // screen.
                    bundle.putBoolean("Editor.SHOW_TRACK_NUM", false)
                    navigateTo(this, R.id.action_global_edit_shipping, bundle)
                }
                is Event.Reset -> {
                    requestPermissions(emptyArray(), 0)
                }
                is Event.Open -> {
                    // Open and Close pick between the add-signature and the edit-signature dialog
                    // destinations.
                    navigateTo(this, R.id.action_global_add_signature_dialog)
                }
                is Event.Close -> {
                    navigateTo(this, R.id.action_global_edit_signature_dialog)
                }
                is Event.Share -> {
                    val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    // Gallery pick. The chosen Uri comes back in onActivityResult under
                    // REQUEST_CODE_GALLERY and is posted again as FileAttached.
                    startActivityForResult(intent, REQUEST_CODE_GALLERY)
                }
                is Event.FileAttached -> {
                    val bundle = Bundle()
                    bundle.putParcelable("Editor.URI_EXTRA", event.uri)
                    bundle.putString("Editor.PLACE_EXTRA", "estimate")
                    bundle.putSerializable("Editor.IMAGE_TYPE", event.type)
                    // The photo editor gets the picked Uri, the place tag estimate and the image
                    // type from the event.
                    navigateTo(this, R.id.action_global_photoEditFragment, bundle)
                }
                is Event.NoteChanged -> {
                    val bundle = Bundle()
                    bundle.putString("Editor.PAYMENT_INSTRUCTIONS_EXTRA", event.note)
                    bundle.putInt("Editor.DOC_TYPE_EXTRA", 2)
                    navigateTo(this, R.id.action_estimate_to_payment_instruction, bundle)
                }
                is Event.Discard -> {
                    val bundle = Bundle()
                    // Opens payment options with OPEN_PAYMENT_INSTRUCTION set to true and place
                    // set to estimate.
                    bundle.putBoolean("Editor.OPEN_PAYMENT_INSTRUCTION", true)
                    bundle.putInt("Editor.DOC_TYPE_EXTRA", 2)
                    bundle.putString("place", "estimate")
                    navigateTo(this, R.id.action_estimate_to_payment_options, bundle)
                }
                is Event.CompanyChanged -> {
                    val bundle = Bundle()
                    bundle.putParcelable("Editor.DOCUMENT_COMPANY_EXTRA", event.company)
                    bundle.putInt("Editor.DOC_TYPE_EXTRA", 2)
                    navigateTo(this, R.id.action_global_document_company, bundle)
                }
                is Event.PhotosChanged -> {
                    val bundle = Bundle()
                    // Bundle only accepts an ArrayList for string lists, so the event's photos are
                    // copied into one.
                    bundle.putStringArrayList("Editor.PHOTOS_EXTRA", ArrayList(event.photos))
                    bundle.putInt("Editor.DOC_TYPE_EXTRA", 2)
                    navigateTo(this, R.id.action_global_photos, bundle)
                }
                is Event.InvoiceLoaded -> {
                    val bundle = Bundle()
                    bundle.putParcelable("Editor.INVOICE_EXTRA", event.invoice)
                    navigateTo(this, R.id.action_global_open_invoice, bundle)
                }
                is Event.Submit -> {
                    navigateTo(this, R.id.action_estimateFragment_to_previewEstimateFragment)
                }
                is Event.PreviewReady -> {
                    // The WebView is created here without being added to any layout, and only
                    // renders event.html. EstimateWebViewClient receives the view, this fragment
                    // and the event.
                    val web: WebView = WebView(requireContext())
                    web.loadDataWithBaseURL(null, event.html, "text/HTML", "UTF-8", null)
                    web.setWebViewClient(EstimateWebViewClient(web, this, event))
                }
                is Event.ShareLink -> {
                    // Plain-text share. The body string is filled with number, amount and link;
                    // the chooser title is filled with number and buttonText.
                    val sendIntent: Intent = Intent().apply {
                        this.action = Intent.ACTION_SEND
                        putExtra(
                            Intent.EXTRA_TEXT, ctx.getString(
                                R.string.text_share_estimate_content,
                                event.number, event.amount, event.link))
                        type = "text/plain"
                    }
                    val shareIntent = Intent.createChooser(
                        sendIntent,
                        getString(
                            R.string.text_share_estimate, event.number, event.buttonText))
                    startActivity(shareIntent)
                }
                is Event.ShowInfo -> {
                    // The event's titleRes is the value put under icon_color_extra. Both icon keys
                    // are only written when their value is non-null.
                    val icon: Int? = event.iconRes
                    val iconColor: Int? = event.titleRes
                    val text = event.text
                    val buttonText = event.buttonText
                    val callback = SystemAlertDialogBuilder.ButtonCallback(EmptyUnitLambdaA)
                    val dialog = SystemAlertDialog()
                    val args = Bundle()
                    if (icon != null) {
                        args.putInt("icon_extra", icon)
                    }
                    if (iconColor != null) {
                        args.putInt("icon_color_extra", iconColor)
                    }
                    args.putString("text_extra", text)
                    args.putString("text2_extra", null)
                    args.putString("btn1_extra", buttonText)
                    args.putString("btn2_extra", null)
                    args.putString("btn3_extra", null)
                    // Second and third buttons, and the second text, are null, and
                    // cancel_enabled_extra is false. The only action is the first button, whose
                    // callback wraps EmptyUnitLambdaA.
                    args.putBoolean("cancel_enabled_extra", false)
                    dialog.arguments = args
                    dialog.firstAction = callback
                    dialog.secondAction = null
                    dialog.thirdAction = null
                    dialog.show(childFragmentManager, "system_dialog")
                }
                is Event.ShowAction -> {
                    // Two-button dialog built through SystemAlertDialogBuilder. Button1 runs
                    // RetryActionRunner with the event, button2 runs NoOpAction2, and cancelable
                    // is false.
                    val builder = SystemAlertDialogBuilder(ctx)
                    builder.setIcon(event.iconRes, event.titleRes)
                    builder.setMessageText(event.text)
                    builder.setButton1(event.buttonText, RetryActionRunner(event))
                    builder.setButton2(R.string.text_cancel, NoOpAction2)
                    builder.cancelable = false
                    val dialog = builder.build()
                    dialog.show(childFragmentManager, "system_dialog")
                }
                is Event.ValueChanged -> {
                    val bundle = Bundle()
                    bundle.putString("Editor.NUMBER_EXTRA", event.value)
                    bundle.putInt("Editor.DOC_TYPE_EXTRA", 2)
                    // isValueLocked is passed to the number editor as the duplicate_number_error
                    // flag.
                    bundle.putBoolean("duplicate_number_error", event.isValueLocked)
                    navigateTo(this, R.id.action_global_edit_doc_number, bundle)
                }
            }
        }
        // Persistent UI state. Each state type updates only its own views, and types not listed
        // fall to the else branch and change nothing.
        observeViewStates(viewModel.allLiveData) { state ->
            when (state) {
                is ViewState.TitleChangedEvent -> {
                    findViewCached<TextView>(R.id.tvInvoiceTitle)!!.text = state.title
                }
                is ViewState.InvoiceNumber -> {
                    findViewCached<TextView>(R.id.tvInvoiceNumber)!!.text = state.value
                }
                is ViewState.ButtonsVisibilityState -> {
                    findViewCached<MaterialButton>(R.id.btnSave)!!.isEnabled = state.showSave
                    findViewCached<ActionBarContent>(R.id.btnSend)!!.setEnable(state.sendEnabled)
                    findViewCached<ActionBarContent>(R.id.btnShare)!!.setEnable(state.shareEnabled)
                    findViewCached<ActionBarContent>(R.id.btnMakeInvoice)!!.setEnable(state.makeInvoiceEnabled)
                    // More is enabled when any of removeClicked, deleteClicked or duplicateClicked
                    // is true. For example, all three false disables it.
                    findViewCached<ActionBarContent>(R.id.btnMore)!!
                        .setEnable(state.removeClicked || state.deleteClicked || state.duplicateClicked)
                }
                is ViewState.KeyedValueEvent<*> -> {
                    // A null or empty key shows the add-client row and hides the client row. The
                    // client row's texts are still set in either case.
                    val shouldShowAdd = state.key.isNullOrEmpty()
                    findViewCached<TwoLineRowWithImage>(R.id.btnClient)!!.visibility =
                        if (!shouldShowAdd) View.VISIBLE else View.GONE
                    findViewCached<OneLineActionRow>(R.id.btnAddClient)!!.visibility =
                        if (shouldShowAdd) View.VISIBLE else View.GONE
                    findViewCached<TwoLineRowWithImage>(R.id.btnClient)!!.setText(state.key)
                    findViewCached<TwoLineRowWithImage>(R.id.btnClient)!!.setSecondaryText(state.label)
                    val image = findViewCached<TwoLineRowWithImage>(R.id.btnClient)!!
                    // The icon can be a resource id, a Drawable, a Bitmap or a Uri, and the image
                    // view is hidden when there is none. A Uri loads through Glide with a circle
                    // crop, full disk caching, no memory cache and a timeout of 300000
                    // milliseconds (Glide counts in ms). Any other type throws RuntimeException.
                    val icon: Any? = state.value
                    (image.findCachedView(R.id.ivImage) as AppCompatImageView).visibility =
                        if (icon == null) View.GONE else View.VISIBLE
                    if (icon != null) {
                        when (icon) {
                            is Int -> (image.findCachedView(R.id.ivImage) as AppCompatImageView).setImageResource(icon)
                            is Drawable -> (image.findCachedView(R.id.ivImage) as AppCompatImageView).setImageDrawable(icon)
                            is Bitmap -> (image.findCachedView(R.id.ivImage) as AppCompatImageView).setImageBitmap(icon)
                            is Uri -> Glide.with(image).load(icon).timeout(300000)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)
                                .apply(RequestOptions.circleCropTransform())
                                .into(image.findCachedView(R.id.ivImage) as AppCompatImageView)
                            else -> throw RuntimeException("icon class is unsupported: $icon")
                        }
                    }
                }
                is ViewState.ShareRequestedEvent -> {
                    // withImage picks which company row is visible: true shows btnCompany, false
                    // shows the add-company row.
                    findViewCached<OneLineActionRow>(R.id.btnAddCompany)!!.visibility =
                        if (!state.withImage) View.VISIBLE else View.GONE
                    findViewCached<TwoLineRowWithImage>(R.id.btnCompany)!!.visibility =
                        if (state.withImage) View.VISIBLE else View.GONE

                    findViewCached<TwoLineRowWithImage>(R.id.btnCompany)!!.setText(state.subject)
                    findViewCached<TwoLineRowWithImage>(R.id.btnCompany)!!.setSecondaryText(state.body)
                    val image = findViewCached<TwoLineRowWithImage>(R.id.btnCompany)!!
                    val logo = state.imageUri
                    // Unlike the client row, any value that is not an Int, Drawable or Bitmap is
                    // handed to Glide instead of throwing.
                    val icon: Any? = logo
                    (image.findCachedView(R.id.ivImage) as AppCompatImageView).visibility =
                        if (icon == null) View.GONE else View.VISIBLE
                    if (icon != null) {
                        when (icon) {
                            is Int -> (image.findCachedView(R.id.ivImage) as AppCompatImageView).setImageResource(icon)
                            is Drawable -> (image.findCachedView(R.id.ivImage) as AppCompatImageView).setImageDrawable(icon)
                            is Bitmap -> (image.findCachedView(R.id.ivImage) as AppCompatImageView).setImageBitmap(icon)
                            else -> Glide.with(image).load(logo).timeout(300000)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)
                                .apply(RequestOptions.circleCropTransform())
                                .into(image.findCachedView(R.id.ivImage) as AppCompatImageView)
                        }
                    }
                }
                is ViewState.Dates -> {
                    findViewCached<OneLineRow>(R.id.vDates)!!.setText(state.dates)
                }
                is ViewState.NoteChangedEvent -> {
                    findViewCached<OneLineEditRow>(R.id.btnNotes)!!.setText(state.note)
                }
                is ViewState.ItemsLoadedEvent -> {
                    (findViewCached<RecyclerView>(R.id.rvItems)!!.adapter as DocumentItemsAdapter)
                        .setItems(state.items, state.currency, state.taxInclusive)
                    findViewCached<OneLineActionRow>(R.id.btnAddItem)!!.setIconVisible(state.items.isEmpty())
                }
                is ViewState.Subtotal -> {
                    findViewCached<RowWithTotals>(R.id.vSubtotal)!!.setValue(state.value)
                }
                is ViewState.Total -> {
                    findViewCached<RowWithTotals>(R.id.vTotal)!!.setValue(state.value)
                }
                is ViewState.DiscountValue -> {
                    findViewCached<OneLineRowWithValue>(R.id.vDiscount)!!.setValue(state.value)
                }
                is ViewState.TaxValue -> {
                    findViewCached<OneLineRowWithValue>(R.id.vTax)!!.setValue(state.value)
                }
                is ViewState.ShippingValue -> {
                    findViewCached<OneLineRowWithValue>(R.id.vShipping)!!.setValue(state.value)
                }
                is ViewState.DiscountText -> {
                    findViewCached<OneLineRowWithValue>(R.id.vDiscount)!!.setText(state.text)
                }
                is ViewState.TaxText -> {
                    findViewCached<OneLineRowWithValue>(R.id.vTax)!!.setText(state.text)
                }
                is ViewState.Signature -> {
                    // The row text is the signed label when a signature exists and null otherwise.
                    findViewCached<OneLineRowWithImage>(R.id.btnSign)!!
                        .setText(if (state.signature != null) ctx.getString(R.string.text_signed) else null)
                    val image = findViewCached<OneLineRowWithImage>(R.id.btnSign)!!
                    val signature = state.signature
                    // Signature images go through the same type dispatch but load without the
                    // circle crop used for client and company.
                    val icon: Any? = signature
                    (image.findCachedView(R.id.ivImage) as AppCompatImageView).visibility =
                        if (icon == null) View.GONE else View.VISIBLE
                    if (icon != null) {
                        when (icon) {
                            is Int -> (image.findCachedView(R.id.ivImage) as AppCompatImageView).setImageResource(icon)
                            is Drawable -> (image.findCachedView(R.id.ivImage) as AppCompatImageView).setImageDrawable(icon)
                            is Bitmap -> (image.findCachedView(R.id.ivImage) as AppCompatImageView).setImageBitmap(icon)
                            else -> Glide.with(image).load(signature).timeout(300000)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true)
                                .into(image.findCachedView(R.id.ivImage) as AppCompatImageView)
                        }
                    }
                }
                is ViewState.PaymentInstructions -> {
                    findViewCached<TwoLineRow>(R.id.btnPaymentInstructions)!!.setText(state.text)
                }
                is ViewState.PhotosCount -> {
                    // For example, count 3 gives the photo_num_plurals form for 3. A count of zero
                    // or less leaves the row text empty.
                    findViewCached<OneLineRow>(R.id.btnAddPhoto)!!.setText(if (state.count > 0) {
                        resources.getQuantityString(R.plurals.photo_num_plurals, state.count, state.count)
                    } else "")
                }
                is ViewState.ItemsDisabledEvent -> {
                    // position selects the tutorial step. -1 and 1 show the business hint, 2
                    // client, 3 item, 4 payment instructions, and 5 the done hint anchored at
                    // actionBar. 6 hides the done hint; 7 hides it and posts
                    // EstimateScrollTopRunnable on actionBar. Any other value changes no hint but
                    // still reaches the enable loop below.
                    when (state.position) {
                        -1, 1 -> {
                            // Each hint is located through TutorialViewFinder and cast to
                            // TutorialHintView, which throws if something else is returned. Its
                            // runnable is posted, so it runs on a later main-thread turn, after
                            // the current message; the shown event is logged right away.
                            val hint = findViewCached<TutorialHintView>(R.id.tutorialHintBusiness)
                            val scrollView = findViewCached<NestedScrollView>(R.id.nestedScrollView)
                            (TutorialViewFinder.findTutorialView(scrollView, "nestedScrollView", hint, scrollView, this,
                                R.id.tutorialHintBusiness) as TutorialHintView)
                                .post(EstimateBusinessHintRunnable(this))
                            analytics.logEvent("tutorial_add_business_shown")
                        }
                        2 -> {
                            val hint = findViewCached<TutorialHintView>(R.id.tutorialHintClient)
                            val scrollView = findViewCached<NestedScrollView>(R.id.nestedScrollView)
                            (TutorialViewFinder.findTutorialView(scrollView, "nestedScrollView", hint, scrollView, this,
                                R.id.tutorialHintClient) as TutorialHintView)
                                .post(EstimateClientHintRunnable(this))
                            analytics.logEvent("tutorial_add_client_shown")
                        }
                        3 -> {
                            val hint = findViewCached<TutorialHintView>(R.id.tutorialHintItem)
                            val scrollView = findViewCached<NestedScrollView>(R.id.nestedScrollView)
                            (TutorialViewFinder.findTutorialView(scrollView, "nestedScrollView", hint, scrollView, this,
                                R.id.tutorialHintItem) as TutorialHintView)
                                .post(EstimateItemHintRunnable(this))
                            analytics.logEvent("tutorial_add_item_shown")
                        }
                        4 -> {
                            val hint = findViewCached<TutorialHintView>(R.id.tutorialHintInstructions)
                            val scrollView = findViewCached<NestedScrollView>(R.id.nestedScrollView)
                            (TutorialViewFinder.findTutorialView(scrollView, "nestedScrollView", hint, scrollView, this,
                                R.id.tutorialHintInstructions) as TutorialHintView)
                                .post(EstimateInstructionsHintRunnable(this))
                            analytics.logEvent("tutorial_add_payment_instructions_shown")
                        }
                        5 -> {
                            val hint = findViewCached<TutorialHintView>(R.id.tutorialDone)
                            val scrollView = findViewCached<NestedScrollView>(R.id.nestedScrollView)
                            // This step anchors on actionBar and posts on the !! result directly,
                            // without the TutorialHintView cast the other steps use.
                            TutorialViewFinder.findTutorialView(scrollView, "nestedScrollView", hint, scrollView, this,
                                R.id.actionBar)!!
                                .post(EstimateScrollResetRunnable(this))
                            analytics.logEvent("tutorial_document_ready_shown")
                        }
                        6 -> {
                            findViewCached<TutorialHintView>(R.id.tutorialDone)!!
                                .hide(findViewCached<NestedScrollView>(R.id.nestedScrollView)!!)
                        }
                        7 -> {
                            findViewCached<TutorialHintView>(R.id.tutorialDone)!!
                                .hide(findViewCached<NestedScrollView>(R.id.nestedScrollView)!!)
                            findViewCached<View>(R.id.actionBar)!!.post(EstimateScrollTopRunnable(this))
                        }
                    }
                    // Re-enable every row, then disable the ones the current step locks
                    val childCount = findViewCached<ConstraintLayout>(R.id.scrollContainer)!!.childCount
                    for (i in 0..childCount) {
                        findViewCached<ConstraintLayout>(R.id.scrollContainer)!!.getChildAt(i)?.isEnabled = true
                    }
                    // Ids not found under scrollContainer are skipped by the ?. call. For example,
                    // an empty disabledIds leaves every child enabled.
                    for (viewId in state.disabledIds) {
                        findViewCached<ConstraintLayout>(R.id.scrollContainer)!!
                            .findViewById<View>(viewId)?.isEnabled = false
                    }
                }
                is ViewState.LoadingChangedEvent -> {
                    // These three states only switch the error look of the add-company, add-client
                    // and add-item rows, using loading, showProgress and hasError respectively.
                    findViewCached<OneLineActionRow>(R.id.btnAddCompany)!!.setError(state.loading)
                }
                is ViewState.ProgressChangedEvent -> {
                    findViewCached<OneLineActionRow>(R.id.btnAddClient)!!.setError(state.showProgress)
                }
                is ViewState.ErrorChangedEvent -> {
                    findViewCached<OneLineActionRow>(R.id.btnAddItem)!!.setError(state.hasError)
                }
                else -> Unit
            }
        }
        // Loading shows the overlay; Success and Error hide it. Any other Result kind leaves it as
        // it is.
        observeLiveData(viewModel.saveResultLiveData) { result: Result<Boolean> ->
            if (result is Result.Loading) {
                findViewCached<FrameLayout>(R.id.loadingView)!!.visibility = View.VISIBLE
            } else if (result is Result.Success || result is Result.Error) {
                findViewCached<FrameLayout>(R.id.loadingView)!!.visibility = View.GONE
            }
        }

        // From here each row gets its click handler. Every handler is a separate object
        // constructed with this fragment.
        findViewCached<LinearLayout>(R.id.btnEstimateTitle)!!.setOnSafeClickListener(
            onSafeClick = DocNumberClickListener(this
            )
        )
        findViewCached<MaterialButton>(R.id.btnPreview)!!.setOnSafeClickListener(onSafeClick = PreviewClick(this))
        findViewCached<ActionBarContent>(R.id.btnSend)!!.setOnSafeClickListener(onSafeClick = DataTabClick(this))
        findViewCached<ActionBarContent>(R.id.btnShare)!!.setOnSafeClickListener(onSafeClick = DataTabReselect(this))
        findViewCached<ActionBarContent>(R.id.btnMakeInvoice)!!.setOnSafeClickListener(onSafeClick = DataTabSelect(this))
        findViewCached<ActionBarContent>(R.id.btnMore)!!.setOnSafeClickListener(onSafeClick = ResetClickListener(this))
        findViewCached<TwoLineRowWithImage>(R.id.btnClient)!!.setOnSafeClickListener(onSafeClick = ClientClickListener(
            this
        ))
        // Tapping the client image runs SaveActionRunner, which is set apart from the row's own
        // click handler.
        findViewCached<TwoLineRowWithImage>(R.id.btnClient)!!.setOnClickImage(SaveActionRunner(this))
        findViewCached<OneLineActionRow>(R.id.btnAddClient)!!.setOnSafeClickListener(
            onSafeClick = AddClientClickHandler(this)
        )
        findViewCached<OneLineActionRow>(R.id.btnAddItem)!!.setOnSafeClickListener(onSafeClick = ItemsAddClick(this))
        findViewCached<AppCompatImageView>(R.id.btnClose)!!.setOnSafeClickListener(onSafeClick = CloseClick(this))
        findViewCached<OneLineRow>(R.id.vDates)!!.setOnSafeClickListener(onSafeClick = IssueDateClickListener(this))
        findViewCached<OneLineRowWithValue>(R.id.vDiscount)!!.setOnSafeClickListener(onSafeClick = DiscountClickListener(
            this
        ))
        findViewCached<OneLineRowWithValue>(R.id.vShipping)!!.setOnSafeClickListener(onSafeClick = ConfirmClickListener(
            this
        ))
        findViewCached<OneLineRowWithImage>(R.id.btnSign)!!.setOnSafeClickListener(onSafeClick = EstimateFragmentClickHandler(
            this
        ))
        findViewCached<TwoLineRow>(R.id.btnPaymentInstructions)!!.setOnSafeClickListener(
            onSafeClick = EstimateAddClickHandler(
                this
            )
        )
        findViewCached<MaterialButton>(R.id.btnSave)!!.setOnSafeClickListener(onSafeClick = SaveClickCallback(this))
        findViewCached<OneLineRowWithValue>(R.id.vTax)!!.setOnSafeClickListener(onSafeClick = ConfirmClickCallback(this))
        findViewCached<OneLineActionRow>(R.id.btnAddCompany)!!.setOnSafeClickListener(
            onSafeClick = AddBusinessClickListener(this)
        )
        findViewCached<TwoLineRowWithImage>(R.id.btnCompany)!!.setOnSafeClickListener(
            onSafeClick = BusinessDetailsClickListener(this)
        )
        findViewCached<OneLineRow>(R.id.btnAddPhoto)!!.setOnSafeClickListener(onSafeClick = NotesClickListener(this))
        findViewCached<OneLineEditRow>(R.id.btnNotes)!!.setOnSafeClickListener(onSafeClick = NotesRowClickListener(
            this
        ))
        // Text edits in the notes row go to NotesChangedListener, independent of the row's click
        // handler.
        findViewCached<OneLineEditRow>(R.id.btnNotes)!!.setOnTextChanged(NotesChangedListener(this))
        // Each tutorial hint has its own dismiss handler, matching the step that showed it.
        findViewCached<TutorialHintView>(R.id.tutorialHintBusiness)!!.setOnSafeClickListener(
            onSafeClick = TutorialDismissHandler(
                this
            )
        )
        findViewCached<TutorialHintView>(R.id.tutorialHintClient)!!.setOnSafeClickListener(
            onSafeClick = ClientTutorialDismissAction(
                this
            )
        )
        findViewCached<TutorialHintView>(R.id.tutorialHintItem)!!.setOnSafeClickListener(
            onSafeClick = AddItemTutorialDismissAction(
                this
            )
        )
        findViewCached<TutorialHintView>(R.id.tutorialHintInstructions)!!.setOnSafeClickListener(
            onSafeClick = AddPaymentInstructionsDismissAction(
                this
            )
        )
        findViewCached<TutorialHintView>(R.id.tutorialDone)!!.setOnSafeClickListener(
            onSafeClick = EstimateTutorialDismiss(
                this
            )
        )

        // Set before the adapter is attached, so item taps reach ItemEditCallback from the first
        // bind.
        documentItemsAdapter.onItemClick = ItemEditCallback(this)

        findViewCached<RecyclerView>(R.id.rvItems)!!.adapter = documentItemsAdapter
        // Swipe and drag gestures on rvItems are handled by SwipeDeleteHandler through
        // ItemTouchHelper.
        val swipeAndDragHelper = SwipeDeleteHandler(this, ctx)
        ItemTouchHelper(swipeAndDragHelper).attachToRecyclerView(findViewCached<RecyclerView>(R.id.rvItems))

        // Editor result callbacks are registered last, after all rows and the adapter are in
        // place. This runs on every onViewCreated.
        registerEditorCallback("Editor.KEY", EditorResultHandler(this))
        setupClientEditorCallbacks()
        setupSignatureEditorCallbacks()
        setupAuthCallback()
        setupImageEditorCallbacks()
        setupPaymentInstructionsEditorCallbacks()
    }

    /**
     * Empties the cache without dropping the map, so findViewCached refills it on the next
     * lookups.
     */
    override fun clearViews() {
        viewCache?.clear()
    }

    /**
     * Returns the view with viewId, from the cache or from the current layout, storing it on the
     * first hit. The return inside the lambda exits findViewCached itself, so a missing view or an
     * absent layout yields null and nothing is cached, and a later call tries again. The cast to T
     * is unchecked, so asking for the wrong type fails with ClassCastException where the result is
     * used.
     */
    fun <T : View> findViewCached(viewId: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!!.getOrPut(viewId, defaultValue = {
            view?.findViewById<View>(viewId)
                ?: return null
        }) as T
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed layout, so the cache is emptied after
        // super.onDestroyView.
        clearViews()
    }

    /**
     * A true flag uses appColorBackground and no elevation; false uses appColorSurface and 4dp of
     * elevation. Status bar, toolbar and action bar always share the colour, but elevation only
     * changes in a light theme. The ?. calls skip views that are not present.
     */
    override fun onAtEdgeChanged(isDarkModeExpanded: Boolean) {
        val backgroundColor = if (isDarkModeExpanded) {
            ctx.getThemeColor(R.attr.appColorBackground)
        } else ctx.getThemeColor(R.attr.appColorSurface)
        setStatusBarColor(backgroundColor)
        findViewCached<ConstraintLayout>(R.id.toolbar)?.setBackgroundColor(backgroundColor)
        findViewCached<View>(R.id.actionBar)?.setBackgroundColor(backgroundColor)
        if (!ctx.isDarkTheme()) {
            val elevation = if (isDarkModeExpanded) {
                0f
            } else 4.dpToPx().toFloat()

            findViewCached<ConstraintLayout>(R.id.toolbar)?.elevation = elevation
            findViewCached<View>(R.id.actionBar)?.elevation = elevation
        }
    }

    /**
     * Hands NestedScrolledFragment the id of the scroll view in fragment_estimate.
     */
    override fun getScrollViewId(): Int = nestedScrollViewId

    override fun onTertiaryAction() {
        analytics.logEvent("document_add_signature_clicked", EstimateSignBuilder)
        // 434 is the request code checked in onActivityResult, which reads the signature string
        // extra from the returned intent.
        startActivityForResult(Intent(ctx, SignatureActivity::class.java), 434)
    }

    override fun onClientCleared() {
        viewModel.removeClient()
    }

    /**
     * Both client callbacks close the dialog tagged short_client_editor after passing the client
     * to the view model.
     */
    override fun onDocumentClientSelected(client: DocumentClient) {
        viewModel.setClient(client)
        dismissDialogByTag("short_client_editor")
    }

    override fun onSecondaryAction() {
        analytics.logEvent("document_add_signature_clicked", EstimateStampBuilder)
        // Posting Event.Share makes the actions observer open the gallery. A picked image comes
        // back as FileAttached with type SIGNATURE and opens the photo editor.
        viewModel.actions.setValue(Event.Share)
    }

    /**
     * This is the delete-signature path and the pattern the edit callbacks below share: take the
     * pair, require both halves, let the update object apply the change, then post the re-read
     * pair to estimateSubject. By the extensions at the end, current is originalEstimate and
     * original is estimate. If either half is null, nothing changes and Logger.report records the
     * message.
     */
    override fun onPrimaryAction() {
        analytics.logEvent("document_delete_signature_clicked", EstimateDocumentBuilder)
        val estimatePair = viewModel.estimate
        val update = EstimateSignatureResetHandler(viewModel)
        val current = estimatePair.current
        if (current != null && estimatePair.original != null) {
            // original is read again with !! because it is a custom getter, which Kotlin cannot
            // smart-cast after the null check.
            update.invoke(current, estimatePair.original!!)
            // The pair is read again after the update, so the post reflects any replacement of
            // estimatePair that the update made. If current is null at that point, null is posted.
            val updated = viewModel.estimate
            val updatedCurrent = updated.current
            viewModel.estimateUpdates.post(
                if (updatedCurrent != null) updated.original?.let { Pair(updatedCurrent, it) } else null
            )
        } else {
            logError("Estimate or original Estimate was not initialized.")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_GALLERY -> {
                    // A result without a data Uri does nothing.
                    data?.data?.let {
                        viewModel.actions.setValue(Event.FileAttached(it, ImageStore.ImageType.SIGNATURE))
                    }
                }
                434 -> {
                    // A missing signature extra does nothing. Otherwise SignatureUpdate applies
                    // the string with the same pair sequence as onPrimaryAction.
                    data?.getStringExtra("signature")?.let { signature ->
                        val estimatePair = viewModel.estimate
                        val update = SignatureUpdate(viewModel, signature)
                        val current = estimatePair.current
                        if (current != null && estimatePair.original != null) {
                            update.invoke(current, estimatePair.original!!)
                            val updated = viewModel.estimate
                            val updatedCurrent = updated.current
                            viewModel.estimateUpdates.post(
                                if (updatedCurrent != null) updated.original?.let { Pair(updatedCurrent, it) } else null
                            )
                        } else {
                            logError("Estimate or original Estimate was not initialized.")
                        }
                    }
                }
            }
        }
    }

    override fun onImageLoaded(bitmap: Bitmap?, imageType: ImageStore.ImageType?) {
        // Only signature images are handled; other image types are ignored.
        if (imageType == ImageStore.ImageType.SIGNATURE) {
            val estimatePair = viewModel.estimate
            // The return in the elvis leaves the method for a null bitmap, before any update is
            // applied.
            val update = SignatureBitmapCallback(viewModel, bitmap ?: return)
            val current = estimatePair.current
            if (current != null && estimatePair.original != null) {
                update.invoke(current, estimatePair.original!!)
                val updated = viewModel.estimate
                val updatedCurrent = updated.current
                viewModel.estimateUpdates.post(
                    if (updatedCurrent != null) updated.original?.let { Pair(updatedCurrent, it) } else null
                )
            } else {
                logError("Estimate or original Estimate was not initialized.")
            }
        }
    }

    override fun onLoadingChanged(loading: Boolean) {
        if (loading) {
            // The task comes from the saved-state key send_action and defaults to send when that
            // key is absent. For example, share runs onSaveAndShare, and any value other than
            // send, share or print does nothing. A false loading flag does nothing either.
            val task = viewModel.savedStateHandle.get<String>("send_action") ?: "send"
            when (task) {
                "send" -> {
                    viewModel.onSaveClicked()
                }
                "share" -> {
                    viewModel.onSaveAndShare()
                }
                "print" -> {
                    // print does not use the pair sequence: it passes estimate.original to
                    // updateEstimate together with EstimatePreviewAction.
                    viewModel.updateEstimate(viewModel.estimate.original, EstimatePreviewAction(viewModel))
                }
            }
        }
    }

    override fun delete() {
    }

    override fun onImageAdded() {
    }

    override fun onImageRemoved() {
    }

    override fun onImageNamed(uuid: String) {
    }

    override fun onImageCleared() {
    }

    override fun onBackPressed(): Boolean {
        analytics.logEvent("document_close_clicked", EstimateCloseButtonBuilder)
        // Closing goes through updateEstimates with a change check and a reload action. The method
        // returns false in every case.
        viewModel.updateEstimates(viewModel.estimate, EstimateChangeCheck(viewModel), ReloadEstimateAction(viewModel))
        return false
    }

    override fun onStringChanged(result: String?) {
        val estimatePair = viewModel.estimate
        // The payment instructions text, which may be null, is applied through
        // PaymentInstructionsUpdater using the shared pair sequence.
        val update = PaymentInstructionsUpdater(viewModel, result)
        val current = estimatePair.current
        if (current != null && estimatePair.original != null) {
            update.invoke(current, estimatePair.original!!)
            val updated = viewModel.estimate
            val updatedCurrent = updated.current
            viewModel.estimateUpdates.post(
                if (updatedCurrent != null) updated.original?.let { Pair(updatedCurrent, it) } else null
            )
        } else {
            logError("Estimate or original Estimate was not initialized.")
        }
    }

    override fun onNotesChanged(list: List<String>) {
        val estimatePair = viewModel.estimate
        // The list is handed to PhotosUpdateAction.
        val update = PhotosUpdateAction(viewModel, list)
        val current = estimatePair.current
        if (current != null && estimatePair.original != null) {
            update.invoke(current, estimatePair.original!!)
            val updated = viewModel.estimate
            val updatedCurrent = updated.current
            viewModel.estimateUpdates.post(
                if (updatedCurrent != null) updated.original?.let { Pair(updatedCurrent, it) } else null
            )
        } else {
            logError("Estimate or original Estimate was not initialized.")
        }
    }

    override fun onClientSelected(client: Client) {
        viewModel.onClientSelected(client)
        dismissDialogByTag("short_client_editor")
    }

    override fun onTitleChanged(number: String) {
        val estimatePair = viewModel.estimate
        // The new number goes through NumberChangeHandler using the same pair sequence.
        val update = NumberChangeHandler(viewModel, number)
        val current = estimatePair.current
        if (current != null && estimatePair.original != null) {
            update.invoke(current, estimatePair.original!!)
            val updated = viewModel.estimate
            val updatedCurrent = updated.current
            viewModel.estimateUpdates.post(
                if (updatedCurrent != null) updated.original?.let { Pair(updatedCurrent, it) } else null
            )
        } else {
            logError("Estimate or original Estimate was not initialized.")
        }
    }

    /**
     * Due type changes have no effect on this screen.
     */
    override fun onDueTypeChanged(dueType: DueType) = Unit

    override fun onCompanyChanged(documentCompany: DocumentCompany) {
        // hasCompanyRx.single is cast to Single<Boolean>. Because of erasure, only the Single part
        // of that cast is checked at runtime. Its value is flat-mapped by CompanySaveMapper with
        // the company, and callSingle runs the chain with CompanySaveErrorHandler as its action.
        val single = (viewModel.hasCompanyRx.single as Single<Boolean>).flatMap(CompanySaveMapper(viewModel, documentCompany))
        viewModel.callSingle(single, action = CompanySaveErrorHandler(viewModel, documentCompany))
    }

    override fun onTaxChanged(tax: Tax, taxType: TaxType, include: Boolean) {
        val estimatePair = viewModel.estimate
        // TaxUpdateAction receives the tax, its type and the inclusive flag.
        val update = TaxUpdateAction(viewModel, tax, taxType, include)
        val current = estimatePair.current
        if (current != null && estimatePair.original != null) {
            update.invoke(current, estimatePair.original!!)
            val updated = viewModel.estimate
            val updatedCurrent = updated.current
            viewModel.estimateUpdates.post(
                if (updatedCurrent != null) updated.original?.let { Pair(updatedCurrent, it) } else null
            )
        } else {
            logError("Estimate or original Estimate was not initialized.")
        }
    }

    override fun onDiscountChanged(rate: Double, sum: Money, discountType: DiscountType) {
        val estimatePair = viewModel.estimate
        // DiscountChange receives the rate, the sum and the discount type together, leaving it to
        // decide which one applies.
        val update = DiscountChange(viewModel, rate, sum, discountType)
        val current = estimatePair.current
        if (current != null && estimatePair.original != null) {
            update.invoke(current, estimatePair.original!!)
            val updated = viewModel.estimate
            val updatedCurrent = updated.current
            viewModel.estimateUpdates.post(
                if (updatedCurrent != null) updated.original?.let { Pair(updatedCurrent, it) } else null
            )
        } else {
            logError("Estimate or original Estimate was not initialized.")
        }
    }

    override fun onInvoiceCleared() {
        // Works on estimate.original only, through updateEstimate, instead of the pair sequence.
        viewModel.updateEstimate(viewModel.estimate.original, PaymentInstructionsHandler(viewModel))
    }

    override fun onItemCountChanged(itemCount: Int) {
        // The count is passed to removeItem unchanged.
        viewModel.removeItem(itemCount)
    }

    override fun onDocumentItemRemoved(item: DocumentItem) {
        val estimatePair = viewModel.estimate
        // PrependDocumentItemAction receives the removed item.
        val update = PrependDocumentItemAction(viewModel, item)
        val current = estimatePair.current
        if (current != null && estimatePair.original != null) {
            update.invoke(current, estimatePair.original!!)
            val updated = viewModel.estimate
            val updatedCurrent = updated.current
            viewModel.estimateUpdates.post(
                if (updatedCurrent != null) updated.original?.let { Pair(updatedCurrent, it) } else null
            )
        } else {
            logError("Estimate or original Estimate was not initialized.")
        }
    }

    override fun onDocumentItemMoved(item: DocumentItem, position: Int) {
        DebugLog.d("updateItem")
        val estimatePair = viewModel.estimate
        // DocumentItemReplacer receives the item and its target position.
        val update = DocumentItemReplacer(viewModel, item, position)
        val current = estimatePair.current
        if (current != null && estimatePair.original != null) {
            update.invoke(current, estimatePair.original!!)
            val updated = viewModel.estimate
            val updatedCurrent = updated.current
            viewModel.estimateUpdates.post(
                if (updatedCurrent != null) updated.original?.let { Pair(updatedCurrent, it) } else null
            )
        } else {
            logError("Estimate or original Estimate was not initialized.")
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    }

    override fun onShippingChanged(shipping: Shipping) {
        val estimatePair = viewModel.estimate
        // ShippingUpdate receives the new shipping value through the same pair sequence.
        val update = ShippingUpdate(viewModel, shipping)
        val current = estimatePair.current
        if (current != null && estimatePair.original != null) {
            update.invoke(current, estimatePair.original!!)
            val updated = viewModel.estimate
            val updatedCurrent = updated.current
            viewModel.estimateUpdates.post(
                if (updatedCurrent != null) updated.original?.let { Pair(updatedCurrent, it) } else null
            )
        } else {
            logError("Estimate or original Estimate was not initialized.")
        }
    }
}

/** The editor's saved pair as this screen reads it: [current] is the baseline, [original] the copy being edited. */
private val EstimateEditorViewModel.estimate get() = estimatePair
/**
 * current reads originalEstimate and original reads estimate, so the names here differ from the
 * underlying properties.
 */
private val EstimateEditorViewModel.EstimatePair.current get() = originalEstimate
private val EstimateEditorViewModel.EstimatePair.original get() = estimate

/** Where this screen stores the updated pair: the editor's saved state. */
private val EstimateEditorViewModel.estimateUpdates get() = estimateSubject
/**
 * A null pair is passed straight through to setPair.
 */
private fun SavedStatePair<Estimate>.post(pair: Pair<Estimate, Estimate>?) = setPair(pair)
/**
 * Errors go to Logger.report, not to the debug log used in onDocumentItemMoved.
 */
private fun logError(message: String) = Logger.report(message)

/** The call forms this screen uses for the base fragment's helpers, the row views and analytics. */
private fun EstimateFragment.navigateTo(fragment: Fragment, id: Int, args: Bundle? = null) = fragment.navigateTo(id, args)
private fun EstimateFragment.closeFragment(fragment: Fragment) = fragment.closeFragment()
/**
 * Calls findViewById every time; unlike findViewCached, nothing is stored.
 */
private fun View.findCachedView(id: Int): View? = findViewById(id)
/**
 * prop defaults to a lambda that adds nothing to the map.
 */
private fun Analytics.logEvent(event: String, prop: (AttributeMap) -> Unit = {}) = sendEvent(event, prop)
