/*
 * Keeps the items screen's data: at creation it starts feeding the repository's item list into
 * itemsData, which search results also post into. state carries selection actions, emptyState the
 * empty message to show, and sync queues a sync with the context.
 */
package app.items.list

import android.content.Context
import app.analytics.Analytics
import app.base.SyncScheduler
import app.items.ItemSearchService
import app.items.ItemsRepositoryBinding
import app.items.ItemsRepositoryHolder
import app.rx.events.SingleEventLiveData
import app.rx.events.collect
import androidx.lifecycle.MutableLiveData
import com.mivotor.invoices.data.entities.Item
import livedata.LiveEvent
import saldo.invoice.app.R

class ItemsViewModel(
	val context: Context,
	val getItems: ItemsRepositoryHolder,
	val searchItems: ItemSearchService,
	val deleteItem: ItemsRepositoryBinding,
	val analyticsCore: Analytics
) : SyncScheduler<ItemsAction>() {
	
	/** The name the screen reads the analytics under. */
	val analytics get() = analyticsCore

	/** The list as it stands: a list view made again (back from the editor) gets the latest one. */
	val itemsData = MutableLiveData<List<Item>>()
	
	val state by lazy { SingleEventLiveData<ItemsAction>() }
	
	val selection by lazy { LiveEvent<ItemsUiEvent>() }
	val emptyState by lazy { LiveEvent<ItemsUiEvent>() }
	
	/**
	 * Reading both lazy properties here creates them along with the view model.
	 */
	val sources2 = listOf(selection,emptyState)
	
	init {
		loadItems()
	}
	
	fun loadItems() {
		collect(getItems.repository.observeItems()) {
			itemsData.postValue(it)
		}
	}
	
	/**
	 * A search shows the search-empty text without the action; otherwise the empty-items text with
	 * the action.
	 */
	fun setEmptyState(isSearch: Boolean) {
		emptyState.postValue(
			ItemsUiEvent.EmptyMessageEvent(
				if (isSearch) R.string.text_empty_result_by_search else R.string.text_empty_items,
				!isSearch
			)
		)
	}
	
	
	fun sync() {
		enqueueSync(context)
	}
}
