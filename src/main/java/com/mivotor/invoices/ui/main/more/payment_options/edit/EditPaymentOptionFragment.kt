/*
 * Edits one payment option passed in the fragment arguments. onCreate clones that option into the
 * view model twice, once as the original and once as the working copy, then refreshes the save
 * button, title, type label and form. onViewCreated observes view states and writes each one into
 * its view, and observes one-off events to show the keyboard, navigate back, confirm a discard or
 * open the type picker. Clicks, text changes and editor results go to handler objects built with
 * this fragment, which reach it through getViewModel and getCachedView. onFileNameChanged applies
 * a new type and repeats the same four refreshes.
 */
package com.mivotor.invoices.ui.main.more.payment_options.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.viewModels
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mivotor.invoices.data.entities.PaymentOption
import com.mivotor.invoices.ui.base.NestedScrolledFragment
import com.mivotor.invoices.ui.main.registerEditorCallback
import app.main.FileNameListener
import app.main.PaymentOptionResultHandler
import livedata.observeLiveData as observeEvents
import com.mivotor.invoices.ui.base.navigateBack
import com.mivotor.invoices.ui.base.navigateTo
import com.mivotor.invoices.ui.base.setStatusBarColor
import app.analytics.logEvent
import app.analytics.logEventWithParams
import saldo.utils.view.setDetailsTextHandler
import saldo.utils.view.setHint
import livedata.observeViewStates
import app.paymentoption.CloseClickHandler
import app.paymentoption.DetailsTextHandler
import app.paymentoption.DiscardClickHandler
import app.paymentoption.PaymentOptionEvent as Event
import app.paymentoption.KeepEditingClickHandler
import app.paymentoption.PaymentOptionViewModel
import app.paymentoption.SaveClickHandler
import app.paymentoption.ScreenParamsBuilder
import app.paymentoption.TitleTextWatcher
import app.paymentoption.TypeClickHandler
import app.paymentoption.PaymentOptionState as ViewState
import saldo.invoice.app.R
import saldo.utils.view.OneLineEditRow
import saldo.utils.view.TwoLineRow
import app.ui.util.dpToPx
import app.ui.util.getThemeColor
import app.ui.util.hideKeyboardFromFragment
import app.ui.util.isDarkTheme
import app.ui.util.setOnSafeClickListener
import app.ui.util.setVisible
import app.ui.util.showKeyboardOnView

@Deprecated("")
class EditPaymentOptionFragment: NestedScrolledFragment(), FileNameListener {
    companion object {
        const val NONE = 0
    }
    /**
     * Scoped to this fragment through the viewModels delegate, so the same instance outlives view
     * recreation within the fragment's lifetime.
     */
    private val viewModel: PaymentOptionViewModel by viewModels { viewModelFactory }
    override fun getScrollViewId() = R.id.nestedScrollView

    /** The view model and views as the screen's handlers read them. */
    @JvmName("viewModelOf")
    fun getViewModel() = viewModel

    /**
     * Returns null both before onCreateView and after the view is destroyed, so handlers must cope
     * with a missing view.
     */
    fun getCachedView(id: Int): View? = view?.findViewById(id)


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_edit_payment_option, container, false)
        return view
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A type equal to the current one changes nothing, so picking the same type again keeps the
     * entered details. A different type clears the payload, because the old details belonged to
     * the previous type.
     */
    override fun onFileNameChanged(type: String) {

        if(viewModel.currentOption.type != type) {
            viewModel.currentOption.type = type
            viewModel.currentOption.payload= ""
            viewModel.updateSaveEnabled()
            viewModel.updateTitle()
            viewModel.updateTypeLabel()
            viewModel.updateFormState()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The key must match the one the caller put into the arguments, or extra stays null.
        val extra = arguments?.getParcelable<PaymentOption?>("Editor.PAYMENT_OPTION_EXTRA")
        if (extra != null) {
            // Clone the option, so any changes we make don't get
            // persisted until we save
            viewModel.originalOption = extra.clone()
            // Each field gets its own clone, so edits to currentOption leave originalOption with
            // the values as passed in.
            viewModel.currentOption = extra.clone()
        }

        // Without an option, or with a blank name, the title has to be entered first.
        if (extra != null) {
            // Dismiss is posted only when the name is non-null and blank, or further down when no
            // option was passed. A null name posts nothing. The observer in onViewCreated turns
            // Dismiss into showing the keyboard on the title field.
            if (extra.name != null && extra.name!!.isBlank()) {
                viewModel.getEvents().postValue(Event.Dismiss)
            }
        } else {
            viewModel.getEvents().postValue(Event.Dismiss)
        }
        // Runs every time, with or without an extra, in the same order as onFileNameChanged.
        viewModel.updateSaveEnabled()
        viewModel.updateTitle()
        viewModel.updateTypeLabel()
        viewModel.updateFormState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each state type updates exactly one part of the screen. Any other state is ignored.
        observeViewStates(viewModel.liveData){
            when(it) {
                is ViewState.SaveEnabledState -> {
                    val menuItem =  requireView().findViewById<MaterialButton>(R.id.btnTopBarSave)
                    menuItem.isEnabled = it.enabled
                }
                is ViewState.TitleState -> {
                    requireView().findViewById<AutoCompleteTextView>(R.id.etPaymentOptionTitle).setText(it.name)
                }
                is ViewState.TypeLabelState -> {
                    requireView().findViewById<TwoLineRow>(R.id.vPaymentOptionType).setSecondaryText(it.label)
                }
                is ViewState.FormState -> {
                    // The details row, its divider and its hint text are shown or hidden together
                    // by detailsEnabled. Text and hint are set even while the row is hidden.
                    val payloadTextView = requireView().findViewById<OneLineEditRow>(R.id.etPaymentOptionDetails)
                    payloadTextView.setText(it.payload)
                    payloadTextView.setHint(it.hint)

                    setVisible(requireView().findViewById<OneLineEditRow>(R.id.etPaymentOptionDetails), it.detailsEnabled)
                    setVisible(requireView().findViewById<View>(R.id.divider), it.detailsEnabled)
                    setVisible(requireView().findViewById<TextView>(R.id.tvDetailsHint), it.detailsEnabled)
                }
                else -> {}
            }
        }

        observeEvents(viewModel.getEvents()) {
            when (it) {
                Event.Dismiss -> {
                    // Looks up the view through the nullable view property, so an event arriving
                    // without a view does nothing.
                    val titleEt = this@EditPaymentOptionFragment.view?.findViewById<AutoCompleteTextView>(R.id.etPaymentOptionTitle)
                    if (titleEt != null) {
                        showKeyboardOnView(titleEt)
                    }
                }
                is Event.OptionSaved -> {
                    // Logs the event first, then hides the keyboard before leaving the screen.
                    // Finish below does the same steps without logging.
                    analytics.logEventWithParams("payment_option_saved", ScreenParamsBuilder(this,it))
                    hideKeyboardFromFragment(this)
                    navigateBack(this)
                }
                Event.Finish -> {
                    hideKeyboardFromFragment(this)
                    navigateBack(this)
                }
                Event.ConfirmDiscard -> {
                    // The negative button discards through DiscardClickHandler. The positive
                    // button keeps the user on the screen.
                    MaterialAlertDialogBuilder(requireContext(), R.style.DiscardDialogTheme)
                        .setMessage(R.string.text_discard_changes)
                        .setNegativeButton(R.string.text_discard, DiscardClickHandler(this))
                        .setPositiveButton(R.string.text_keep_editing, KeepEditingClickHandler)
                        .show()
                }
                is Event.TypeSelected -> {
                    // Sends the current type to the type picker dialog under this extra key.
                    val bundle = Bundle().apply { putString("Editor.PAYMENT_OPTION_TYPE_EXTRA", it.optionType) }
                    navigateTo(this, R.id.action_editPaymentOptionFragment_to_editOptionTypesBottomDialog, bundle)
                }
                else -> {}
            }
        }

        // Each listener is a separate handler object given this fragment. They reach the view
        // model through getViewModel.
        requireView().findViewById<MaterialButton>(R.id.btnTopBarSave).setOnSafeClickListener(SaveClickHandler(this))

        requireView().findViewById<AppCompatImageView>(R.id.btnTopBarClose).setOnSafeClickListener(CloseClickHandler(this))

        requireView().findViewById<AutoCompleteTextView>(R.id.etPaymentOptionTitle).addTextChangedListener(TitleTextWatcher(this))

        requireView().findViewById<OneLineEditRow>(R.id.etPaymentOptionDetails)
            .setDetailsTextHandler(DetailsTextHandler(this))

        requireView().findViewById<TwoLineRow>(R.id.vPaymentOptionType).setOnSafeClickListener(TypeClickHandler(this))
        // Results posted under this key are handled by PaymentOptionResultHandler for as long as
        // this view is registered.
        registerEditorCallback(this,
            "PaymentOptionEditor.KEY",
            PaymentOptionResultHandler(this))


        analytics.logEvent("payment_option_shown")
    }

    /**
     * Back is handed to the view model's close logic. Any navigation then comes from the events
     * observed in onViewCreated.
     */
    override fun onBackPressed(): Boolean {
        viewModel.onCloseClicked()
        return false
    }

    /**
     * In a dark theme, the status bar and toolbar get appColorBackground when isScrolled is true
     * and appColorSurface otherwise. In a light theme, only the toolbar elevation changes: 0 when
     * isScrolled is true, otherwise 4 dp converted to pixels.
     */
    override fun onAtEdgeChanged(isScrolled: Boolean) {
        if(isDarkTheme(requireContext())){
            val color = getThemeColor(requireContext(), if(isScrolled) R.attr.appColorBackground else R.attr.appColorSurface)

            setStatusBarColor(color)
            view?.findViewById<View>(R.id.toolbar)?.setBackgroundColor(color)
        }else{
            view?.findViewById<View>(R.id.toolbar)?.elevation = if(isScrolled) 0F else dpToPx(4)
        }
    }
}
