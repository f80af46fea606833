/*
 * Keeps the given ItemRepository and exposes it as repository, adding nothing else.
 */
package app.items

import app.repository.ItemRepository

class ItemsRepositoryProvider(itemsRepository: ItemRepository) {

		val repository = itemsRepository

}
