/*
 * RxJava mapping function that returns a new list of items sorted by ItemsComparator. The sort is
 * stable.
 */
package app.sorting

import com.mivotor.invoices.data.entities.Item
import io.reactivex.functions.Function

object SortedItemsMapper : Function<List<Item>, List<Item>> {

    override fun apply(items: List<Item>): List<Item> {
        return items.sortedWith(ItemsComparator())
    }

}
