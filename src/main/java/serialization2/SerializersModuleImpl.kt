/*
 * Looks up a contextual serializer by exact class in a map of factories and passes the
 * type-argument serializers to the matching factory; the polymorphic maps are only stored and
 * exposed.
 */
package serialization2

import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass

public class SerializersModuleImpl(
    public val class2ContextualFactory: Map<KClass<*>, ContextualSerializerFactory>,
    @JvmField public val polyBase2Serializers: Map<KClass<*>, Map<KClass<*>, KSerializer<*>>>,
    public val polyBase2NamedSerializers: Map<KClass<*>, Map<String, KSerializer<*>>>,
    public val polyBase2DefaultProvider: Map<KClass<*>, (String?) -> KSerializer<*>?>
) : SerializersModuleBase() {

    /**
     * A class with no factory gives null; because T is erased at runtime, the safe cast only
     * checks that the result is a KSerializer.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T: Any> getContextual(kClass: KClass<T>, typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<T>? =
        class2ContextualFactory[kClass]?.create(typeArgumentsSerializers) as? KSerializer<T>
}
