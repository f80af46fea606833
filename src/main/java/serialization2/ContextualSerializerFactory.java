/*
 * Builds a Serializer from the serializers supplied for a type's arguments.
 */
package serialization2;

import java.util.List;

import serialization.Serializer;

public abstract class ContextualSerializerFactory {
    public abstract Serializer<?> create(List<? extends Serializer<?>> typeArgSerializers);
}
