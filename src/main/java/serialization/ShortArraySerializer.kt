/*
 * Singleton serializer for ShortArray values with Short elements.
 */
package serialization

@PublishedApi
internal object ShortArraySerializer : bd.r0_2<Short, ShortArray, Any>(bd.y0_2)
