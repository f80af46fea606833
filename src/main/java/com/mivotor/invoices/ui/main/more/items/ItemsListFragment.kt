/*
 * Shows a list of invoice items, lets the user open one for editing, and removes items by swipe
 * with an undo window. The view model drives the screen through three observed streams, for the
 * item list, navigation actions and empty-state messages, while the adapter and its differ hold
 * the visible list. A swiped row is added to the adapter's deletedItems set so later list
 * emissions keep it hidden until the snackbar settles. Injection in onCreate must finish before
 * onViewCreated reads the adapter and view model.
 */
package com.mivotor.invoices.ui.main.more.items

import com.mivotor.invoices.ui.base.fragmentContext
import com.mivotor.invoices.ui.base.navigate
import com.mivotor.invoices.ui.base.navigateBack
import com.mivotor.invoices.ui.base.updateStatusBarColor
import app.analytics.logEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import io.reactivex.schedulers.Schedulers
import com.mivotor.invoices.ui.base.ScrolledFragment
import livedata.observeLiveData
import livedata.observeViewStates
import logging.Logger
import saldo.invoice.app.R
import saldo.utils.entities.Currency
import saldo.utils.view.simple_search_view.SimpleSearchView
import invoices.list.SwipeToDeleteCallback
import app.ui.util.dpToPx
import app.ui.util.getThemeColor
import app.ui.util.hideKeyboardFromFragment
import app.ui.util.isDarkTheme
import app.ui.util.setOnSafeClickListenerWithDefaults
import javax.inject.Inject
import app.items.list.ClearSelectionClick
import app.items.list.CreateItemClick
import app.items.list.ItemErrorHandler
import app.items.list.ItemsAction
import app.items.list.ItemsAdapter
import app.items.list.ItemsUiEvent
import app.items.list.ItemsViewModel
import app.items.list.ScrollToTopAction
import app.items.list.SearchQueryListener
import app.items.list.ShowSearchClick

class ItemsListFragment : ScrolledFragment() {

    @Inject
    lateinit var itemsListAdapter: ItemsAdapter

    /**
     * Created lazily on first access with the factory from the base class, so it is only touched
     * after injection has supplied that factory.
     */
    val viewModel: ItemsViewModel by viewModels { viewModelFactory }

    override fun getRecyclerViewId() = R.id.rvInvoiceItems

    /**
     * In dark theme the toolbar is recoloured by scroll position; otherwise it gains a 4dp shadow
     * once the list leaves the top.
     */
    override fun updateToolbarStyle(wasScrolledToTop: Boolean) {
        if (fragmentContext.isDarkTheme()) {
            val backgroundColorAttr = when (wasScrolledToTop) {
                true -> R.attr.appColorBackground
                else -> R.attr.appColorSurface
            }
            val backgroundColor = fragmentContext.getThemeColor(backgroundColorAttr)
            val searchView = requireView().findViewById<SimpleSearchView>(R.id.searchView)
            // The status bar is left alone while search is open, so only the toolbar changes
            // colour then.
            if (!searchView.isSearchOpen) {
                updateStatusBarColor(backgroundColor)
            }
            view?.findViewById<ConstraintLayout>(R.id.toolbar)?.setBackgroundColor(backgroundColor)
        } else {
            view?.findViewById<ConstraintLayout>(R.id.toolbar)?.elevation = when {
                !wasScrolledToTop -> 4.dpToPx().toFloat()
                else -> 0f
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeLiveData(viewModel.itemsData) { items ->
            val currency = arguments?.getParcelable<Currency>("Editor.CURRENCY_EXTRA")
            // Runs as the commit callback, after the differ has applied the new list.
            val onDifferListUpdatedAction = ScrollToTopAction(this)
            itemsListAdapter.currency = currency
            Logger.d("updateItems. New list: ${items.joinToString { it.name }}")
            // Items waiting for their deletion to be confirmed stay hidden
            itemsListAdapter.differ.submitList(
                items.filter { it !in itemsListAdapter.deletedItems },
                Runnable(onDifferListUpdatedAction)
            )
            // Checks the unfiltered list, so if every item is pending deletion the list shows no
            // rows but the empty view stays hidden.
            requireView().findViewById<LinearLayout>(R.id.emptyView).isVisible = items.isEmpty()
        }
        // Clicks write ItemSelectedAction into this state, and this observer turns it into
        // navigation.
        observeLiveData(viewModel.state) { state ->
            when (state) {
                is ItemsAction.IdleAction -> {
                    // IdleAction closes the screen, hiding the keyboard first.
                    hideKeyboardFromFragment()
                    navigateBack()
                }
                is ItemsAction.ItemSelectedAction -> {
                    // The chosen item goes to the editor under the ItemEditor.ITEM_EXTRA key.
                    val bundle = Bundle()
                    bundle.putParcelable("ItemEditor.ITEM_EXTRA", state.item)
                    navigate(R.id.action_itemsListFragment_to_editItemFragment, bundle)
                }
            }
        }
        observeViewStates(viewModel.sources2) { state ->
            when (state) {
                is ItemsUiEvent.EmptyMessageEvent -> {
                    // Sets the message resource and shows or hides the empty-state icon.
                    requireView().findViewById<TextView>(R.id.tvEmptyView).setText(state.messageRes)
                    requireView()
                        .findViewById<AppCompatImageView>(R.id.ivEmptyView).isVisible = state.showAction
                }
            }
        }
        // The adapter gets its click handler before it is attached.
        requireView()
            .findViewById<RecyclerView>(R.id.rvInvoiceItems)
            .setAdapter(initItemsListAdapter())
        // Must run after the adapter is set, since the swipe handler reads the adapter's current
        // list.
        initSwipeToDeleteItem()
        // Each listener object receives this fragment so it can reach the view model and views.
        requireView().findViewById<AppCompatImageView>(R.id.btnTopBarClose).setOnSafeClickListenerWithDefaults(onClick = ClearSelectionClick(this))
        requireView().findViewById<MaterialButton>(R.id.btnCreateItem).setOnSafeClickListenerWithDefaults(onClick = CreateItemClick(this))
        requireView().findViewById<AppCompatImageView>(R.id.btnTopBarSave).setOnSafeClickListenerWithDefaults(onClick = ShowSearchClick(this))
        requireView().findViewById<SimpleSearchView>(R.id.searchView).setOnSearchViewListener(SearchViewListener(this))
        requireView().findViewById<SimpleSearchView>(R.id.searchView).setOnQueryTextListener(SearchQueryListener(this))

        analytics.logEvent("items_list_show")
    }

    private fun initItemsListAdapter(): ItemsAdapter {
        // Clicks do not navigate directly; they log an event and set the shared state that the
        // observer acts on.
        itemsListAdapter.onItemClick = { item ->
            viewModel.analytics.logEvent("items_list_item_clicked")
            viewModel.state.setValue(ItemsAction.ItemSelectedAction(item))
        }
        return itemsListAdapter
    }

    private fun initSwipeToDeleteItem() {
        val swipeToDeleteCallback = object : SwipeToDeleteCallback(fragmentContext) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                super.onSwiped(viewHolder, direction)
                // Kept so undo can put the item back at the index it held when swiped; swiping the
                // third row gives 2, and undo reinserts at 2.
                val position = viewHolder.absoluteAdapterPosition
                // The item is hidden right away and only removed from storage once the snackbar is gone
                val item = itemsListAdapter.differ.currentList[position].also { deletedItem ->
                    itemsListAdapter.deletedItems.add(deletedItem)
                    // A copy is submitted because the differ's current list cannot be changed in
                    // place.
                    val newList = ArrayList(itemsListAdapter.differ.currentList)
                    newList.remove(deletedItem)
                    Logger.d("getItemForDelete. New list: ${newList.joinToString { it.name }}")
                    itemsListAdapter.differ.submitList(newList)
                }
                Snackbar.make(
                    requireView().findViewById<RecyclerView>(R.id.rvInvoiceItems),
                    getString(R.string.text_item_name_deleted, item.name),
                    Snackbar.LENGTH_LONG
                ).addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        // Any dismissal other than the Undo action commits the deletion, including
                        // timeout, a swipe away, or a newer snackbar replacing this one.
                        if (event != BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION) {
                            with(viewModel) {
                                // Room refuses the main thread, so the archive runs on the IO scheduler.
                                deleteItem.repository.saveItem(item).subscribeOn(Schedulers.io())
                                    .subscribe({}, { ItemErrorHandler(item, it) })
                            }
                        }
                    }
                }).setAction(R.string.text_undo) {
                    // Leaving the pending set lets later list emissions show the item again.
                    itemsListAdapter.deletedItems.remove(item)
                    val newList = ArrayList(itemsListAdapter.differ.currentList)
                    newList.add(position, item)
                    Logger.d("rollbackItemOnPosition. New list: ${newList.joinToString { it.name }}")
                    itemsListAdapter.differ.submitList(newList)
                }.show()
            }
        }
        // Attaches the swipe handling to the same RecyclerView that shows the adapter.
        ItemTouchHelper(swipeToDeleteCallback).attachToRecyclerView(requireView().findViewById(R.id.rvInvoiceItems))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the injected fields before any view is created.
        content.injectItemsListFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to the container here; the fragment manager adds the returned view.
        return inflater.inflate(R.layout.fragment_items_list, container, false)
    }
}
