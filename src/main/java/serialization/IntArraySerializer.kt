/*
 * Singleton serializer for IntArray values with Int elements.
 */
package serialization

@PublishedApi
internal object IntArraySerializer : bd.r0_2<Int, IntArray, Any>(bd.x_2)
