/*
 * Holds the item repository for callers and defines no methods of its own.
 */
package app.sorting

import app.repository.ItemRepository

class ItemsUseCase(val itemsRepository: ItemRepository) {

}
