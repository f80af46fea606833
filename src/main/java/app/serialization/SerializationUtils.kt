package app.serialization

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.m_2
import app.ui.flow.SerializerUtils
import serialization.a0_2
import serialization.a1_2
import serialization.c0_2
import serialization.e_2
import serialization.h0_2
import serialization.k0_2
import serialization.m0_2
import serialization.n0_2
import serialization.t_2
import serialization.u0_2
import serialization.v_2
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.serialization.KSerializer
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.KType
import qc.d0_2
import serialization2.SerializersModuleBase

/**
 * Serialization, coroutine, logging, view lookup and remote config helpers.
 */
object SerializationUtils {
    
    /**
     * Creates a new job without a parent; [parent] is not used.
     */
    fun createJob(parent: Job? = null): CompletableJob = Job()
    
    /**
     * Cancels the job of the given context, if there is one; [cause] is not used.
     */
    fun cancelCoroutine(context: CoroutineContext, @Suppress("UNUSED_PARAMETER") cause: CancellationException? = null) {
        context[Job]?.cancel(null)
    }
    
    /**
     * Ensures coroutine context is active, throwing if cancelled.
     */
    @OptIn(InternalCoroutinesApi::class)
    fun ensureActive(context: CoroutineContext) {
        val job = context[Job]
        // A context with no Job counts as active and never throws here.
        if (job != null && !job.isActive) {
            throw job.getCancellationException()
        }
    }
    
    /**
     * Handles coroutine exceptions using the context's handler or the fallback handler.
     */
    fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
        var cause = exception
        try {
            // Find the appropriate exception handler for this coroutine
            val handler = context[CoroutineExceptionHandler]

            // Use coroutine's exception handler if available, otherwise use the fallback handler
            if (handler != null) {
                // A handler that returns normally ends handling; nothing goes to d0_2.a.
                handler.handleException(context, exception)
                return
            }
        } catch (t: Throwable) {
            // Report the handler's own failure together with the original exception
            if (exception !== t) {
                // If the handler rethrew the very same exception it is passed on unwrapped, since
                // addSuppressed on itself throws IllegalArgumentException.
                cause = RuntimeException("Exception while trying to handle coroutine exception", t)
                cause.addSuppressed(exception)
            }
            d0_2.a(context, cause)
            return
        }
        // Reached only when the context has no CoroutineExceptionHandler.
        d0_2.a(context, exception)
    }

    /**
     * Creates a serializer for a Kotlin type at runtime.
     *
     * @param type type whose arguments must not be star projections
     * @param failOnMissingTypeArgSerializer if set to `false`, a type argument without a serializer makes the result `null`
     */
    fun serializerForType(
        c: SerializersModuleBase,
        type: KType,
        failOnMissingTypeArgSerializer: Boolean,
    ): KSerializer<Any>? {
        val kc = n0_2.b(type)
        val isMarkedNullable = type.isMarkedNullable

        val typeArguments = type.arguments.map {
            // A star projection has no type, so it fails with IllegalArgumentException.
            requireNotNull(it.type) { "Star projections in type arguments are not allowed, but had $type" }
        }

        @Suppress("UNCHECKED_CAST")
        val serializer = (if (typeArguments.isEmpty()) {
            // Without type arguments, a class serializer wins over the module's contextual one.
            SerializerUtils.serializerForClass(kc) ?: c.getContextual(kc, emptyList())
        } else {
            val typeArgumentsSerializers =
                if (!failOnMissingTypeArgSerializer) {
                    // This return leaves serializerForType itself, so one unresolved argument
                    // makes the whole result null.
                    typeArguments.map { serializerForType(c, it, false) ?: return null }
                } else {
                    typeArguments.map { SerializerUtils.getSerializer(c, it) }
                }
            when {
                // Indexing assumes the argument count of each class, e.g. Map<K, V> has two and
                // Triple three. Collection, List and ArrayList share one serializer, as do Set and
                // LinkedHashSet, and Map and LinkedHashMap.
                kc == Collection::class -> e_2(typeArgumentsSerializers[0])
                kc == List::class -> e_2(typeArgumentsSerializers[0])
                kc == ArrayList::class -> e_2(typeArgumentsSerializers[0])
                kc == HashSet::class -> v_2(typeArgumentsSerializers[0])
                kc == Set::class -> c0_2(typeArgumentsSerializers[0])
                kc == LinkedHashSet::class -> c0_2(typeArgumentsSerializers[0])
                kc == HashMap::class -> t_2(typeArgumentsSerializers[0], typeArgumentsSerializers[1])
                kc == Map::class -> a0_2(typeArgumentsSerializers[0], typeArgumentsSerializers[1])
                kc == LinkedHashMap::class -> a0_2(typeArgumentsSerializers[0], typeArgumentsSerializers[1])
                kc == Map.Entry::class -> h0_2(typeArgumentsSerializers[0], typeArgumentsSerializers[1])
                kc == Pair::class -> m0_2(typeArgumentsSerializers[0], typeArgumentsSerializers[1])
                kc == Triple::class -> a1_2(typeArgumentsSerializers[0], typeArgumentsSerializers[1], typeArgumentsSerializers[2])
                kc.java.isArray -> {
                    // The element class comes from the first argument's classifier, and the cast
                    // is unchecked.
                    val eClass = typeArguments[0].classifier as KClass<Any>
                    u0_2(eClass, typeArgumentsSerializers[0])
                }
                else -> {
                    val platformSerializer = m_2.c(kc, *typeArgumentsSerializers.toTypedArray())
                    // Lookup order: m_2.c, then the class serializer, then the module's contextual
                    // serializer with the argument serializers.
                    platformSerializer ?: SerializerUtils.serializerForClass(kc) ?: c.getContextual(kc, typeArgumentsSerializers)
                }
            }
        }) as KSerializer<Any>?
        if (serializer == null) return null

        if (!isMarkedNullable) return serializer

        // Wrapped only when not already nullable, so a nullable descriptor is not wrapped twice.
        return if (serializer.descriptor.isNullable) serializer else k0_2(serializer)
    }

    /**
     * Logs a message with appropriate level and chunking for large messages.
     */
    fun logWithLevel(level: Int, msg: String, ex: Throwable?) {
        // 5 is Log.WARN; every other level is logged as Log.DEBUG (3).
        val priority = if (level == 5) {
            5
        } else {
            3
        }
        val resolvedMsg = if (ex != null) {
            msg + '\n'.toString() + Log.getStackTraceString(ex)
        } else {
            msg
        }

        var index = 0
        val length = resolvedMsg.length

        // Splits on newlines and caps each entry at 4000 characters. A 9000-character line without
        // newlines logs as 4000, 4000 and 1000.
        while (index < length) {
            var newline = resolvedMsg.indexOf('\n', index)
            val chunkEnd = if (newline == -1) length else newline
            do {
                val end = minOf(
                    chunkEnd, index + 4000
                )
                val substring = resolvedMsg.substring(index, end)
                Log.println(priority, "OkHttp", substring)
                index = end
            } while (index < chunkEnd)
            // Steps past the newline; an empty line still logs one empty entry.
            index++
        }
    }
    
    /**
     * Returns the first view with the specified ID found under the children of the given view.
     *
     * The given view itself is not checked; each child, in order, is searched with findViewById
     * until a view with the matching ID is found.
     *
     * @param T The type of view to return, must be a subclass of View
     * @param viewId The ID of the view to search for
     * @return The first view found with the matching ID, or null if the view is not a ViewGroup or no view is found
     */
    fun <T : View> findChildViewById(v: View, viewId: Int): T? {
        // Recursively search through children
        if (v is ViewGroup) {
            // Only the children's subtrees are searched, but findViewById also matches each child
            // itself.
            for (i in 0 until v.childCount) {
                val child = v.getChildAt(i)
                val result = child.findViewById<T>(viewId)
                if (result != null) {
                    return result
                }
            }
        }
        
        return null
    }

    // Firebase utility functions
    fun com.google.firebase.remoteconfig.FirebaseRemoteConfig.getLongOrDefault(key: String, defaultValue: Long): Long {
        // An absent key returns defaultValue instead of the library's static default from getLong.
        return if (all.containsKey(key)) {
            getLong(key)
        } else defaultValue
    }
}
