/*
 * Offers one shared SerializerRegistry whose four backing maps are all empty.
 */
package serialization2;

import kotlin.collections.MapsKt;

public final class SerializersModules {
    public static final SerializerRegistry EMPTY = new MapSerializerRegistry(MapsKt.emptyMap(), MapsKt.emptyMap(), MapsKt.emptyMap(), MapsKt.emptyMap());
}
