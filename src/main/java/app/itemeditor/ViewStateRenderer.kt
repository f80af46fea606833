/*
 * Applies a single EditUiState to the edit-item binding. It is built with one state and then
 * invoked with the binding; each branch changes only the views that state concerns, and Hide
 * changes nothing.
 */
package app.itemeditor

import androidx.core.view.isVisible
import databinding.FragmentEditItemBinding
import saldo.utils.view.PriceEditText

class ViewStateRenderer(private val state: EditUiState) :
    (FragmentEditItemBinding) -> Unit {

    override fun invoke(binding: FragmentEditItemBinding) {
        when (state) {
            is EditUiState.TextState -> binding.etItemTitle.setText(state.text)
            is EditUiState.PriceState -> PriceEditText.setPriceValue(
                binding.tvUnitPrice.priceView,
                state.price,
                false
            )
            is EditUiState.Loading -> binding.vLoading.isVisible = true
            is EditUiState.EnabledState -> binding.toolbar.btnTopBarSave.isEnabled = state.enabled
            is EditUiState.TaxToggleState -> {
                // This also triggers FragmentBinder's tax switch listener, which ignores it
                // because the switch is not pressed.
                binding.switchTax.isChecked = state.taxEnabled
                // The tax name field is shown only while tax is enabled.
                binding.etTaxName.isVisible = state.taxEnabled
            }
            is EditUiState.TaxNameState -> binding.etTaxName.setText(state.taxName)
            is EditUiState.PercentageState -> binding.etTaxName.percentageView.setPercentageValue(
                state.percentage,
                true
            )
            is EditUiState.Hide -> Unit
        }
    }
}
