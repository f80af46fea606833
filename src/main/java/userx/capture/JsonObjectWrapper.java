/*
 * JSON object node whose members live in an AvlTreeMap keyed by name; equality and hash code
 * depend only on those members.
 */
package userx.capture;

public final class JsonObjectWrapper extends JsonElementBase {
    public final AvlTreeMap<String, JsonElementBase> members = new AvlTreeMap<>();

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof JsonObjectWrapper && ((JsonObjectWrapper) o).members.equals(this.members);
    }

    @Override
    public int hashCode() {
        return this.members.hashCode();
    }
}
