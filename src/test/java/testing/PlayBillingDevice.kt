package testing

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The device's Play Store billing service as the Play Billing library (4.0.0) reaches it, for tests
 * (as a phone would supply it): the AIDL service `com.android.vending.billing.IInAppBillingService`
 * of `com.android.vending`, bound through `com.android.vending.billing.InAppBillingService.BIND`.
 * It answers unpaid: billing is supported, the app's products (the SKU ids of RemoteConfigPrefs'
 * defaults, and a Christmas promotion's annual SKU that Remote Config can name) are listed with
 * their prices, no purchase is owned, and every purchase flow ends cancelled by the user.
 */
class PlayBillingDevice {
    /** The SKUs of the purchase flows the app started, in order. */
    val purchaseFlows: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    private val service = object : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            data.enforceInterface(DESCRIPTOR)
            reply!!.writeNoException()
            when (code) {
                // isBillingSupported, isBillingSupportedExtraParams: every type at every API version.
                1, 10 -> reply.writeInt(OK)
                // consumePurchase: nothing is owned.
                5 -> reply.writeInt(ITEM_NOT_OWNED)
                else -> {
                    reply.writeInt(1)
                    answer(code, data).writeToParcel(reply, 0)
                }
            }
            return true
        }
    }

    /** The answer Bundle to a call: data holds (API version, package, ...) after the interface token. */
    private fun answer(code: Int, data: Parcel): Bundle {
        data.readInt()
        data.readString()
        return when (code) {
            // getSkuDetails, getSkuDetailsExtraParams: (type, {ITEM_ID_LIST}, ...)
            2, 901 -> {
                val type = data.readString()
                val ids = readBundle(data).getStringArrayList("ITEM_ID_LIST").orEmpty()
                response(OK).apply {
                    putStringArrayList("DETAILS_LIST", ArrayList(ids.mapNotNull { PRODUCTS[it] }.filter { it.getString("type") == type }.map { it.toString() }))
                }
            }
            // getPurchases, getPurchaseHistory, getPurchasesExtraParams: none owned, none made.
            4, 9, 11 -> response(OK).apply {
                listOf("INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST", "INAPP_DATA_SIGNATURE_LIST").forEach { putStringArrayList(it, ArrayList()) }
            }
            // getBuyIntent, getBuyIntentExtraParams: (sku, ...); the user cancels.
            3, 8 -> response(USER_CANCELED).also { purchaseFlows += data.readString()!! }
            // acknowledge, consume and the rest: nothing is owned.
            else -> response(ITEM_NOT_OWNED)
        }
    }

    private fun readBundle(data: Parcel): Bundle = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else Bundle.EMPTY

    private fun response(code: Int) = Bundle().apply { putInt("RESPONSE_CODE", code) }

    init {
        val app = RuntimeEnvironment.getApplication()
        val component = ComponentName(VENDING, "$VENDING.billing.InAppBillingService")
        val bind = Intent(BIND).setPackage(VENDING)
        shadowOf(app.packageManager).addResolveInfoForIntent(bind, ResolveInfo().apply {
            serviceInfo = ServiceInfo().apply { packageName = VENDING; name = component.className }
        })
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(bind).setComponent(component), component, service)
    }

    private companion object {
        const val VENDING = "com.android.vending"
        const val BIND = "com.android.vending.billing.InAppBillingService.BIND"
        const val DESCRIPTOR = "com.android.vending.billing.IInAppBillingService"
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_NOT_OWNED = 8

        /**
         * Play's product details by SKU id: the subscriptions by month or year, the lifetime purchase
         * and the promotion's discounted year.
         */
        val PRODUCTS = listOf(
            product("invoice_monthly_7.99", "subs", 7_990_000, "P1M"),
            product("invoice_annual_49.99", "subs", 49_990_000, "P1Y"),
            product("invoice_monthly_no_trial", "subs", 7_990_000, "P1M"),
            product("invoice_annual_no_trial", "subs", 49_990_000, "P1Y"),
            product("invoice_lifetime_119.99", "inapp", 119_990_000, null),
            product("invoice_annual_christmas_29.99", "subs", 29_990_000, "P1Y"),
        ).associateBy { it.getString("productId") }

        fun product(id: String, type: String, micros: Long, period: String?) = JSONObject()
            .put("productId", id).put("type", type).put("title", id).put("description", id)
            .put("price", "$" + "%.2f".format(java.util.Locale.US, micros / 1e6))
            .put("price_amount_micros", micros).put("price_currency_code", "USD")
            .put("skuDetailsToken", "token-$id").apply { period?.let { put("subscriptionPeriod", it) } }
    }
}
