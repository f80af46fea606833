/*
 * Shows a bottom dialog that lists amount formats from the view model and hands the tapped format
 * back to the caller through returnData under fixed extra and key strings. The dialog is injected
 * in onCreate, then onViewCreated binds the adapter and the click callback.
 */
package com.mivotor.invoices.ui.main.more.settings.amount

import amountlist.AmountsAdapter
import amountlist.AmountsViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.mivotor.invoices.ui.base.BaseBottomDialog
import livedata.observeLiveData
import saldo.invoice.app.R

class SelectAmountDialog : BaseBottomDialog() {

    val viewModel: AmountsViewModel by viewModels { viewModelFactory }

    lateinit var amountsAdapter: AmountsAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.bottom_dialog_settings_amount,
            container, false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before onViewCreated, which reads the lateinit amountsAdapter;
        // reading it earlier throws. The lazy viewModel is first touched there too.
        getAppComponent().injectSelectAmountDialog(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rvAmounts = requireView().findViewById<RecyclerView>(R.id.rvAmounts)
        rvAmounts.adapter = amountsAdapter

        observeLiveData(viewModel.amountFormats) { amounts ->
            amountsAdapter.items.clear()
            amountsAdapter.items.addAll(amounts)
            // The items list is edited in place, so the adapter has to be told to redraw every
            // row.
            amountsAdapter.notifyDataSetChanged()
        }

        // The callback is set after binding, but rows can only be tapped once the view is shown,
        // so ordering here is harmless.
        amountsAdapter.onAmountFormatClick = { amountFormat ->
            returnData("SettingsEditor.AMOUNT_FORMAT_EXTRA", amountFormat, "SettingsEditor.KEY")
        }
    }
}
