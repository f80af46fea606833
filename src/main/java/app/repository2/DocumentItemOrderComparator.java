/*
 * Orders items, cast to DocumentItem, by their order value using Kotlin's compareValues, which
 * places null before any non-null value.
 */
package app.repository2;

import com.mivotor.invoices.data.entities.DocumentItem;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class DocumentItemOrderComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T a, T b) {
        return ComparisonsKt.compareValues(
            ((DocumentItem) a).getOrder(),
            ((DocumentItem) b).getOrder()
        );
    }
}
