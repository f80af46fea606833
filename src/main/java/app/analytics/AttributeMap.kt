/*
 * Attribute store keyed by string, kept in insertion order; equality, hashing and text all come
 * from its one map.
 */
package app.analytics

class AttributeMap {
  val entries: MutableMap<String, Any> = LinkedHashMap()

  fun put(key: String, value: Any?) {
    // Null values are stored as the string "null".
    entries[key] = value ?: "null"
  }

  /** The indexing form callers use: map["key"] = value, the same as put. */
  operator fun set(key: String, value: Any?) = put(key, value)

  override operator fun equals(other: Any?): Boolean {
    if (other is AttributeMap) {
      // Map equality ignores insertion order.
      return entries == other.entries
    }
    return false
  }

  override fun hashCode(): Int {
    return entries.hashCode()
  }

  override fun toString(): String {
    return entries.toString()
  }
}
