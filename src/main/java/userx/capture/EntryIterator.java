/*
 * Iterates a map's entries in insertion order, handing out live nodes, so setValue writes through.
 */
package userx.capture;

import java.util.Map;

public class EntryIterator<K, V> extends AvlTreeMap<K, V>.LinkedIterator<Map.Entry<K, V>> {
    public EntryIterator(AvlTreeMap<K, V> map) {
        map.super();
    }

    public Map.Entry<K, V> next() {
        return nextNode();
    }
}
