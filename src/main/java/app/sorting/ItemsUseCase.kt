package app.sorting

import app.repository.ItemRepository

class ItemsUseCase(private val itemsRepository: ItemRepository) {

}
