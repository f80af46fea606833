/*
 * Sorted-key map kept as an AVL tree for lookups, with every node also threaded into a circular
 * doubly linked list anchored at the header sentinel, so iteration follows insertion order rather
 * than key order. findOrCreate handles both lookup and insertion: it appends each new node to the
 * list and calls rebalance on the way up. deleteNode unlinks from both structures and rebalances
 * as well, while rotateLeft, rotateRight and replaceInParent keep parent links and cached heights
 * consistent. The key and entry views are live and read the map's modCount, which structural
 * changes bump so iterators can detect edits made outside them. put refuses null keys, and lookups
 * never find them.
 */
package userx.capture;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

public final class AvlTreeMap<K, V> extends AbstractMap<K, V> implements Serializable {
    /**
     * Calls compareTo directly; findOrCreate compares the map's comparator with this instance by
     * identity to take a fast path on the cast key and to demand Comparable keys.
     */
    public static final Comparator<Comparable> NATURAL_ORDER = new Comparator<Comparable>() {
        public int compare(Comparable comparable, Comparable comparable2) {
            return comparable.compareTo(comparable2);
        }
    };
    /**
     * The constructor sets NATURAL_ORDER; any other comparator skips the Comparable check in
     * findOrCreate.
     */
    public Comparator<? super K> comparator;
    /**
     * Created on first call to entrySet() and then reused, as keySetView is by keySet().
     */
    public AvlTreeMap<K, V>.EntrySet entrySetView;
    /**
     * Sentinel that is never in the tree: its next is the oldest node, its prev the newest, and it
     * points to itself when the map is empty.
     */
    public final Node<K, V> header;
    public AvlTreeMap<K, V>.KeySet keySetView;
    /**
     * Bumped by insertion, deletion and clear but not by put replacing a value, so iterators only
     * fail on structural changes.
     */
    public int modCount;
    public Node<K, V> root;
    public int size;

    public class EntrySet extends AbstractSet<Map.Entry<K, V>> {
        public EntrySet() {
        }

        public int size() {
            return AvlTreeMap.this.size;
        }

        public Iterator<Map.Entry<K, V>> iterator() {
            return new EntryIterator<K, V>(AvlTreeMap.this);
        }

        public boolean contains(Object obj) {
            // Matches only when the key is present and its stored value is equal too, via
            // findEntry.
            return (obj instanceof Map.Entry) && AvlTreeMap.this.findEntry((Map.Entry) obj) != null;
        }

        public boolean remove(Object obj) {
            if (!(obj instanceof Map.Entry)) {
                return false;
            }
            Node node = AvlTreeMap.this.findEntry((Map.Entry) obj);
            if (node == null) {
                return false;
            }
            // Passing true also unlinks the node from the insertion-order list.
            AvlTreeMap.this.deleteNode(node, true);
            return true;
        }

        public void clear() {
            AvlTreeMap.this.clear();
        }
    }

    public final class KeySet extends AbstractSet<K> {
        public int size() {
            return AvlTreeMap.this.size;
        }

        public KeySet() {
        }

        public Iterator<K> iterator() {
            return new LinkedIterator<K>() {
                public K next() {
                    return nextNode().key;
                }
            };
        }

        public boolean contains(Object obj) {
            return AvlTreeMap.this.findNode(obj) != null;
        }

        public boolean remove(Object obj) {
            Node node = AvlTreeMap.this.findNode(obj);
            if (node != null) {
                AvlTreeMap.this.deleteNode(node, true);
            }
            return node != null;
        }

        public void clear() {
            AvlTreeMap.this.clear();
        }
    }

    // Walks the nodes in insertion order through the header's linked list.
    public abstract class LinkedIterator<T> implements Iterator<T> {
        /**
         * Captured when the iterator is built, so it starts at the oldest node present then.
         */
        public Node<K, V> nextEntry = header.next;
        public Node<K, V> lastReturned = null;
        public int expectedModCount = modCount;

        /**
         * The end check comes before the modification check, so running past the last node throws
         * NoSuchElementException even after a concurrent change.
         */
        public final Node<K, V> nextNode() {
            Node<K, V> entry = nextEntry;
            if (entry == header) {
                throw new NoSuchElementException();
            }
            if (modCount != expectedModCount) {
                throw new ConcurrentModificationException();
            }
            nextEntry = entry.next;
            lastReturned = entry;
            return entry;
        }

        public final boolean hasNext() {
            return nextEntry != header;
        }

        public final void remove() {
            Node<K, V> entry = lastReturned;
            if (entry == null) {
                throw new IllegalStateException();
            }
            // Deleting leaves other nodes' list links intact, so nextEntry, already moved past
            // this node, stays valid; resyncing expectedModCount lets iteration continue after the
            // iterator's own removal.
            deleteNode(entry, true);
            // Cleared so a second remove without a call to next throws IllegalStateException.
            lastReturned = null;
            expectedModCount = modCount;
        }
    }

    /**
     * Tree node that is also a link of the insertion-order list; height counts the subtree
     * including this node, so a leaf has 1 and a missing child counts as 0.
     */
    public static final class Node<K, V> implements Map.Entry<K, V> {
        public final K key;
        public Node<K, V> left;
        public Node<K, V> next;
        public Node<K, V> parent;
        public Node<K, V> prev;
        public Node<K, V> right;
        public V value;
        public int height;

        public K getKey() {
            return key;
        }

        public V getValue() {
            return value;
        }

        public V setValue(V v) {
            V v2 = value;
            value = v;
            return v2;
        }

        /**
         * Equal to any Map.Entry with equal key and value, null-safe on both; hashCode XORs the
         * two hashes to stay consistent with this.
         */
        public boolean equals(Object obj) {
            if (!(obj instanceof Map.Entry)) {
                return false;
            }
            Map.Entry entry = (Map.Entry) obj;
            if (key == null ? entry.getKey() == null : key.equals(entry.getKey())) {
                Object otherValue = entry.getValue();
                return value == null ? otherValue == null : value.equals(otherValue);
            }
            return false;
        }

        public int hashCode() {
            int i = 0;
            int hashCode = key == null ? 0 : key.hashCode();
            if (value != null) {
                i = value.hashCode();
            }
            return hashCode ^ i;
        }

        public String toString() {
            return key + "=" + value;
        }

        /**
         * Builds a leaf of height 1 under node and splices it between node3 and node2;
         * findOrCreate passes header and header.prev, which appends it as the newest entry.
         */
        public Node(Node<K, V> node, K k, Node<K, V> node2, Node<K, V> node3) {
            parent = node;
            key = k;
            height = 1;
            next = node2;
            prev = node3;
            node3.next = this;
            node2.prev = this;
        }

        /**
         * Sentinel form: a one-element circular list with no key.
         */
        public Node() {
            key = null;
            prev = this;
            next = this;
        }
    }

    public AvlTreeMap() {
        this.size = 0;
        this.modCount = 0;
        this.header = new Node<>();
        this.comparator = (Comparator<? super K>) NATURAL_ORDER;
    }

    /**
     * Returns the node only when the key is found and the values are identical or equal; a null
     * value matches only null.
     */
    public Node<K, V> findEntry(Map.Entry<?, ?> entry) {
        Node<K, V> findNode = findNode(entry.getKey());
        boolean z = false;
        if (findNode != null) {
            V value = findNode.value;
            Object otherValue = entry.getValue();
            if (value == otherValue || (value != null && value.equals(otherValue))) {
                z = true;
            }
        }
        return z ? findNode : null;
    }

    /**
     * With z true the node also leaves the insertion list; the recursive call passes false because
     * the replacement node keeps its list place and only moves within the tree.
     */
    public void deleteNode(Node<K, V> node, boolean z) {
        int i;
        int i2;
        if (z) {
            node.prev.next = node.next;
            node.next.prev = node.prev;
        }
        Node<K, V> node2 = node.left;
        Node node3 = node.right;
        Node<K, V> node4 = node.parent;
        if (node2 == null || node3 == null) {
            if (node2 != null) {
                replaceInParent(node, node2);
                node.left = null;
            } else if (node3 != null) {
                replaceInParent(node, node3);
                node.right = null;
            } else {
                replaceInParent(node, null);
            }
            // Starts at the old parent, whose subtree just lost height.
            rebalance(node4, false);
            // Only this branch changes size and modCount, so the two-children path counts once,
            // through its recursive call.
            this.size--;
            this.modCount++;
            return;
        }
        // Both children present: replace with the neighbour from the taller subtree.
        Node node5 = node2.height > node3.height ? node2 : node3;
        // From the left child descend right to the in-order predecessor, else from the right child
        // descend left to the successor; either keeps key order at node's position and has at most
        // one child, so its own delete takes the simple branch.
        if (node5 == node2) {
            while (true) {
                Node<K, V> node6 = node5.right;
                if (node6 == null) {
                    break;
                }
                node5 = node6;
            }
        } else {
            while (true) {
                Node<K, V> node7 = node5.left;
                if (node7 == null) {
                    break;
                }
                node5 = node7;
            }
        }
        // Detaching may rotate or shorten node's subtrees, and when the replacement was node's
        // direct child it changes node.left or node.right, so the children are read again below.
        deleteNode(node5, false);
        Node<K, V> node8 = node.left;
        if (node8 != null) {
            i = node8.height;
            node5.left = node8;
            node8.parent = node5;
            node.left = null;
        } else {
            i = 0;
        }
        Node<K, V> node9 = node.right;
        if (node9 != null) {
            i2 = node9.height;
            node5.right = node9;
            node9.parent = node5;
            node.right = null;
        } else {
            i2 = 0;
        }
        // The replacement takes node's current children; e.g. child heights 2 and 1 give it height
        // 3.
        node5.height = Math.max(i, i2) + 1;
        replaceInParent(node, node5);
    }

    public V remove(Object obj) {
        Node<K, V> findNode = findNode(obj);
        if (findNode != null) {
            deleteNode(findNode, true);
        }
        // The removed node still holds its value, so it is read after deletion.
        return findNode != null ? findNode.value : null;
    }

    /**
     * Returns null for a null key and for a key whose cast or comparison throws
     * ClassCastException, so get, containsKey and remove report absence for keys of a foreign
     * type.
     */
    public Node<K, V> findNode(Object obj) {
        Node<K, V> findOrCreate = null;
        if (obj != null) {
            try {
                findOrCreate = findOrCreate((K) obj, false);
            } catch (ClassCastException unused) {
            }
        }
        return findOrCreate;
    }

    // Looks up the node for the key; when create is set, inserts a new node if none exists.
    public Node<K, V> findOrCreate(K k, boolean z) {
        Comparator<? super K> comparator2 = this.comparator;
        int i = 0;
        Node<K, V> node = this.root;
        if (node != null) {
            // With natural ordering the key is cast once here; a non-Comparable key throws
            // ClassCastException at this cast when the tree is not empty.
            Comparable comparable = comparator2 == NATURAL_ORDER ? (Comparable) k : null;
            while (true) {
                K node2 = node.key;
                i = comparable != null ? comparable.compareTo(node2) : comparator2.compare(k, node2);
                if (i == 0) {
                    return node;
                }
                // When the loop breaks, node is the last node visited and i its comparison result,
                // which together decide the side the new key attaches to.
                Node<K, V> node3 = i < 0 ? node.left : node.right;
                if (node3 == null) {
                    break;
                }
                node = node3;
            }
        }
        if (!z) {
            return null;
        }
        Node<K, V> node4 = this.header;
        if (node == null) {
            // An empty tree makes no comparison, so the Comparable check for the first key is done
            // explicitly.
            if (comparator2 != NATURAL_ORDER || (k instanceof Comparable)) {
                node = new Node<>(node, k, node4, node4.prev);
                this.root = node;
            } else {
                throw new ClassCastException(k.getClass().getName() + " is not Comparable");
            }
        } else {
            Node<K, V> node5 = new Node<>(node, k, node4, node4.prev);
            if (i < 0) {
                node.left = node5;
            } else {
                node.right = node5;
            }
            // Rebalancing starts at the new leaf's parent; rotations may move node5, but it is
            // still the node returned.
            rebalance(node, true);
            node = node5;
        }
        this.size++;
        this.modCount++;
        return node;
    }

    /**
     * Drops the tree and resets the sentinel to an empty loop without unlinking old nodes; the
     * modCount bump fails any open iterator.
     */
    public void clear() {
        this.root = null;
        this.size = 0;
        this.modCount++;
        Node<K, V> node = this.header;
        node.prev = node;
        node.next = node;
    }

    public boolean containsKey(Object obj) {
        return findNode(obj) != null;
    }

    /**
     * Requires node.right to be non-null and promotes it to node's place; node takes that child's
     * left subtree as its right one, and node's height is recomputed first because it now sits
     * below the promoted child.
     */
    public final void rotateLeft(Node<K, V> node) {
        Node<K, V> node2;
        int max;
        int i;
        Node<K, V> node4 = node.left;
        Node<K, V> node5 = node.right;
        Node<K, V> node6 = node5.left;
        Node<K, V> node7 = node5.right;
        node.right = node6;
        if (node6 != null) {
            node6.parent = node;
        }
        replaceInParent(node, node5);
        node5.left = node;
        node.parent = node5;
        if (node4 != null) {
            node2 = node;
            max = node4.height;
        } else {
            node2 = node;
            max = 0;
        }
        node2.height = Math.max(max, node6 != null ? node6.height : 0) + 1;
        int max2 = Math.max(node.height, node7 != null ? node7.height : 0);
        if (node7 != null) {
            i = node7.height;
        } else {
            i = 0;
        }
        node5.height = Math.max(max2, i) + 1;
    }

    /**
     * Points node's parent, or root when node has none, at the replacement and clears node.parent;
     * node's own child links are left to the caller.
     */
    public final void replaceInParent(Node<K, V> node, Node<K, V> node2) {
        Node<K, V> node3 = node.parent;
        node.parent = null;
        if (node2 != null) {
            node2.parent = node3;
        }
        if (node3 != null) {
            if (node3.left == node) {
                node3.left = node2;
            } else {
                node3.right = node2;
            }
        } else {
            this.root = node2;
        }
    }

    public Set<Map.Entry<K, V>> entrySet() {
        EntrySet entrySet = entrySetView;
        if (entrySet != null) {
            return entrySet;
        }
        EntrySet entrySet2 = new EntrySet();
        entrySetView = entrySet2;
        return entrySet2;
    }

    // Walks up to the root restoring the AVL balance; after an insert one rotation suffices.
    public final void rebalance(Node<K, V> node, boolean z) {
        while (node != null) {
            Node<K, V> node2 = node.left;
            Node<K, V> node3 = node.right;
            int i = node2 != null ? node2.height : 0;
            int i2 = node3 != null ? node3.height : 0;
            // Balance is left height minus right height, with missing children counting 0; after
            // one insert or delete it lies between -2 and 2.
            int i3 = i - i2;
            if (i3 == -2) {
                Node<K, V> node4 = node3.left;
                Node<K, V> node5 = node3.right;
                int i4 = node5 != null ? node5.height : 0;
                int i5 = (node4 != null ? node4.height : 0) - i4;
                // A right child leaning left (i5 = 1) needs a double rotation; a balanced right
                // child (0) is rotated singly on delete and doubly on insert.
                if (i5 != -1 && (i5 != 0 || z)) {
                    rotateRight(node3);
                }
                // Example: inserting 1, 2, 3 in order gives node 1 right height 2 and child 2 i5 =
                // -1, so only rotateLeft(1) runs and 2 becomes root over 1 and 3.
                rotateLeft(node);
                // An insert rotation returns the subtree to its former height, so ancestors need
                // no work; a delete rotation can shorten it, so the walk continues.
                if (z) {
                    return;
                }
            } else if (i3 == 2) {
                Node<K, V> node6 = node2.left;
                Node<K, V> node7 = node2.right;
                int i6 = node7 != null ? node7.height : 0;
                int i7 = (node6 != null ? node6.height : 0) - i6;
                if (i7 != 1 && (i7 != 0 || z)) {
                    rotateLeft(node2);
                }
                rotateRight(node);
                if (z) {
                    return;
                }
            } else if (i3 == 0) {
                // Equal heights: on insert the subtree did not grow, so the walk stops.
                node.height = i + 1;
                if (z) {
                    return;
                }
            } else {
                // Lean of one: on delete the subtree height is unchanged, so stop; on insert it
                // grew by one, so keep climbing.
                node.height = Math.max(i, i2) + 1;
                if (!z) {
                    return;
                }
            }
            node = node.parent;
        }
    }

    /**
     * Mirror of rotateLeft: node.left must be non-null and is promoted to node's place.
     */
    public final void rotateRight(Node<K, V> node) {
        Node<K, V> node2;
        int max;
        int i;
        Node<K, V> node4 = node.left;
        Node<K, V> node5 = node.right;
        Node<K, V> node6 = node4.left;
        Node<K, V> node7 = node4.right;
        node.left = node7;
        if (node7 != null) {
            node7.parent = node;
        }
        replaceInParent(node, node4);
        node4.right = node;
        node.parent = node4;
        if (node5 != null) {
            node2 = node;
            max = node5.height;
        } else {
            node2 = node;
            max = 0;
        }
        node2.height = Math.max(max, node7 != null ? node7.height : 0) + 1;
        int max2 = Math.max(node.height, node6 != null ? node6.height : 0);
        if (node6 != null) {
            i = node6.height;
        } else {
            i = 0;
        }
        node4.height = Math.max(max2, i) + 1;
    }

    public V get(Object obj) {
        Node<K, V> findNode = findNode(obj);
        return findNode != null ? findNode.value : null;
    }

    public Set<K> keySet() {
        KeySet keySet = keySetView;
        if (keySet != null) {
            return keySet;
        }
        KeySet keySet2 = new KeySet();
        keySetView = keySet2;
        return keySet2;
    }

    public V put(K k, V v) {
        // An existing key keeps its node and list position, so replacing its value does not move
        // it in iteration order.
        Objects.requireNonNull(k, "key == null");
        Node<K, V> findOrCreate = findOrCreate(k, true);
        V v2 = findOrCreate.value;
        findOrCreate.value = v;
        return v2;
    }

    public int size() {
        return this.size;
    }

    // Serialized as a LinkedHashMap copy, which keeps the insertion order of the entries.
    private Object writeReplace() throws ObjectStreamException {
        return new LinkedHashMap<>(this);
    }
}
