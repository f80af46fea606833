package com.mivotor.invoices.ui.main.more.settings.currency

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.mivotor.invoices.ui.base.ScrolledFragment
import java.util.Currency
import livedata.observeLiveData
import app.ui.flow.observeViewState
import saldo.invoice.app.R
import saldo.utils.view.simple_search_view.SimpleSearchView
import app.ui.util.dpToPx
import app.ui.util.getThemeColor
import app.ui.util.hideKeyboardFromFragment
import app.ui.util.isDarkTheme
import app.ui.util.setOnSafeClickListener

class CurrencyListFragment : ScrolledFragment() {

    private val viewModel: CurrencyListViewModel by viewModels { viewModelFactory() }

    lateinit var currencyListAdapter: CurrencyListAdapter

    override val recyclerViewId = R.id.rvCurrency

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_currency_list,
            container, false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before onViewCreated, which reads the lateinit currencyListAdapter.
        appComponent().inject(this)
    }

    override fun updateToolbarStyle(atTop: Boolean) {
        if (fragmentContext().isDarkTheme()) {

            val surfaceBackgroundColorRes =
                if (atTop) R.attr.appColorBackground else R.attr.appColorSurface

            val surfaceBackgroundColor =
                fragmentContext().getThemeColor(surfaceBackgroundColorRes)

            // While the search view is expanded, the status bar color is left unchanged.
            if (!requireView().findViewById<SimpleSearchView>(R.id.searchView).isExpanded) {
                setStatusBarColor(surfaceBackgroundColor)
            }

            val topToolbar = requireView().findViewById<ConstraintLayout>(R.id.toolbar)

            topToolbar?.setBackgroundColor(surfaceBackgroundColor)

        } else {
            val topToolbar = view?.findViewById<ConstraintLayout>(R.id.toolbar)
            // The light theme separates the toolbar by elevation instead of color. It is flat at
            // the top and raised 4 dp once scrolled.
            topToolbar?.elevation = if (atTop) 0f else 4.dpToPx
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeLiveData(viewModel.actionEvents) {

            when (it) {
                is Event.ResetAction -> {
                    hideKeyboardFromFragment()
                    navigateBack()
                }

                is Event.CurrencySelectedAction -> {
                    openEditor("CurrencyEditor.CURRENCY_EXTRA", it.currency, "CurrencyEditor.KEY")
                }
            }
        }

        observeViewState(viewModel.liveDataSources) {

            when (it) {
                is ViewState.Loaded -> {
                    val adapter = currencyListAdapter
                    val allCurrencies = it.allCurrencies
                    val submitCallback = ScrollToTopOnShowAction(this)

                    // The first two currencies and the one of the device locale are suggested
                    val suggested = allCurrencies.take(2).toMutableSet()
                    allCurrencies.firstOrNull { currency ->
                        val localeCurrency = try {
                            // Currency.getInstance(Locale) throws for a locale without a supported
                            // country, so any failure falls back to USD. This lookup runs again
                            // for each entry until one matches.
                            Currency.getInstance(adapter.getCurrencyByLocale.localeProvider.locale)
                        } catch (e: Throwable) {
                            Currency.getInstance("USD")
                        }
                        currency.code == localeCurrency.currencyCode
                    }?.let { localeEntry -> suggested.add(localeEntry) }

                    // Leaving out the suggested entries means no currency is listed under both
                    // headers.
                    val others = allCurrencies.filter { currency -> currency !in suggested }

                    // The order is the suggested header, the suggested entries, the "all" header,
                    // then the remaining entries.
                    val items = listOf(
                        CurrencyListAdapter.HeaderItem(1, adapter.context.getString(R.string.text_currency_suggested))
                    ) + suggested.map { currency -> adapter.mapToItem(currency) } +
                            listOf(CurrencyListAdapter.HeaderItem(1, adapter.context.getString(R.string.text_all))) +
                            others.map { currency -> adapter.mapToItem(currency) }

                    adapter.differ.submitList(items, FunctionRunnable(submitCallback))
                }

                is ViewState.Filtered -> {
                    val adapter = currencyListAdapter
                    val newList = it.newList
                    val submitCallback = ScrollToTopOnShowTask(this)

                    // Filtered results are shown as a flat list with no section headers.
                    val items = newList.map { currency -> adapter.mapToItem(currency) }

                    adapter.differ.submitList(items, ActionRunnable(adapter, submitCallback))
                }
            }
        }

        val rvCurrency = requireView().findViewById<RecyclerView>(R.id.rvCurrency)
        rvCurrency.adapter = currencyListAdapter

        currencyListAdapter.onCurrencySelected = CurrencySelectedHandler(this)

        requireView().findViewById<AppCompatImageView>(R.id.btnTopBarClose)
            .setOnSafeClickListener(onClick = ClearSelectionClickListener(this))

        requireView().findViewById<AppCompatImageView>(R.id.btnTopBarSearch)
            .setOnSafeClickListener(onClick = SearchFocusClickListener(this))

        requireView().findViewById<SimpleSearchView>(R.id.searchView).apply {

            setOnSearchViewListener(CurrencySearchListener(this@CurrencyListFragment))

            setOnQueryTextListener(CurrencyQueryTextListener(this@CurrencyListFragment))
        }
    }
}
