/*
 * One class serves several unrelated roles: it turns errors into localized message strings, acts
 * as a Lottie point-keyframe value, and removes routes from a set. Each constructor stores a
 * different object in the single value field. Each method casts value to the type it needs, so it
 * only works on an instance built with the matching constructor. Otherwise it fails with a
 * ClassCastException. Errors flow from resolveThrowableMessage through toErrorEntity into
 * resolveErrorMessage, which reads string resources through the stored Context.
 */
package app.errors

import android.content.Context
import android.graphics.PointF
import api.ShareService
import app.attrs2.toErrorEntity
import app.repository.InvoiceRepository
import com.airbnb.lottie.model.animatable.AnimatableValue
import com.mivotor.invoices.data.entities.ErrorEntity
import com.airbnb.lottie.value.Keyframe
import okhttp3.Route
import saldo.invoice.app.R
import time.FixedDateProvider
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation
import com.airbnb.lottie.animation.keyframe.PathKeyframeAnimation
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation
import java.util.ArrayDeque
import java.util.LinkedHashSet

/**
 * Depending on the constructor used, [value] holds a context for error messages,
 * a list of point keyframes, a collection of routes or an injected dependency.
 */
open class ErrorMessageResolver private constructor(private val value: Any?) : AnimatableValue<PointF, PointF> {

    /**
     * Kind 7 stores an empty LinkedHashSet, which is the set removeRoute expects. Any other kind
     * stores an empty ArrayDeque.
     */
    constructor(kind: Int) : this(if (kind != 7) ArrayDeque<Any>() else LinkedHashSet<Route>())

    constructor(context: Context) : this(context as Any?)

    constructor(shareService: ShareService) : this(shareService as Any?)

    constructor(getCyberMondayEndDay: FixedDateProvider) : this(getCyberMondayEndDay as Any?)

    constructor(keyframes: List<Keyframe<PointF>>?) : this(keyframes as Any?)

    constructor(invoicesRepository: InvoiceRepository) : this(invoicesRepository as Any?)

    /**
     * The cast runs on every access, so it succeeds only when the instance was built with the
     * Context constructor.
     */
    private val context: Context
        get() = value as Context

    @Suppress("UNCHECKED_CAST")
    override fun createAnimation(): BaseKeyframeAnimation<PointF, PointF> {
        val keyframes = value as List<Keyframe<PointF>>
        // Reading the first element throws on an empty list. A static first keyframe selects
        // PointKeyframeAnimation, and anything else selects PathKeyframeAnimation.
        if (keyframes[0].isStatic()) {
            return PointKeyframeAnimation(keyframes)
        }
        return PathKeyframeAnimation(keyframes)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getKeyframes(): List<Keyframe<PointF>> {
        return value as List<Keyframe<PointF>>
    }

    /**
     * Synchronized on this instance, so concurrent removals never touch the non-thread-safe
     * LinkedHashSet at the same time.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun removeRoute(route: Route) {
        (value as MutableSet<Route>).remove(route)
    }

    /**
     * Resolves error message resource based on error entity
     */
    fun resolveErrorMessage(errorEntity: ErrorEntity?): String {
        // A null errorEntity, or any subtype not listed here, falls through to the internal-error
        // text.
        return when (errorEntity) {
            is ErrorEntity.Unknown -> context.getString(R.string.text_unknown_error)
            is ErrorEntity.UnauthorizedError -> context.getString(R.string.text_auth_error)
            is ErrorEntity.LostConnection -> context.getString(R.string.text_connection_error)
            is ErrorEntity.LogicError -> {
                // Only the first error code is checked. An empty errors list yields null and maps
                // to the unknown-error text.
                when (errorEntity.errors.firstOrNull()) {
                    "sync_doc_number_already_exists" -> context.getString(R.string.text_number_already_exists)
                    "validation_failed" -> context.getString(R.string.text_email_error)
                    else -> context.getString(R.string.text_unknown_error)
                }
            }
            else -> context.getString(R.string.text_internal_error)
        }
    }

    /**
     * Resolves error message resource based on throwable
     */
    fun resolveThrowableMessage(error: Throwable?): String {
        // A null throwable produces a null entity, which resolves to the internal-error text.
        return resolveErrorMessage(error?.toErrorEntity())
    }

    @Suppress("UNCHECKED_CAST")
    override fun isStatic(): Boolean {
        val keyframes = value as List<Keyframe<PointF>>
        // True only for exactly one static keyframe. For example, a list of two static keyframes
        // returns false.
        return keyframes.size == 1 && keyframes[0].isStatic()
    }
}
