/*
 * Holds the state of an item editor: an original and an edited copy of one item, kept side by side
 * and written to saved state after every change. Each user action becomes a callback object that
 * mutates the edited copy through commitChange, which then persists the pair. Field values reach
 * the UI through per-field LiveData, one-off outcomes through events, and name suggestions through
 * searchResults. loadItem or editItem has to run before any other action; otherwise commitChange
 * skips the change and logs an error.
 */
package app.itemeditor

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import app.analytics.Analytics
import app.attrs2.logError
import app.base.AppViewModel
import app.base.SavedStatePair
import app.di.AppInjector
import app.items.ItemSearchService
import app.items.ItemsRepositoryProvider
import app.rx.events.SingleEventLiveData
import com.mivotor.invoices.data.entities.Item
import androidx.lifecycle.MutableLiveData
import logging.Logger
import saldo.utils.entities.Money
import javax.inject.Inject

internal class ItemEditorViewModel(
  application: Application,
  private val savedStateHandle: SavedStateHandle) : AppViewModel(application) {
  /**
   * Keeps the original and edited pair in the saved-state handle so that loadItem can resume an
   * edit in progress.
   */
  internal val itemPairStore = SavedStatePair<Item>(savedStateHandle)

  // Original and edited copies of the item being edited.
  private val itemPair: ItemPair = ItemPair()
  /**
   * Set by the tax override action and cleared when a rate is entered. While it is true, saving
   * stays disabled.
   */
  internal var taxRateOverridden: Boolean = false

  data class ItemPair(
    var originalItem: Item? = null,
    var currentItem: Item? = null
  )

  @Inject lateinit var searchItems: ItemSearchService
  @Inject lateinit var saveItem: ItemsRepositoryProvider
  @Inject lateinit var analyticsCore: Analytics

  internal val priceState by lazy { MutableLiveData<EditUiState>() }
  internal val nameState by lazy { MutableLiveData<EditUiState>() }
  internal val saveEnabledState by lazy { MutableLiveData<EditUiState>() }
  internal val taxRateLockedState by lazy { MutableLiveData<EditUiState>() }
  internal val pricingState by lazy { MutableLiveData<EditUiState>() }
  internal val taxableState by lazy { MutableLiveData<EditUiState>() }
  internal val taxNameState by lazy { MutableLiveData<EditUiState>() }
  internal val taxRateState by lazy { MutableLiveData<EditUiState>() }

  /**
   * Building this list reads every lazy state above, so all of them are created together with the
   * view model.
   */
  internal val states: List<MutableLiveData<EditUiState>> = listOf(
    priceState, nameState, taxRateLockedState, pricingState, saveEnabledState,
    taxableState, taxNameState, taxRateState
  )

  internal val events by lazy { SingleEventLiveData<EditState>() }
  internal val searchResults by lazy { SingleEventLiveData<List<Item>>() }

  /**
   * Set item information from an existing [Item].
   */
  internal fun editItem(item: Item) {
    // Each slot gets its own duplicate() result, and later edits mutate only the current slot.
    itemPair.originalItem = item.duplicate()
    itemPair.currentItem = item.duplicate()

    // Publishing through commitChange also writes the new pair to saved state.
    commitChange({ _, currentItem ->
      updateSaveState(currentItem)
      publishItemState(currentItem)
    })
  }

  /**
   * An absent key reads as false. The flag decides whether a save posts ItemSelected instead of
   * Cancel.
   */
  internal fun isReturnItem(): Boolean =
    savedStateHandle.get<Boolean>("ItemEditor.RETURN_ITEM") ?: false

  /**
   * Restores the saved item pair, or starts editing [item] (a new item when null).
   */
  internal fun loadItem(item: Item?) {
    val restoredItems = itemPairStore.restorePair()
    val hasRestored = restoredItems != null

    // A restored pair takes precedence over the argument. When saved state already holds a pair,
    // the passed item is ignored, and neither search results nor events are reset.
    if (restoredItems != null) {
      itemPair.originalItem = restoredItems.first
      itemPair.currentItem = restoredItems.second

      commitChange({ _, currentItem ->
        updateSaveState(currentItem)
        publishItemState(currentItem)
      })
    }

    if (hasRestored) return

    searchResults.postValue(emptyList())

    when (item) {
      // A null item starts editing a blank Item and posts Confirm after its state is published.
      null -> {
        editItem(Item())
        events.postValue(EditState.Confirm)
      }
      else -> {
        editItem(item)
      }
    }
  }

  /**
   * These use setValue, which LiveData requires on the main thread, unlike the postValue calls
   * used for events.
   */
  private fun publishItemState(item: Item) {
    nameState.setValue(EditUiState.TextState(item.name))
    priceState.setValue(EditUiState.PriceState(item.price))
    publishTaxState(item)
  }

  internal fun publishTaxState(item: Item) {
    taxableState.setValue(EditUiState.TaxToggleState(item.isTaxable))
    taxNameState.setValue(EditUiState.TaxNameState(item.tax?.name))
    taxRateState.setValue(EditUiState.PercentageState(item.tax?.rate))
  }

  internal fun updateSaveState(item: Item) {
    // Example: an empty name disables save, while the name "Bolt" enables it unless
    // taxRateOverridden is true.
    val enableSave = when {
      taxRateOverridden -> false
      item.name.isEmpty() -> false
      else -> true
    }

    saveEnabledState.setValue(EditUiState.EnabledState(enableSave))
    // The lock state mirrors the override flag directly.
    taxRateLockedState.setValue(EditUiState.Hide(taxRateOverridden))
  }

  /**
   * Apply a change to the current item and save the state of the item pair.
   */
  private fun commitChange(
    updateState: (Item, Item) -> Unit,
    retrieveSavedState: () -> Unit = EmptyCallback
  ) {
    // currentItem here is the original and modifiedItem is the edited copy, and updateState
    // receives them in that order.
    val currentItem = itemPair.originalItem
    val modifiedItem = itemPair.currentItem

    when {
      currentItem != null && modifiedItem != null -> {
        // Callbacks mutate the edited copy in place, so the pair written below already includes
        // their change.
        updateState(currentItem, modifiedItem)

        Logger.d("Save item state")

        itemPairStore.setPair(
          itemPair.originalItem
            ?.let { origin -> itemPair.currentItem?.let { current -> origin to current } }
        )
      }
      else -> {
        // Reached when either slot is still null. Every caller uses the default no-op callback
        // here.
        retrieveSavedState()
        logError(Throwable("Item or original item was not initialized."))
      }
    }
  }

  /**
   * Emits [EditState.Cancel] when the item is unchanged, otherwise [EditState.Idle].
   */
  internal fun onCloseClicked() {
    analyticsCore.sendEvent("item_close_clicked")
    // Uses Item's equals. An unchanged item clears saved state and posts Cancel, while an edited
    // one posts Idle.
    commitChange({ originalItem, currentItem ->
      when (currentItem) {
        originalItem -> {
          itemPairStore.clear()
          events.postValue(EditState.Cancel)
        }
        else -> events.postValue(EditState.Idle)
      }
    })
  }

  /**
   * Each action wraps its argument in a callback and routes it through commitChange, so every edit
   * is persisted.
   */
  internal fun onNameChanged(query: String) = commitChange(NameChangeCallback(this, query))
  internal fun onPriceChanged(price: Money) = commitChange(PriceChangeCallback(price))
  internal fun onTaxOverrideClicked() = commitChange(TaxRateResetCallback(this))
  internal fun onTaxableChanged(taxable: Boolean) =
    commitChange(TaxableChangeCallback(this, taxable))

  internal fun onTaxRateChanged(rate: Double) = commitChange(TaxRateChangeCallback(this, rate))

  internal fun onTaxNameChanged(name: String) = commitChange(TaxNameChangeCallback(name))

  /**
   * Save the user's item when the save button is pressed.
   */
  internal fun onSaveClicked() = commitChange(SaveItemCallback(this))

  override fun setAppComponent(component: AppInjector) {
    component.injectItemEditorViewModel(this)
  }
}
