/*
 * Shows a bottom sheet of export formats, CSV, PDF and Google Sheet, and passes the tapped choice
 * back through the base dialog's returnData.
 */
package com.mivotor.invoices.ui.main.report.pickers.export_type

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.ui.util.setOnSafeClickListener

import com.mivotor.invoices.data.entities.reports.ExportType
import com.mivotor.invoices.ui.base.BaseBottomDialog

import kotlinx.android.synthetic.main.bottom_dialog_select_export_type.*

import saldo.invoice.app.R

class SelectExportTypeBottomDialog : BaseBottomDialog() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.bottom_dialog_select_export_type, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All three options pass the same extra and key strings, so the receiver can tell them
        // apart only by the ExportType value.
        tvCsv.setOnSafeClickListener {
            returnData("ExportTypeEditor.EXPORT_TYPE_EXTRA", ExportType.CSV, "ExportTypeEditor.KEY")
        }

        tvPdf.setOnSafeClickListener {
            returnData("ExportTypeEditor.EXPORT_TYPE_EXTRA", ExportType.PDF, "ExportTypeEditor.KEY")
        }

        tvGoogleDocs.setOnSafeClickListener {
            returnData("ExportTypeEditor.EXPORT_TYPE_EXTRA", ExportType.GOOGLE_SHEET, "ExportTypeEditor.KEY")
        }
    }

}
