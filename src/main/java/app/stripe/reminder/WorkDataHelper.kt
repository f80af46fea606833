package app.stripe.reminder

import app.analytics.AttributeMap
import kotlin.jvm.internal.Intrinsics

object WorkDataHelper {
    // Checks the map under the given parameter name, then adds two attributes to it.
    @JvmStatic
    fun putPairs(
        map: AttributeMap?,
        paramName: String,
        key1: String, value1: String,
        key2: String, value2: String,
    ) {
        // Throws NullPointerException naming paramName when map is null, so the !! below cannot
        // fail.
        Intrinsics.checkNotNullParameter(map, paramName)
        map!!.put(key1, value1)
        map.put(key2, value2)
    }
}
