package app.billing2

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.attrs2.logError
import app.attrs2.priceAmount
import app.bootstrap.AnalyticsReporter
import app.bootstrap.InAppPurchaseSender
import app.bootstrap.SubscriptionSender
import app.bootstrap.SubscriptionStatusUpdater
import app.login.AuthStateChecker
import billing2.PurchaseSyncer
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The Play Billing connection shared by MainActivity and the paywalls (activity-scoped view
 * model). It loads SKU details, starts purchase flows and, once purchases are known, validates
 * and syncs them (local rows, TLM, the main backend, the account's subscription).
 *
 * Paywalls render [events]; a flow started with no paywall on screen is posted to
 * [subscriptionStateFlowLazy], which MainActivity launches.
 */
class BillingController(
    val subscriptionStatusUpdater: SubscriptionStatusUpdater,
    val sendUserProps: AnalyticsReporter,
    val analytics: Analytics,
    val inAppPurchaseSender: InAppPurchaseSender,
    val subscriptionSender: SubscriptionSender,
    val authRepository: AuthStateChecker,
    val purchaseSyncer: PurchaseSyncer,
    val context: Context,
) : ViewModel(), PurchasesUpdatedListener, BillingClientStateListener {

    /** The paywall the purchase starts from, sent with its analytics. */
    var place: String = ""

    /** Details already loaded from Play, by SKU id. */
    val skuDetailsCache = mutableMapOf<String, SkuDetails>()

    val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    val events = MutableLiveData<BillingState>()

    val subscriptionStateFlowLazy = lazy { MutableLiveData<BillingState>() }

    init {
        events.postValue(BillingState.Loading)
        billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(result: BillingResult) {
        val connected = result.responseCode == BillingClient.BillingResponseCode.OK
        events.postValue(BillingState.ConnectedState(connected))
        // Purchases made elsewhere (another device, a restore) are synced once connected.
        if (connected) {
            viewModelScope.launch { RefreshPurchasesAction(this@BillingController, emptyList()).run() }
        }
    }

    override fun onBillingServiceDisconnected() {
        events.postValue(BillingState.ConnectedState(false))
    }

    /**
     * A finished purchase is validated (Disconnected shows "validating") and synced, then the
     * paywall gets its outcome; a cancelled one returns to the products.
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                val bought = purchases.orEmpty()
                events.postValue(BillingState.Disconnected)
                bought.forEach { analytics.sendEvent("purchase_success", PurchaseAnalyticsBlock(it, this)) }
                viewModelScope.launch {
                    try {
                        RefreshPurchasesAction(this@BillingController, bought.map { it.skus.first() }).run()
                        events.postValue(BillingState.ActiveState(bought.any(::isActive)))
                    } catch (e: Exception) {
                        logError(e)
                        events.postValue(BillingState.ActiveState(false))
                    }
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> events.postValue(BillingState.ConnectedState(true))
            else -> events.postValue(BillingState.ActiveState(false))
        }
    }

    suspend fun loadSku(skuIds: List<String>): List<SkuDetails> = LoadSkuDetailsAction(this, skuIds).run()

    suspend fun querySkuDetails(skuId: String): SkuDetails? = loadSku(listOf(skuId)).firstOrNull()

    fun launchBillingFlow(skuDetails: SkuDetails, autoPurchase: Boolean) {
        val params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
        if (autoPurchase) {
            subscriptionStateFlowLazy.value.postValue(BillingState.Loaded(params))
        } else {
            events.postValue(BillingState.Loaded(params))
        }
    }

    /** Signed in: purchases also go to the main backend. */
    suspend fun handleAuthFlow(skuIds: List<String>, sendToTlm: Boolean) {
        val purchases = syncPurchases(skuIds, sendToTlm)
        purchases.forEach { purchase ->
            val details = skuDetailsCache[purchase.skus.first()]
            withContext(Dispatchers.IO) {
                runCatching {
                    if (details?.type == BillingClient.SkuType.INAPP) {
                        inAppPurchaseSender.sendInAppPurchase(purchase, details).blockingGet()
                    } else {
                        subscriptionSender.sendSubscription(purchase).blockingGet()
                    }
                }.onFailure(::logError)
            }
        }
        saveStatus(purchases)
    }

    /** Not signed in: purchases are kept locally and sent to TLM only. */
    suspend fun handleLocalFlow(skuIds: List<String>, sendToTlm: Boolean) {
        saveStatus(syncPurchases(skuIds, sendToTlm))
    }

    private suspend fun syncPurchases(skuIds: List<String>, sendToTlm: Boolean): List<Purchase> {
        val purchases = queryPurchases(BillingClient.SkuType.SUBS) + queryPurchases(BillingClient.SkuType.INAPP)
        loadSku((skuIds + purchases.map { it.skus.first() }).distinct())
        purchases.filter { isActive(it) && !it.isAcknowledged }.forEach { acknowledge(it) }
        purchaseSyncer.syncPurchases(purchases, sendToTlm) { purchase ->
            skuDetailsCache[purchase.skus.first()]?.let { it.priceAmount to it.priceCurrencyCode }
        }
        return purchases
    }

    /** Only Play's purchases decide the status; with none, the server's answer stands. */
    private suspend fun saveStatus(purchases: List<Purchase>) {
        if (purchases.isNotEmpty()) {
            subscriptionStatusUpdater.saveSubscriptionStatus(purchases.any(::isActive))
        }
    }

    private fun isActive(purchase: Purchase) = purchase.purchaseState == Purchase.PurchaseState.PURCHASED

    private suspend fun queryPurchases(skuType: String): List<Purchase> {
        if (!billingClient.isReady) return emptyList()
        return suspendCoroutine { continuation ->
            billingClient.queryPurchasesAsync(skuType) { result, purchases ->
                continuation.resume(if (result.responseCode == BillingClient.BillingResponseCode.OK) purchases else emptyList())
            }
        }
    }

    /** Play refunds purchases left unacknowledged for three days. */
    private suspend fun acknowledge(purchase: Purchase) = suspendCoroutine<Unit> { continuation ->
        val params = com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        billingClient.acknowledgePurchase(params) { continuation.resume(Unit) }
    }

    override fun onCleared() {
        billingClient.endConnection()
    }
}
