package serialization2

import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass

/**
 * Base for modules that look up a contextual serializer by class and its type-argument
 * serializers.
 */
public abstract class SerializersModuleBase {

    /**
     * Returns registered in this module contextual serializer for [kClass].
     * If there is no such serializer, `null` is returned.
     */
    public abstract fun <T : Any> getContextual(kClass: KClass<T>, typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<T>?
}
