/*
 * Connects the edit-item views to the fragment's view model when it is invoked with the binding.
 * Each listener set here turns a user action into one view model call: picking a suggestion,
 * editing the price, title, tax name or rate, toggling tax, or tapping close or save. Suggestion
 * picks and saves send an analytics event first. Title and tax name text is trimmed on the way.
 * The tax switch reports only presses, so updates made in code do not loop back.
 */
package app.itemeditor

import android.text.Editable
import android.text.TextWatcher
import android.widget.CompoundButton
import app.ui.util.setOnSafeClickListenerWithDefaults
import com.mivotor.invoices.ui.main.more.items.edit.EditItemFragment
import databinding.FragmentEditItemBinding
import saldo.utils.view.PriceEditText

class FragmentBinder(
    private val fragment: EditItemFragment
) : (FragmentEditItemBinding) -> Unit {

    override fun invoke(binding: FragmentEditItemBinding) {
        binding.rvItems.apply {
            fragment.itemsAutocompleteAdapter.apply {
                // Focus returns to the list, and searchResults is cleared to empty the suggestions
                // before editItem receives the picked item.
                onItemSelected = { item ->
                    binding.rvItems.requestFocus()
                    val viewModel = fragment.viewModel
                    if (item != null) {
                        viewModel.analyticsCore.sendEvent("item_autocomplete_selected")
                    }
                    viewModel.searchResults.setValue(emptyList())
                    viewModel.editItem(item)
                }
            }.also { adapter = it }
        }

        // Tapping the unit-price row posts EditState.Close to the view model's events.
        binding.tvUnitPrice.setOnSafeClickListenerWithDefaults { fragment.viewModel.events.setValue(EditState.Close) }
        binding.tvUnitPrice.priceView.apply {
            PriceEditText.setPriceFormatter(this, formatPrice = fragment.formatPrice)
            amountFormat = fragment.getCurrentAmountFormat.currentAmountFormat()
            // Each price the field reports is passed unchanged to onPriceChanged.
            setOnPriceChangedListener { price ->
                fragment.viewModel.onPriceChanged(price)
            }
        }
        binding.etItemTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Because of the trim, typing " Pen " reports the same name as "Pen".
                fragment.viewModel.onNameChanged(s.toString().trim())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.toolbar.btnTopBarClose.setOnSafeClickListenerWithDefaults {
            fragment.viewModel.onCloseClicked()
        }

        binding.toolbar.btnTopBarSave.setOnSafeClickListenerWithDefaults {
            fragment.viewModel.analyticsCore.sendEvent("item_save_clicked")
            fragment.viewModel.onSaveClicked()
        }

        binding.switchTax.setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            // ViewStateRenderer sets isChecked from TaxToggleState, which also fires this
            // listener; isPressed is false then, so the view model's own value is not sent back to
            // it.
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                // Only toggles made by the user are handled
                if (buttonView.isPressed) {
                    fragment.viewModel.onTaxableChanged(isChecked)
                }
            }
        })
        binding.etTaxName.percentageView.setPercentageCallbacks(
            { percentage ->
                fragment.viewModel.onTaxRateChanged(percentage!!)
            },
            {
                fragment.viewModel.onTaxOverrideClicked()
            }
        )
        binding.etTaxName.addOnTextChangedListener { s, _, _, _ ->
            fragment.viewModel.onTaxNameChanged(s.toString().trim())
        }
    }
}
