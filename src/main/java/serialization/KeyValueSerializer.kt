/*
 * Sealed serializer base holding separate key and value serializers for R.
 */
package serialization

@PublishedApi
internal sealed class KeyValueSerializer<K, V, R> (
    val keySerializer: yc.a_2<K>,
    val valueSerializer: yc.a_2<V>
) : yc.a_2<R>
