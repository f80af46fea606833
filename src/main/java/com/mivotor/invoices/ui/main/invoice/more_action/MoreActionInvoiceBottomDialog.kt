/*
 * Shows a bottom dialog with delete, duplicate and print buttons for an invoice. The view model is
 * built from the host activity's store and factory, so the dialog shares one InvoiceEditViewModel
 * instance with other activity-scoped users. onCreateView inflates the layout, then onViewCreated
 * wires a click listener to each button and observes the view model's states, switching each
 * button's enabled flag from ButtonsState updates.
 */
package com.mivotor.invoices.ui.main.invoice.more_action

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.createViewModelLazy
import com.mivotor.invoices.ui.base.BaseBottomDialog
import listeners.DeleteClickListener
import listeners.DuplicateClickListener
import listeners.PrintClickListener
import livedata.observeViewStates
import saldo.invoice.app.R
import app.invoice.actions.InvoiceEditViewModel
import app.invoice.actions.InvoiceUiState
import app.ui.util.setOnSafeClickListenerWithDefaults

class MoreActionInvoiceBottomDialog : BaseBottomDialog() {
    
    /**
     * Created lazily on first access, which must come after attachment; because the store is the
     * activity's, the instance outlives this dialog.
     */
    private val viewModel: InvoiceEditViewModel by 
        createViewModelLazy(
            InvoiceEditViewModel::class,
            MoreActionViewModelStoreProvider(this),
            MoreActionActivityProvider(this)
        )
    
    // Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.bottom_dialog_more_action, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    // UI
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Buttons
        val listenerDelete = DeleteClickListener(this)
        requireView().findViewById<TextView>(R.id.btnDelete)
            .setOnSafeClickListenerWithDefaults(listener = listenerDelete)
            
        val listenerDup = DuplicateClickListener(this)
        requireView().findViewById<TextView>(R.id.btnDuplicate)
            .setOnSafeClickListenerWithDefaults(listener = listenerDup)
            
        val listenerPrint = PrintClickListener(this)
        requireView().findViewById<TextView>(R.id.btnPrint)
            .setOnSafeClickListenerWithDefaults(listener = listenerPrint)
        
        // Observe
        observeViewStates(viewModel.allStates) { state ->
            if (state is InvoiceUiState.ButtonsState) {
                // Only ButtonsState updates touch the buttons; any other state is skipped, leaving
                // the last enabled flags in place.
                requireView().findViewById<TextView>(R.id.btnDelete).isEnabled = state.canDelete
                requireView().findViewById<TextView>(R.id.btnDuplicate).isEnabled = state.canShare
                requireView().findViewById<TextView>(R.id.btnPrint).isEnabled = state.canCopy
            }
        }
    }
}
