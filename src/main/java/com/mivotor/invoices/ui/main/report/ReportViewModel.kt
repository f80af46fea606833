/*
 * Backs the reports screen. It keeps the selected currency, month index and report page in a
 * SavedStateHandle. It loads payments and sales reports through injected use cases on the IO
 * dispatcher, then turns the results into ReportMessage values posted to LiveData fields the
 * screen observes. On creation it reads the currency list, stores the first currency, and on the
 * main thread refreshes the page state before starting LoadCurrenciesAction and ReportLoadingTask.
 * setMonth moves the month, recomputes the summary from the last payments report and reloads both
 * sales reports.
 */
package com.mivotor.invoices.ui.main.report

import android.app.Application
import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle

import app.analytics.Analytics
import app.attrs2.roundToDecimals
import app.base.AppViewModel
import app.di.AppInjector
import app.di2.CurrencyProvider
import app.di2.MoneyFormatter
import app.invoice.document.PercentFormatter
import app.report.chart.LoadCurrenciesAction
import app.report.chart.ReportEvent
import app.report.chart.ReportLoadingTask
import app.report.chart.ReportMessage
import app.reports.CurrencyListUseCase
import app.reports.FilteredSalesReportUseCase
import app.reports.JournalReportCoroutine
import app.reports.JournalReportUseCase
import app.reports.PaymentsReportCoroutine
import app.reports.PaymentsReportUseCase
import app.reports.ReportTitleBuilder
import app.reports.SalesFilterReportCoroutine
import app.reports.SalesReportCoroutine
import app.reports.SalesReportUseCase
import app.rx.events.SingleEventLiveData
import app.ui.util.millisInUtc
import export.CredentialExportHolder
import export.StringExportHolder
import export.UriExportHolder
import logging.Logger

import com.mivotor.invoices.data.entities.reports.DataReport
import com.mivotor.invoices.data.entities.reports.Report
import com.mivotor.invoices.data.entities.reports.ReportField
import com.mivotor.invoices.data.entities.reports.ReportFilter
import com.mivotor.invoices.data.entities.reports.ReportType

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.joda.time.LocalDate

import saldo.invoice.app.R
import saldo.utils.entities.Currency
import saldo.utils.entities.Money

/**
 * Injected fields are lateinit, so any loader that touches them before setAppComponent has filled
 * them throws UninitializedPropertyAccessException.
 */
class ReportViewModel(
    application: Application,
    val savedStateHandle: SavedStateHandle
) : AppViewModel(application) {

    /**
     * Read back from saved state by getCurrentReportPage and mapped to a journal type by
     * getReportType.
     */
    enum class ReportPage {
        PAYMENTS,
        SALES
    }

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var currencies: CurrencyListUseCase

    @Inject
    lateinit var currencyProvider: CurrencyProvider

    @Inject
    lateinit var paymentsReport: PaymentsReportUseCase

    @Inject
    lateinit var salesByClientReport: SalesReportUseCase

    @Inject
    lateinit var salesByItemReport: FilteredSalesReportUseCase

    @Inject
    lateinit var reportForExport: JournalReportUseCase

    /**
     * Exposed to callers under the name exportReportToCsv further down.
     */
    @Inject
    lateinit var reportStore: UriExportHolder

    @Inject
    lateinit var clientStore: StringExportHolder

    @Inject
    lateinit var itemStore: CredentialExportHolder

    @Inject
    lateinit var reportsRepository: ReportTitleBuilder

    @Inject
    lateinit var priceFormatter: MoneyFormatter

    @Inject
    lateinit var percentageFormatter: PercentFormatter

    @Inject
    lateinit var analyticsCore: Analytics

    /**
     * Every ReportMessage state is lazy and is fed with postValue, so the loaders may update it
     * from IO threads.
     */
    val paymentsPageState by lazy { MutableLiveData<ReportMessage>() }

    val salesPageState by lazy { MutableLiveData<ReportMessage>() }

    val summaryState by lazy { MutableLiveData<ReportMessage>() }

    val exportEnabledState by lazy { MutableLiveData<ReportMessage>() }

    val monthState by lazy { MutableLiveData<ReportMessage>() }

    val receivedState by lazy { MutableLiveData<ReportMessage>() }

    val pastMonthState by lazy { MutableLiveData<ReportMessage>() }

    val trendState by lazy { MutableLiveData<ReportMessage>() }

    val waitingState by lazy { MutableLiveData<ReportMessage>() }

    val overdueState by lazy { MutableLiveData<ReportMessage>() }

    val clientsCountState by lazy { MutableLiveData<ReportMessage>() }

    val itemsCountState by lazy { MutableLiveData<ReportMessage>() }

    /**
     * Kotlin runs initializers in textual order, so this block may only touch the two page states
     * declared above it; a lazy delegate used before its declaration is still null.
     */
    init {
        updatePageState()
    }

    val reportData by lazy { MutableLiveData<Pair<DataReport, Currency>>() }

    val salesByClientData by lazy { MutableLiveData<Pair<DataReport, Currency>>() }

    val salesByItemData by lazy { MutableLiveData<Pair<DataReport, Currency>>() }

    val events by lazy { SingleEventLiveData<ReportEvent>() }

    /**
     * Holds all twelve ReportMessage states in one list, exposed as viewState.
     */
    private val uiStates = listOf(
        paymentsPageState,
        salesPageState,
        summaryState,
        monthState,
        exportEnabledState,
        pastMonthState,
        trendState,
        receivedState,
        waitingState,
        overdueState,
        clientsCountState,
        itemsCountState
    )

    /**
     * If the currency list is non-empty, the first currency becomes the saved selection before
     * LoadCurrenciesAction starts. The main-thread block then always starts LoadCurrenciesAction
     * again together with ReportLoadingTask.
     */
    init{
        launchIo {
            val currencies = currencies.getCurrencies()
            if (currencies.isNotEmpty()) {
                savedStateHandle[CURRENT_CURRENCY] = currencies.first()
                launchIo(LoadCurrenciesAction(this@ReportViewModel))
            }

            launchMain {
                updatePageState()

                launchIo(LoadCurrenciesAction(this@ReportViewModel))
                launchIo(ReportLoadingTask(this@ReportViewModel))
            }
        }
    }
    

    /**
     * postValue lets export tasks toggle the export control from a background thread.
     */
    fun updateExportEnabled(enabled: Boolean) {
        exportEnabledState.postValue(ReportMessage.VisibilityChanged(enabled))
    }

    /**
     * Stores the month index first, because the three derived values below read it back through
     * getCurrentMonth. For example, index 9 moves two months back from today, shows the month
     * text, and keeps the forward controls enabled because 9 < 11. Index 11 disables them, and
     * index 0 hides the text.
     */
    fun updateMonth(month: Int) {
        savedStateHandle[CURRENT_MONTH] = month
        val monthTextVisible = getCurrentMonth() > 0
        val newDateText = LocalDate().minusMonths(11 - getCurrentMonth()).toString("MMMM YYYY")
        val monthControlsEnabled = getCurrentMonth() < 11
        monthState.postValue(
            ReportMessage.TextVisibilityChanged(
                monthTextVisible,
                newDateText,
                monthControlsEnabled
            )
        )
    }

    /**
     * Each page state gets true only when its page is selected; with no saved page, PAYMENTS is
     * assumed.
     */
    fun updatePageState() {
        salesPageState.postValue(ReportMessage.LoadingChanged(getCurrentReportPage() == ReportPage.SALES))
        paymentsPageState.postValue(ReportMessage.EmptyChanged(getCurrentReportPage() == ReportPage.PAYMENTS))
    }

    /**
     * Uses the line at the current month index, so the report must have at least that many lines
     * plus one. first throws if a RECEIVED, WAITING or OVERDUE field is missing, and the casts
     * require Money values.
     */
    fun updateSummary(report: DataReport) {
        val currentMonth = report.reportLines[getCurrentMonth()].reportFields
        val receivedAmount =
            currentMonth.first { it.type == ReportField.Type.RECEIVED }.value as Money
        val waitingAmount =
            currentMonth.first { it.type == ReportField.Type.WAITING }.value as Money
        val overdueAmount =
            currentMonth.first { it.type == ReportField.Type.OVERDUE }.value as Money
        receivedState.postValue(
            ReportMessage.SubtitleChanged(
                priceFormatter.formatPrice(
                    receivedAmount, getCurrentCurrency().symbol
                )
            )
        )
        waitingState.postValue(
            ReportMessage.MessageChanged(
                priceFormatter.formatPrice(
                    waitingAmount, getCurrentCurrency().symbol
                )
            )
        )
        overdueState.postValue(
            ReportMessage.ErrorChanged(
                priceFormatter.formatPrice(
                    overdueAmount, getCurrentCurrency().symbol
                )
            )
        )
        // At index 0, getOrNull(-1) returns null, so the previous amount falls back to zero and
        // the trend stays hidden.
        val previousMonth = report.reportLines.getOrNull(getCurrentMonth() - 1)
        val previousMonthAmount = if (previousMonth != null) {
            previousMonth.reportFields.first { it.type == ReportField.Type.RECEIVED }.value as Money
        } else {
            Money.ZERO
        }

        // Equal amounts count as a downward trend, but isTrendVisible then hides it.
        val isTrendUp = receivedAmount > previousMonthAmount
        val isTrendVisible =
            previousMonth != null && receivedAmount != previousMonthAmount
        val trendIcon = if (isTrendUp) R.drawable.ic_trend_up else R.drawable.ic_trend_down
        val percent = when (isTrendUp) {
            true -> {
                // When the smaller month is zero, no ratio is computed and the change is shown as
                // 100. For example, received 500 against a previous 0 gives an upward trend of
                // 100.
                if (previousMonthAmount != Money.ZERO) {
                    roundToDecimals(100.0 - previousMonthAmount.percentageFrom(receivedAmount), 0)
                } else {
                    100.0
                }
            }
            else -> {
                if (receivedAmount != Money.ZERO) {
                    roundToDecimals(100.0 - receivedAmount.percentageFrom(previousMonthAmount), 0)
                } else {
                    100.0
                }
            }
        }
        val trendPercentage =
            percentageFormatter.format(
                percent
            )
        trendState.postValue(
            ReportMessage.CountTextChanged(
                isTrendVisible,
                trendIcon,
                trendPercentage
            )
        )
        // Shows the previous month's received amount, which is zero at index 0.
        val lastMonthText = context.getString(
            R.string.text_report_receive_past_month,
            priceFormatter.formatPrice(previousMonthAmount, getCurrentCurrency().symbol)
        )
        pastMonthState.postValue(ReportMessage.TitleChanged(lastMonthText))
    }

    /**
     * The payments report covers all months, so the month is reset to 11 before updateSummary
     * reads it. reportData keeps this report for setMonth to reuse.
     */
    suspend fun loadPaymentsReport() {
        val paymentsReport = withContext(
            Dispatchers.IO,
            { PaymentsReportCoroutine(paymentsReport, getCurrentCurrency()).run() }
        )
        reportData.postValue(paymentsReport.dataReport to getCurrentCurrency())
        updateMonth(11)
        updateSummary(paymentsReport.dataReport)
    }

    suspend fun loadSalesByClient() {
        // Converts the month index to a months-back offset. Index 9 gives 2, so the range runs
        // from the first day of the month two months ago to the day before the first of the next
        // month, which is that month's last day.
        val month = 11 - getCurrentMonth()
        val startDate = LocalDate().withDayOfMonth(1).minusMonths(month)
        val endDate = startDate.plusMonths(1).minusDays(1)
        // The log tag names the client report here, but the same text is also logged by
        // loadSalesByItem.
        Logger.d(
            "buildSalesByClientReport: ${
                startDate.toString("dd.MM.yyyy")
            } - ${
                endDate.toString(
                    "dd.MM.yyyy"
                )
            }"
        )
        val report = withContext(
            Dispatchers.IO,
            { SalesReportCoroutine(
                salesByClientReport,
                ReportFilter(
                    getCurrentCurrency(),
                    startDate.millisInUtc,
                    endDate.millisInUtc
                )
            ).run() }
        )
        // The count text uses the number of report lines, one per reported entry.
        salesByClientData.postValue(report.dataReport to getCurrentCurrency())
        clientsCountState.postValue(
            ReportMessage.AmountChanged(
                context.getString(
                    R.string.text_report_x_total,
                    report.dataReport.reportLines.size
                )
            )
        )
    }

    /**
     * Uses the same month range as loadSalesByClient but the filtered item use case. Its count is
     * posted as a DateChanged message on itemsCountState.
     */
    suspend fun loadSalesByItem() {
        val month = 11 - getCurrentMonth()
        val startDate = LocalDate().withDayOfMonth(1).minusMonths(month)
        val endDate = startDate.plusMonths(1).minusDays(1)
        Logger.d(
            "buildSalesByClientReport: ${
                startDate.toString("dd.MM.yyyy")
            } - ${
                endDate.toString(
                    "dd.MM.yyyy"
                )
            }"
        )
        val report = withContext(
            Dispatchers.IO,
            { SalesFilterReportCoroutine(
                salesByItemReport,
                ReportFilter(
                    getCurrentCurrency(),
                    startDate.millisInUtc,
                    endDate.millisInUtc
                )
            ).run() }
        )
        salesByItemData.postValue(report.dataReport to getCurrentCurrency())
        itemsCountState.postValue(
            ReportMessage.DateChanged(
                context.getString(
                    R.string.text_report_x_total,
                    report.dataReport.reportLines.size
                )
            )
        )
    }

    /**
     * Runs sequentially in the caller's coroutine, so the client report starts only after the item
     * report has finished.
     */
    suspend fun loadReports() {
        loadSalesByItem()
        loadSalesByClient()
    }

    /**
     * A currency stored by the init block wins; otherwise currencyProvider supplies the default.
     */
    fun getCurrentCurrency(): Currency =
        savedStateHandle[CURRENT_CURRENCY] ?: currencyProvider.getCurrency()

    // Month index 11 is the current month, lower values go back in time
    fun getCurrentMonth(): Int = savedStateHandle[CURRENT_MONTH] ?: 11

    fun getCurrentReportPage(): ReportPage = savedStateHandle[CURRENT_REPORT_PAGE] ?: ReportPage.PAYMENTS

    /**
     * Reads the report type and currency before switching to IO, so the export uses the selection
     * as it was when called.
     */
    suspend fun fetchReportForExport(): Report {
        val reportType = getReportType()
        val currency = getCurrentCurrency()

        return withContext(
            Dispatchers.IO,
            { JournalReportCoroutine(reportForExport, reportType, currency).run() }
        )
    }

    /**
     * Every page other than PAYMENTS maps to the sales journal.
     */
    fun getReportType(): ReportType =
        if (getCurrentReportPage() == ReportPage.PAYMENTS) {
            ReportType.PAYMENTS_JOURNAL
        } else {
            ReportType.SALES_JOURNAL
        }

    /**
     * Returns early for the same month, which avoids a redundant reload. Otherwise the summary is
     * rebuilt from the cached payments report without refetching it, and only the two sales
     * reports are loaded again. reportData.value may lag behind a postValue that has not yet been
     * delivered.
     */
    fun setMonth(month: Int) {
        if (month == getCurrentMonth()) {
            return
        }
        Logger.d("setMonth $month")
        updateMonth(month)
        reportData.value?.let { updateSummary(it.first) }
        launchIo { loadReports() }
    }

    /** The names the screen and its tasks read these under. */
    val viewState get() = uiStates
    val getCurrencies get() = currencies
    val exportReportToCsv get() = reportStore
    val exportReportToPdf get() = clientStore
    val exportReportToGoogleSheet get() = itemStore
    val getExportFileNameForReport get() = reportsRepository
    /**
     * The JvmName renames the getter, because the default getCurrentCurrency would clash with the
     * function of the same JVM signature above; the three annotations below do the same.
     */
    @get:JvmName("currentCurrencyValue")
    val currentCurrency get() = getCurrentCurrency()
    @get:JvmName("currentMonthValue")
    val currentMonth get() = getCurrentMonth()
    @get:JvmName("currentReportPageValue")
    val currentReportPage get() = getCurrentReportPage()
    @get:JvmName("reportTypeValue")
    val reportType get() = getReportType()

    /** Runs [block] on the IO dispatcher in this view model's scope. */
    fun launch(block: suspend kotlinx.coroutines.CoroutineScope.() -> Unit) = launchIo(block)

    override fun setAppComponent(component: AppInjector) {
        component.injectReportHelper(this)
    }

    /**
     * Keys under which the selected currency, month index and report page survive in the
     * SavedStateHandle.
     */
    companion object {
        private const val CURRENT_CURRENCY = "currentCurrency"
        private const val CURRENT_MONTH = "currentMonth"
        private const val CURRENT_REPORT_PAGE = "currentReportPage"
    }
}
