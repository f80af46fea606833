/*
 * Drives a monthly report screen. Chip and month-button clicks go to listener objects, while
 * view-state messages from ReportViewModel are written into text views, chips and groups. Report
 * and chart LiveData are handed to loader coroutines, and one-shot ReportEvents become navigation,
 * file pickers, Google sign-in, URL opening or an off-screen WebView. Exports follow three routes:
 * CSV through a create-document picker answered under request 456, Google Sheet through a sign-in
 * answered under request 9999, and PDF straight to ExportReportAction. googleSignInClient is
 * stored when sign-in starts and signed out once its result arrives.
 */
package com.mivotor.invoices.ui.main.report

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels

import auth.ApiScopes

import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.highlight.Highlight
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.android.gms.drive.Drive
import com.google.android.material.snackbar.Snackbar
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.util.ExponentialBackOff
import com.mivotor.invoices.data.entities.reports.ExportType
import com.mivotor.invoices.data.entities.reports.ReportType
import com.mivotor.invoices.ui.base.NestedScrolledFragment
import com.mivotor.invoices.ui.main.registerEditorCallback

import app.invoice.document.PriceFormatter
import app.di2.MoneyFormatter

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_reports.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import livedata.observeLiveData
import livedata.observeViewStates

import app.main.CurrencyListener
import app.main.CurrencyResultCallback
import app.main.ExportTypeListener
import app.main.ExportTypeResultCallback
import app.main.MainViewModel
import app.main.NavEvent
import app.main.ReportTypeExtraHandler
import app.main.ReportTypeListener

import app.report.chart.ClientChartLoader
import app.report.chart.CsvExportParamBuilder
import app.report.chart.CsvExportTask
import app.report.chart.CurrencyClickListener
import report.CurrencyCloseListener
import app.report.chart.ExportReportAction
import app.report.chart.GoogleSheetExportTask
import app.report.chart.GoogleSheetParamBuilder
import app.report.chart.ItemChartLoader
import app.report.chart.LoadCurrenciesAction
import app.report.chart.NextMonthClickListener
import app.report.chart.PaymentsClickListener
import app.report.chart.PreviousMonthClickListener
import app.report.chart.ReportDataLoader
import app.report.chart.ReportEvent
import app.report.chart.ReportEventParams
import app.report.chart.ReportLoadingTask
import app.report.chart.ReportMessage
import app.report.chart.ReportNameParamBuilder
import report.ReportWebViewClient
import app.report.chart.SalesClickListener

import saldo.invoice.app.R
import saldo.utils.entities.Currency

import spans.NonDigitSpan

import app.ui.util.dpToPx
import app.ui.util.getThemeColor
import app.ui.util.isDarkTheme
import app.ui.util.openUrl
import app.ui.util.setOnSafeClickListener
import app.attrs2.logError
import app.report.chart.value
import app.report.chart.visible
import app.report.chart.image
import app.report.chart.show
import app.report.chart.currency
import com.mivotor.invoices.ui.base.analyticsCore
import com.mivotor.invoices.ui.base.fragmentContext
import com.mivotor.invoices.ui.base.navigateToDestination

class ReportFragment : NestedScrolledFragment(), CurrencyListener, ExportTypeListener, ReportTypeListener {

    /**
     * Lateinit, so reading it through formatPriceForReport before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var prefs: MoneyFormatter

    /**
     * Read by the chart loaders through formatPrice; like prefs it must be assigned before any
     * loader runs.
     */
    @Inject
    lateinit var exportHelper: PriceFormatter

    /**
     * Names the scrolling container for the NestedScrolledFragment base class.
     */
    override fun getScrollViewId(): Int =
        R.id.reportScrollArea

    /** View cache of the synthetic view accessors: the view with this id in the screen. */
    @Suppress("UNCHECKED_CAST")
    fun <T : View?> findViewCached(id: Int): T = view?.findViewById<View>(id) as T

    /** The price formatter as the chart loaders read it. */
    val formatPrice get() = exportHelper
    /**
     * Getter for the injected MoneyFormatter, re-reading the lateinit field on each access.
     */
    val formatPriceForReport get() = prefs

    /**
     * Scoped to this fragment, so report state, events and savedStateHandle outlive configuration
     * changes but not the fragment.
     */
    val viewModel: ReportViewModel by viewModels()

    /**
     * Scoped to the activity, so back navigation events published by other screens of the same
     * activity reach this fragment.
     */
    private val sharedViewModel: MainViewModel by activityViewModels()

    /**
     * Uses synthetic view accessors, so it may only run once the view exists, which is why
     * onViewCreated calls it. The three editor keys must match the keys the editor screens send
     * their results under.
     */
    private fun setupPaymentChips() {
        registerEditorCallback("CurrencyEditor.KEY", CurrencyResultCallback(this))
        registerEditorCallback("ReportTypeEditor.KEY", ReportTypeExtraHandler(this))
        registerEditorCallback("ExportTypeEditor.KEY", ExportTypeResultCallback(this))
        chipSales.setOnSafeClickListener(action = SalesClickListener(this))
        chipPayments.setOnSafeClickListener(action = PaymentsClickListener(this))
        chipCurrency.setOnSafeClickListener(action = CurrencyClickListener(this))

        // The close icon on the currency chip gets its own listener, separate from the click on
        // the chip body.
        chipCurrency.setOnCloseIconClickListener(CurrencyCloseListener(this))

        btnMonthPrev.setOnSafeClickListener(100, PreviousMonthClickListener(this))
        btnMonthNext.setOnSafeClickListener(100, NextMonthClickListener(this))
    }

    /**
     * All observers are registered here, after the view exists, because every branch writes to
     * synthetic view accessors.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupPaymentChips()

        // A null state reaches the final branch and changes nothing.
        observeViewStates(viewModel.viewState) { viewAction ->
            when (viewAction) {
                is ReportMessage.SubtitleChanged -> {
                    // Every non-digit character gets its own NonDigitSpan covering index to index
                    // + 1 with no flags. For "$1,250" the '$' and ',' are spanned and the digits
                    // keep their plain style.
                    tvReceivedMoney.text = SpannableString(viewAction.value).apply {
                        viewAction.value.forEachIndexed { index, character ->
                            if (!character.isDigit()) setSpan(NonDigitSpan(), index, index + 1, 0)
                        }
                    }
                }

                is ReportMessage.CurrencyTextChanged -> {
                    // Visibility and text change together, so a hidden chip still holds the latest
                    // currency text.
                    chipCurrency.isVisible = viewAction.visible
                    chipCurrency.text = viewAction.value
                }

                is ReportMessage.ErrorChanged -> {
                    // Same non-digit styling as the subtitle, applied to the overdue amount.
                    tvOverdueMoney.text = SpannableString(viewAction.value).apply {
                        viewAction.value.forEachIndexed { index, character ->
                            if (!character.isDigit()) setSpan(NonDigitSpan(), index, index + 1, 0)
                        }
                    }
                }

                is ReportMessage.DateChanged -> {
                    // The inverse rule: only digits are spanned, each scaled to twice its size.
                    // For "12 items" the '1' and '2' are enlarged and the rest stays normal.
                    tvItemsTotal.text = SpannableString(viewAction.value).apply {
                        viewAction.value.forEachIndexed { index, character ->
                            if (character.isDigit()) setSpan(RelativeSizeSpan(2f), index, index + 1, 0)
                        }
                    }
                }

                is ReportMessage.AmountChanged -> {
                    // Same digit enlargement as the date branch, applied to the clients total.
                    tvClientsTotal.text = SpannableString(viewAction.value).apply {
                        viewAction.value.forEachIndexed { index, character ->
                            if (character.isDigit()) setSpan(RelativeSizeSpan(2f), index, index + 1, 0)
                        }
                    }
                }

                is ReportMessage.MessageChanged -> {
                    // Same non-digit styling, applied to the waiting amount.
                    tvWaitingMoney.text = SpannableString(viewAction.value).apply {
                        viewAction.value.forEachIndexed { index, character ->
                            if (!character.isDigit()) setSpan(NonDigitSpan(), index, index + 1, 0)
                        }
                    }
                }

                is ReportMessage.TitleChanged -> {
                    tvReceivedPastMonth.text = viewAction.value
                }

                is ReportMessage.CountTextChanged -> {
                    // Uses isGone, so a false visible flag removes the trend block from layout
                    // rather than leaving blank space.
                    vTrend.isGone = !viewAction.visible
                    tvTrendMoney.text = viewAction.value
                    vTrendArrow.setImageResource(viewAction.image)
                }

                is ReportMessage.TextVisibilityChanged -> {
                    // Previous follows visible (an older month exists) and next follows enabled (a
                    // newer month exists); only alpha changes here, the click listeners stay in place.
                    btnMonthNext.animate().alpha(if (viewAction.enabled) 1f else 0.3f)
                    btnMonthPrev.animate().alpha(if (!viewAction.visible) 0.3f else 1f)
                    tvMonth.text = viewAction.value
                }


                is ReportMessage.EmptyChanged -> {
                    // The payments group and its chip follow one flag, so the chip's checked state
                    // always matches whether the group shows.
                    paymentsGroup.isVisible = viewAction.show
                    chipPayments.isChecked = viewAction.show
                }

                is ReportMessage.LoadingChanged -> {
                    // Same pairing for the sales group and its chip.
                    salesGroup.isVisible = viewAction.show
                    chipSales.isChecked = viewAction.show
                }

                is ReportMessage.VisibilityChanged -> {
                    loadingView.isVisible = viewAction.show
                }

                null -> Unit
            }
        }

        // Each emission starts a new coroutine on a fresh MainScope, on the main dispatcher, with
        // the loader object as its block.
        observeLiveData(viewModel.reportData) { pair ->
            MainScope().launch(block = ReportDataLoader(this@ReportFragment, pair))
        }

        observeLiveData(viewModel.salesByClientData) { pair ->
            MainScope().launch(block = ClientChartLoader(this@ReportFragment, pair))
        }

        observeLiveData(viewModel.salesByItemData) { pair ->
            MainScope().launch(block = ItemChartLoader(this@ReportFragment, pair))
        }

        observeLiveData(viewModel.events) { event ->
            when (event) {
                is ReportEvent.PageSelected -> {
                    // The page index is used directly as the chart x value. For page 3 the chart
                    // animates over 300 ms to center on x = 3 against the right axis.
                    val offset = event.page.toFloat()
                    barChart
                        .centerViewToAnimated(offset, 0f, YAxis.AxisDependency.RIGHT, 300)

                    // Highlights x = offset in data set 1 with stack index -1 and dataIndex 1. The
                    // false argument stops the chart's selection listener from firing, so this
                    // programmatic highlight does not loop back as a user selection.
                    barChart.highlightValue(
                        Highlight(
                            offset,
                            1,
                            -1,
                        ).apply { dataIndex = 1 },
                        false,
                    )
                }

                is ReportEvent.CurrencySelected -> {
                    // Passes the event's currency to the currency editor under the extra key it
                    // reads.
                    navigateToDestination(
                        R.id.action_main_open_currencies,
                        Bundle().apply { putParcelable("CurrencyEditor.CURRENCY_EXTRA", event.currency) }
                    )
                }

                is ReportEvent.Empty -> activity?.let {
                    // Runs only while the fragment has an activity. It requests the two
                    // spreadsheet scopes, the Drive file scope and the email address for the
                    // sign-in.
                    val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(Scope("https://www.googleapis.com/auth/spreadsheets.readonly"))
                        .requestScopes(Scope("https://www.googleapis.com/auth/spreadsheets"))
                        .requestScopes(Drive.SCOPE_FILE)
                        .requestEmail()
                        .build()
                    val client = GoogleSignIn.getClient(fragmentContext, options)
                    // Request code 9999 routes the sign-in result to the matching branch of
                    // onActivityResult.
                    startActivityForResult(client.signInIntent, 9999)
                    // Kept so onActivityResult can sign out once the result is handled.
                    googleSignInClient = client
                }

                is ReportEvent.Idle -> navigateToDestination(R.id.action_main_open_export_types)

                is ReportEvent.UriOpened -> {
                    // The grant flags let the receiving app read and write the URI. When no app
                    // handles ACTION_VIEW for it, the exception becomes a short snackbar.
                    try {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                event.uri,
                            ).apply { addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION) },
                        )
                    } catch (exception: ActivityNotFoundException) {
                        Snackbar.make(requireView(), R.string.text_cant_open_file, Snackbar.LENGTH_SHORT).show()
                    }
                }

                is ReportEvent.UrlOpened -> openUrl(event.url)

                is ReportEvent.HtmlReady -> {
                    val html = event.html
                    val reportName = event.reportName

                    // The WebView is never added to a layout; it only renders the html, which is
                    // loaded with null base and history URLs.
                    val pdfWebView = WebView(requireContext()).apply {
                        loadDataWithBaseURL(
                            null,
                            html,
                            "text/HTML",
                            "UTF-8",
                            null,
                        )
                    }

                    // The client gets the view, this fragment, the html and the report name to
                    // work with once the page loads.
                    pdfWebView.webViewClient = ReportWebViewClient(
                        pdfWebView,
                        this,
                        html,
                        reportName,
                    )
                }

                is ReportEvent.ReportOpened -> {
                    val reportName = event.reportName
                    // Opens the system create-document picker for an openable CSV, pre-filled with
                    // the report name plus ".csv", so "Sales" becomes "Sales.csv". Request code
                    // 456 routes the chosen URI to onActivityResult.
                    startActivityForResult(
                        Intent(Intent.ACTION_CREATE_DOCUMENT)
                            .apply {
                                addCategory(Intent.CATEGORY_OPENABLE)
                                type = "application/csv"
                                putExtra(Intent.EXTRA_TITLE, "$reportName.csv")
                            }, 456,
                    )
                }
            }
        }

        // Only NavEvent.BackEvent is handled. Setting Idle on events makes the events observer
        // above navigate to the export type picker.
        observeLiveData(sharedViewModel.eventsSubject) { event ->
            if (event == NavEvent.BackEvent) {
                viewModel.events.value = ReportEvent.Idle
                viewModel.analyticsCore.sendEvent(
                    "reports_export_clicked",
                    ReportNameParamBuilder(viewModel),
                )
            }
        }
        // Sent on every onViewCreated, so it repeats each time the view is recreated.
        analyticsCore.sendEvent("reports_shown")
    }

    /**
     * Background comes from the theme's surface attribute and so follows light or dark theme.
     */
    override fun getBackgroundColor(): Int =
        fragmentContext.getThemeColor(R.attr.appColorSurface)

    override fun onCurrencySelected(currency: Currency) {
        // Stored in savedStateHandle so the choice survives process recreation and is readable by
        // the launched actions.
        viewModel.savedStateHandle["currentCurrency"] = currency
        // Both actions are launched on the view model after the currency is stored, so they see
        // the new value.
        viewModel.launch(LoadCurrenciesAction(viewModel))
        viewModel.launch(ReportLoadingTask(viewModel))
    }

    /**
     * CSV emits ReportOpened, which opens the file picker. GOOGLE_SHEET emits Empty, which starts
     * Google sign-in. PDF logs analytics and launches the export at once without leaving the
     * screen.
     */
    override fun onExportTypeSelected(exportType: ExportType) {
        when (exportType) {
            ExportType.CSV -> {
                viewModel.events.value =
                    ReportEvent.ReportOpened(viewModel.getExportFileNameForReport.buildTitle(viewModel.reportType))
            }

            ExportType.GOOGLE_SHEET -> viewModel.events.value = ReportEvent.Empty

            ExportType.PDF -> {
                viewModel.analyticsCore.sendEvent(
                    "reports_export_type_selected",
                    ReportEventParams(viewModel),
                )
                viewModel.launch(ExportReportAction(viewModel))
            }
        }
    }

    override fun onReportTypeSelected(reportType: ReportType) {
    }

    /**
     * Any other result code, such as a cancelled picker or sign-in, does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                456 -> {
                    // A result without a URI returns early, before analytics and before any export
                    // starts.
                    val uri = intent?.data ?: return
                    viewModel.analyticsCore.sendEvent(
                        "reports_export_type_selected",
                        CsvExportParamBuilder(viewModel),
                    )
                    viewModel.launch(CsvExportTask(viewModel, uri))
                }

                9999 -> {
                    try {
                        // The credential uses the ApiScopes list spread from its array, and
                        // ExponentialBackOff retries its requests.
                        val credential = GoogleAccountCredential
                            .usingOAuth2(fragmentContext, listOf(*ApiScopes.scopes))
                            .setBackOff(ExponentialBackOff())
                        val task = GoogleSignIn.getSignedInAccountFromIntent(intent)
                        // Reading result throws when the sign-in task failed. The catch logs it,
                        // and no export starts.
                        val account: GoogleSignInAccount = task.result
                        credential.setSelectedAccount(account.account)
                        viewModel.analyticsCore.sendEvent(
                            "reports_export_type_selected",
                            GoogleSheetParamBuilder(viewModel),
                        )
                        viewModel.launch(GoogleSheetExportTask(viewModel, credential))
                    } catch (throwable: Throwable) {
                        logError(throwable)
                    } finally {
                        // Runs on both success and failure; the safe call skips sign-out when no
                        // client was stored.
                        googleSignInClient?.signOut()
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any loader reads formatPrice or formatPriceForReport, since those read
        // the lateinit fields.
        content.injectReportFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_reports, container, false)
    }

    /**
     * Set when sign-in starts and used in onActivityResult to sign out after the sheet export is
     * handled.
     */
    private var googleSignInClient: GoogleSignInClient? = null

    override fun onAtEdgeChanged(flat: Boolean) {
        // Elevation changes only in the light theme. At an edge the bars are flat at 0; otherwise
        // they lift by dpToPx(4). The ?. calls skip views that are absent.
        if (!isDarkTheme(fragmentContext)) {
            val elevation = if (flat) 0f else dpToPx(4)
            monthPicker?.elevation = elevation
            topBarContainer?.elevation = elevation
        }
    }

    companion object {

        const val ZERO = 0
    }
}
