/*
 * Shows a searchable currency list, grouped as suggested and all currencies, and opens the
 * currency editor once one is picked. The view model drives it through two streams. Its action
 * events close the screen or open the editor. Each of its view-state sources produces either a
 * full list, which this fragment splits into sections, or a filtered list, which is shown flat.
 * Toolbar colour and elevation follow the scroll position through updateToolbarStyle, and the
 * search view and top-bar buttons hand their events to listener objects that receive this
 * fragment.
 */
package com.mivotor.invoices.ui.main.more.settings.currency

import com.mivotor.invoices.ui.base.fragmentContext
import com.mivotor.invoices.ui.base.navigateBack
import com.mivotor.invoices.ui.base.setStatusBarColor
import com.mivotor.invoices.ui.base.openEditor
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
import app.threading.ActionRunnable
import app.threading.ClearSelectionClickListener
import app.threading.CurrencyListAction as Event
import app.threading.CurrencyListAdapter
import app.threading.CurrencyListViewModel
import app.threading.CurrencySearchListener
import app.threading.CurrencySearchListener2 as CurrencyQueryTextListener
import app.threading.CurrencySelectedHandler
import app.threading.CurrencyViewState as ViewState
import app.threading.FunctionRunnable
import app.threading.ScrollToTopOnShowAction
import app.threading.ScrollToTopOnShowTask
import app.threading.SearchFocusClickListener
import app.threading.TYPE_SEPARATOR

class CurrencyListFragment : ScrolledFragment() {

    val viewModel: CurrencyListViewModel by viewModels { viewModelFactory }

    lateinit var currencyListAdapter: CurrencyListAdapter

    override fun getRecyclerViewId() = R.id.rvCurrency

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
        // Must run before onViewCreated, where the lateinit currencyListAdapter and the lazy
        // viewModel are first used.
        content.injectCurrencyListFragment(this)
    }

    override fun updateToolbarStyle(atTop: Boolean) {
        // In dark theme, scroll position is shown by colour: background colour at the top, surface
        // colour once scrolled. In light theme it is shown by elevation instead.
        if (fragmentContext().isDarkTheme()) {

            val surfaceBackgroundColorRes =
                if (atTop) R.attr.appColorBackground else R.attr.appColorSurface

            val surfaceBackgroundColor =
                fragmentContext().getThemeColor(surfaceBackgroundColorRes)

            // While search is open the status bar keeps its current colour, so only the toolbar
            // follows the scroll.
            if (!requireView().findViewById<SimpleSearchView>(R.id.searchView).isSearchOpen) {
                setStatusBarColor(surfaceBackgroundColor)
            }

            val topToolbar = requireView().findViewById<ConstraintLayout>(R.id.toolbar)

            topToolbar?.setBackgroundColor(surfaceBackgroundColor)

        } else {
            val topToolbar = view?.findViewById<ConstraintLayout>(R.id.toolbar)
            // The elevation is 0 at the top and 4dp, converted to pixels, once the list is
            // scrolled.
            topToolbar?.elevation = if (atTop) 0f else 4.dpToPx().toFloat()
        }
    }

    /** Colours the screen behind the list: the surface colour while searching. */
    fun applyBackgroundColor(color: Int) {
        requireView().setBackgroundColor(color)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The keyboard is hidden before leaving so it does not stay over the previous screen.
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

        // Every source gets the same handler, so whichever emits last decides what the list shows.
        for (source in viewModel.liveDataSources) observeLiveData(source) {

            when (it) {
                is ViewState.Loaded -> {
                    val adapter = currencyListAdapter
                    val allCurrencies = it.allCurrencies
                    val submitCallback = ScrollToTopOnShowAction(this)

                    // The first two currencies and the one of the device locale are suggested
                    val suggested = allCurrencies.take(2).toMutableSet()
                    // For example, with the list EUR, GBP, USD and a locale currency of USD,
                    // suggested becomes EUR, GBP, USD. With a locale currency of GBP it stays EUR,
                    // GBP, because the set ignores the duplicate. If the locale has no currency,
                    // or getInstance throws, USD is used for the comparison.
                    allCurrencies.firstOrNull { currency ->
                        val localeCurrency = try {
                            Currency.getInstance(adapter.getCurrencyByLocale.accountRepository.locale)
                        } catch (e: Throwable) {
                            Currency.getInstance("USD")
                        }
                        currency.code == localeCurrency.currencyCode
                    }?.let { localeEntry -> suggested.add(localeEntry) }

                    // Anything already suggested is left out of the "all" section, so no currency
                    // appears twice.
                    val others = allCurrencies.filter { currency -> currency !in suggested }

                    // The final order is a suggested header, the suggested currencies, an "all"
                    // header, then the rest. A LinkedHashSet keeps the suggested currencies in the
                    // order they were added.
                    val items = listOf(
                        CurrencyListAdapter.AdapterItem(TYPE_SEPARATOR, adapter.context.getString(R.string.text_currency_suggested))
                    ) + suggested.map { currency -> adapter.toAdapterItem(currency) } +
                            listOf(CurrencyListAdapter.AdapterItem(TYPE_SEPARATOR, adapter.context.getString(R.string.text_all))) +
                            others.map { currency -> adapter.toAdapterItem(currency) }

                    // The differ runs the given Runnable only after it has diffed and committed
                    // the new list.
                    adapter.differ.submitList(items, FunctionRunnable(adapter, submitCallback))
                }

                is ViewState.Filtered -> {
                    val adapter = currencyListAdapter
                    val newList = it.newList
                    val submitCallback = ScrollToTopOnShowTask(this)

                    // Filtered results get no section headers, just one row per matching currency.
                    val items = newList.map { currency -> adapter.toAdapterItem(currency) }

                    adapter.differ.submitList(items, ActionRunnable(submitCallback))
                }
                // The selection is cleared before the full list is posted again.
                null -> Unit
            }
        }

        val rvCurrency = requireView().findViewById<RecyclerView>(R.id.rvCurrency)
        rvCurrency.adapter = currencyListAdapter

        // All listeners receive this fragment, so each handles its event through the fragment's
        // own members rather than holding separate state.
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
