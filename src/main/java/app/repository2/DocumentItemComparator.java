/*
 * Sorts document items ascending by getOrder for standard sort calls; every element must be a
 * DocumentItem or the cast fails.
 */
package app.repository2;

import com.mivotor.invoices.data.entities.DocumentItem;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Orders document items by their position.
public final class DocumentItemComparator<T> implements Comparator<T> {
    @Override
    public int compare(T left, T right) {
        return ComparisonsKt.compareValues(((DocumentItem) left).getOrder(), ((DocumentItem) right).getOrder());
    }
}
