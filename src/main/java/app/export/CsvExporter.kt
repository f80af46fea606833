/*
 * Writes a report as CSV to a content Uri that setData supplies first. export returns true when
 * writing finishes, and false after logging a file or I/O error.
 */
package app.export

import android.content.Context
import android.net.Uri
import app.attrs2.logError
import logging.Logger
import com.mivotor.invoices.data.entities.reports.Report
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * @param ctx context used to open the target file.
 */
class CsvExporter(private val ctx: Context) : Exporter<Uri, Boolean> {
    /**
     * Must be set through setData before export runs, or reading it throws.
     */
    private lateinit var uri: Uri

    override fun setData(data: Uri) {
        uri = data
    }

    override fun export(report: Report) = try {
        val contentResolver = ctx.contentResolver
        // Every cell is quoted, so the row [a, b] becomes "a","b" followed by a newline.
        val csv = buildString {
            report.formattedReport.lines.forEach { row ->
                append(row.joinToString(separator = ",", transform = QuoteFunction))
                append('\n')
            }
        }

        // Mode "w" opens the target for writing, and use closes both the descriptor and the
        // stream.
        contentResolver.openFileDescriptor(uri, "w")?.use {
            FileOutputStream(it.fileDescriptor).use { fos ->
                csv.toByteArray().run { fos.write(this) }
            }
        }

        true
    } catch (e: FileNotFoundException) {
        logError(e)
        Logger.e("CsvExportService export: $e")
        false
    } catch (e: IOException) {
        logError(e)
        Logger.e("CsvExportService export: $e")
        false
    }
}
