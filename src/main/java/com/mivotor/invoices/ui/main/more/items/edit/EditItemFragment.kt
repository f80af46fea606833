/*
 * Runs an item editor screen. The fragment inflates its binding and gets its dependencies injected
 * in onCreate. In onViewCreated it links the view model to the screen: whole states go to a
 * renderer, one-off events become keyboard, snackbar, dialog or navigation actions, and search
 * results fill the autocomplete adapter. The item from the arguments is loaded only after these
 * observers are registered. Back presses go to the view model instead of closing the screen
 * directly.
 */
package com.mivotor.invoices.ui.main.more.items.edit

import app.analytics.logEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.attrs2.makeErrorSnackbar
import app.itemeditor.EditState as Event
import app.itemeditor.EditUiState as ViewState
import app.itemeditor.FragmentBinder
import app.itemeditor.ItemEditorViewModel
import app.itemeditor.ItemsAutocompleteAdapter
import app.itemeditor.ViewStateRenderer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mivotor.invoices.data.entities.Item
import com.mivotor.invoices.ui.base.BindingBaseFragment
import databinding.FragmentEditItemBinding
import app.ui.util.hideKeyboardFromFragment
import app.ui.util.showKeyboardOnView
import app.invoice.document.AmountFormatProvider
import app.invoice.document.PriceFormatter
import javax.inject.Inject
import livedata.observeLiveData
import livedata.observeViewStates
import saldo.invoice.app.R
import saldo.utils.entities.Currency

class EditItemFragment : BindingBaseFragment<FragmentEditItemBinding>() {

    @Inject
    lateinit var getCurrentAmountFormat: AmountFormatProvider

    @Inject
    lateinit var formatPrice: PriceFormatter

    @Inject
    lateinit var itemsAutocompleteAdapter: ItemsAutocompleteAdapter

    internal val viewModel: ItemEditorViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return FragmentEditItemBinding.inflate(inflater).also(attachViews).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each emitted state builds a new ViewStateRenderer, which is applied to the current
        // binding.
        observeViewStates(viewModel.states, ::updateUI)

        observeLiveData(viewModel.events, ::handleEvent)

        // Results go to the adapter with the currency from the arguments. A missing currency
        // argument gives null.
        observeLiveData(viewModel.searchResults) { items ->
            itemsAutocompleteAdapter.submitList(
                items,
                arguments?.getParcelable<Currency>("Editor.CURRENCY_EXTRA")
            )
        }

        // Loading after the observers are set up lets this view receive the states and events it
        // causes. A missing item argument passes null.
        viewModel.loadItem(arguments?.getParcelable<Item>("ItemEditor.ITEM_EXTRA"))
        withBinding(FragmentBinder(this))
        analytics.logEvent("item_shown")

    }

    private fun updateUI(state: ViewState) {
        withBinding(ViewStateRenderer(state))
    }

    private fun handleEvent(event: Event) {
        when (event) {
            is Event.Confirm -> binding?.etItemTitle?.run { showKeyboardOnView() }
            is Event.Close -> binding?.tvUnitPrice?.priceView?.run { showKeyboardOnView() }
            is Event.Cancel -> { hideKeyboardFromFragment(); closeFragment() }
            is Event.Remove -> requireView().makeErrorSnackbar(
                getNonNullContext().getString(event.textRes)
            ).show()

            is Event.ItemSelected -> {
                hideKeyboardFromFragment()
                // The chosen item goes back to the caller under the listed request and key names.
                // The keyboard is hidden first, as in the cancel case.
                returnData("ItemEditor.SET_ITEM", event.item, "ItemEditor.KEY")
            }

            is Event.Idle -> MaterialAlertDialogBuilder(
                getNonNullContext(),
                R.style.DiscardDialogTheme
            ).setMessage(R.string.text_discard_changes)
                .setNegativeButton(R.string.text_discard, DiscardClickListener(this))
                .setPositiveButton(R.string.text_keep_editing, KeepEditingClickListener)
                .show()

        }
    }


    override fun onBackPressed(): Boolean {
        viewModel.onCloseClicked()
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection happens here, before onViewCreated uses the injected adapter.
        content.injectEditItemFragment(this)
    }

    /**
     * All wiring is done in onViewCreated, so nothing is needed here.
     */
    override fun onBindingReady() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
