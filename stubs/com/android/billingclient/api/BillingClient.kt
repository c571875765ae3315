// Stand-in for Play Billing 4.0 (no Play Store here): connects, answers SKU details, unpaid (only tests add purchases).
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import org.json.JSONObject

class BillingClient(private val listener: PurchasesUpdatedListener) {
    annotation class SkuType { companion object { const val SUBS = "subs" } }
    object BillingResponseCode { const val FEATURE_NOT_SUPPORTED = -2; const val OK = 0; const val USER_CANCELED = 1 }
    object FeatureType { const val SUBSCRIPTIONS = "subscriptions" }

    class Builder {
        private var listener = PurchasesUpdatedListener { _, _ -> }
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun enablePendingPurchases() = this
        fun build() = BillingClient(listener)
    }

    var isReady = false

    /**
     * Connects at once and always reports OK; Play Billing connects asynchronously and may report
     * errors or a disconnect.
     */
    fun startConnection(listener: BillingClientStateListener) {
        isReady = true
        listener.onBillingSetupFinished(BillingResult())
    }

    fun endConnection() { isReady = false }
    fun isFeatureSupported(feature: String) = BillingResult()
    /**
     * Returns details for every requested SKU; Play Billing returns only products it knows.
     */
    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: (BillingResult, List<SkuDetails>?) -> Unit) =
        listener(BillingResult(), params.skus.map { SkuDetails(it, params.type) })
    /**
     * Purchases come from the static ownedPurchases list instead of Play.
     */
    fun queryPurchasesAsync(skuType: String, listener: (BillingResult, List<Purchase>) -> Unit) = listener(BillingResult(), ownedPurchases.toList())
    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: (BillingResult) -> Unit) = listener(BillingResult())

    /**
     * Opens no purchase screen: the listener always hears USER_CANCELED, and the call returns OK.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
        return BillingResult()
    }

    companion object {
        internal val ownedPurchases = mutableListOf<Purchase>()
        fun newBuilder(context: Context) = Builder()
    }
}

class BillingResult(var responseCode: Int = BillingClient.BillingResponseCode.OK, val debugMessage: String = "") {
    fun setResponseCode(responseCode: Int) = apply { this.responseCode = responseCode }
    fun build() = this
    companion object { fun newBuilder() = BillingResult() }
}

class SkuDetails(val sku: String, val type: String)

class SkuDetailsParams(var type: String = "", var skus: List<String> = listOf()) {
    fun setType(type: String) = apply { this.type = type }
    fun setSkusList(skus: List<String>) = apply { this.skus = skus }
    fun build() = this
    companion object { fun newBuilder() = SkuDetailsParams() }
}

class BillingFlowParams {
    fun setSkuDetails(skuDetails: SkuDetails) = this
    fun build() = this
    companion object { fun newBuilder() = BillingFlowParams() }
}

class AcknowledgePurchaseParams {
    fun setPurchaseToken(purchaseToken: String) = this
    fun build() = this
    companion object { fun newBuilder() = AcknowledgePurchaseParams() }
}

class Purchase(val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)
    val purchaseState = if (json.optInt("purchaseState") == 0) PurchaseState.PURCHASED else PurchaseState.PENDING
    val skus = arrayListOf(json.optString("productId"))
    val purchaseToken: String = json.optString("purchaseToken")
    val isAcknowledged = json.optBoolean("acknowledged")
    object PurchaseState { const val PURCHASED = 1; const val PENDING = 2 }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener { fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) }
