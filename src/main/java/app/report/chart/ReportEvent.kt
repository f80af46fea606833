package app.report.chart

import android.net.Uri
import saldo.utils.entities.Currency

/**
 * A closed set of one-off report events posted to the UI. Idle and Empty carry no data, and each
 * of the others carries the name, link, HTML, currency or page index to act on.
 */
sealed class ReportEvent {
    object Idle : ReportEvent()
    object Empty : ReportEvent()
    class ReportOpened(val reportName: String) : ReportEvent()
    class UrlOpened(val url: String) : ReportEvent()
    class UriOpened(val uri: Uri) : ReportEvent()
    class HtmlReady(val html: String, val reportName: String) : ReportEvent()
    class CurrencySelected(val activeCurrency: Currency) : ReportEvent()
    class PageSelected(val page: Int) : ReportEvent()
}
