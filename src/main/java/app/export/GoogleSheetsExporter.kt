/*
 * Uploads a report as a new Google Sheets spreadsheet, using a credential that setData supplies
 * first, then fits the column widths and returns the spreadsheet's URL. export builds one grid of
 * string cells from the report's formatted lines and titles the spreadsheet through
 * ReportTitleBuilder. It then makes two blocking network calls: create, then a batch update that
 * auto-resizes the columns. Each call builds a fresh Sheets client from the shared lazy transport
 * and JSON factory.
 */
package app.export

import android.content.Context
import app.network.BaseUrls
import app.reports.ReportTitleBuilder
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.HttpTransport
import com.google.api.client.json.jackson2.JacksonFactory
import com.google.api.services.sheets.v4.Sheets
import com.google.api.services.sheets.v4.model.AutoResizeDimensionsRequest
import com.google.api.services.sheets.v4.model.BatchUpdateSpreadsheetRequest
import com.google.api.services.sheets.v4.model.CellData
import com.google.api.services.sheets.v4.model.DimensionRange
import com.google.api.services.sheets.v4.model.ExtendedValue
import com.google.api.services.sheets.v4.model.GridData
import com.google.api.services.sheets.v4.model.GridProperties
import com.google.api.services.sheets.v4.model.Request
import com.google.api.services.sheets.v4.model.RowData
import com.google.api.services.sheets.v4.model.Sheet
import com.google.api.services.sheets.v4.model.SheetProperties
import com.google.api.services.sheets.v4.model.Spreadsheet
import com.google.api.services.sheets.v4.model.SpreadsheetProperties
import com.mivotor.invoices.data.entities.reports.Report
import saldo.invoice.app.R

/**
 * @param ctx context used to resolve the application name.
 */
class GoogleSheetsExporter(
    private val ctx: Context,
    private val getExportFileNameForReport: ReportTitleBuilder,
) : Exporter<GoogleAccountCredential, String?> {
    /**
     * Created on first use and shared by every Sheets client this exporter builds.
     */
    private val httpTransport: HttpTransport by lazy { AndroidHttp.newCompatibleTransport() }
    private val jsonFactory: JacksonFactory by lazy { JacksonFactory.getDefaultInstance() }
    /**
     * Null until setData runs; createSheetsService passes it as-is to the builder.
     */
    private var credential: GoogleAccountCredential? = null

    override fun setData(data: GoogleAccountCredential) {
        credential = data
    }

    override fun export(report: Report): String? {
        val rows = mutableListOf<RowData>()

        // Each formatted line becomes one row and each value becomes a cell entered as a string,
        // so numbers arrive as text.
        report.formattedReport.lines.forEach { columns ->
            val cells = mutableListOf<CellData>()
            columns.forEach { column ->
                cells += CellData()
                    .setUserEnteredValue(ExtendedValue().setStringValue(column))
            }
            rows += RowData().setValues(cells)
        }

        val sheetData = GridData()
            .setStartRow(0)
            .setStartColumn(0)
            .setRowData(rows)

        val sheet = Sheet()
            .setData(listOf(sheetData))

        val sheetProperties = SheetProperties()
        // With rowCount 10 the grid gets 11 rows, and the first row stays frozen while scrolling.
        val gridProperties = GridProperties()
            .setColumnCount(report.formattedReport.columnCount)
            .setRowCount(report.formattedReport.rowCount + 1)
            .setFrozenRowCount(1)

        sheetProperties.setGridProperties(gridProperties)
        sheet.setProperties(sheetProperties)

        val spreadsheet = Spreadsheet()
            .setSheets(listOf(sheet))

        val spreadsheetProperties = SpreadsheetProperties()
        spreadsheetProperties.setTitle(getExportFileNameForReport.buildTitle(report.dataReport.reportType))
        spreadsheet.setProperties(spreadsheetProperties)

        // Creates the spreadsheet. The response carries the id, sheet ids and URL used below.
        val result = createSheetsService().spreadsheets()
            .create(spreadsheet)
            .execute()

        // Resizes columns from index 0 up to columnCount, end exclusive, on the first sheet of the
        // new spreadsheet so they fit their content.
        createSheetsService().spreadsheets()
            .batchUpdate(
                result.spreadsheetId, BatchUpdateSpreadsheetRequest().setRequests(
                    listOf(
                        Request().setAutoResizeDimensions(
                            AutoResizeDimensionsRequest().setDimensions(
                                DimensionRange()
                                    .setSheetId(result.sheets.first().properties.sheetId)
                                    .setDimension("COLUMNS")
                                    .setStartIndex(0)
                                    .setEndIndex(report.formattedReport.columnCount)
                            )
                        ))
                )
            )
            .execute()

        return result.spreadsheetUrl
    }

    /**
     * Builds a new client bound to the current credential and named after the app's string
     * resource.
     */
    private fun createSheetsService(): Sheets {
        return Sheets.Builder(httpTransport, jsonFactory, credential)
            .setApplicationName(ctx.getString(R.string.app_name))
            // The Sheets server is a setting (`sheets.url`), so a run can point it at this machine.
            .setRootUrl(BaseUrls.get("sheets.url", Sheets.DEFAULT_ROOT_URL))
            .build()
    }
}
