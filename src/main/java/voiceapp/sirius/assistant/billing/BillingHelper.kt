/*
 * Wraps the Play Billing client so the app can connect, look up the subscription product, open the
 * purchase screen and receive purchases that have passed verification and, for the subscription
 * product, acknowledgement. The caller calls connect first and waits for connectionListener before
 * requesting product details or owned purchases. Each request method checks that the client is
 * ready; if it is not, the method starts a reconnect and does nothing else, so the caller must ask
 * again. The isConnecting flag is shared by these methods to avoid starting a second connection.
 * Purchases from the purchase screen and from later queries both pass through handlePurchases and
 * processPurchase before purchaseListener is called.
 */
package voiceapp.sirius.assistant.billing

import android.app.Activity
import android.content.Context
import android.util.Log

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchaseState
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

import voiceapp.sirius.assistant.config.LocalConfig.Companion.BILLING_SKU_SUBS
import voiceapp.sirius.assistant.config.LocalConfig.Companion.SECURITY_LICENSE_PUBLIC_KEY
import voiceapp.sirius.assistant.security.verify

class BillingHelper(
    context: Context,
    private val connectionListener: () -> Unit,
    private val skuDetailsListener: (List<SkuDetails>?) -> Unit,
    private val purchaseListener: (Purchase?) -> Unit
) {

    init {
        Log.d("_billing", "initialising billing client")
    }

    /**
     * Set before startConnection and cleared when setup finishes, whether it succeeded or failed,
     * so a failed setup lets the next request method try again.
     */
    private var isConnecting = false
    /**
     * Purchases made through the billing flow arrive here and take the same path as queried
     * purchases, so both are verified and acknowledged the same way.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        handlePurchases(billingResult, purchases)
    }

    /**
     * With pending purchases enabled, pending purchases can reach the listener, but
     * processPurchase ignores any purchase that is not in the PURCHASED state.
     */
    private val billingClient =
        BillingClient
            .newBuilder(context)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()


    fun connect() {
        Log.d("_billing", "connecting to billing service")
        isConnecting = true
        billingClient.startConnection(object : BillingClientStateListener {
            // A failed setup is only logged and produces no callback, so the caller learns nothing
            // until a later request method triggers a retry.
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                isConnecting = false
                if (billingResult.responseCode == BillingResponseCode.OK) {
                    Log.d("_billing", "connection successful")
                    connectionListener.invoke()
                } else {
                    Log.d(
                        "_billing",
                        "connection with error; responseCode: ${billingResult.responseCode} ; message: ${billingResult.debugMessage}"
                    )
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.d("_billing", "billing service disconnected")
                // Reconnects at once; connect sets isConnecting again, so request methods made in
                // the meantime do not start a parallel connection.
                connect()
            }
        })
    }

    fun checkConnectionAndRequestSkuDetails(
        @BillingClient.SkuType skuType: String,
        skuList: MutableList<String>
    ) {

        if (billingClient.isReady) {
            val params =
                SkuDetailsParams
                    .newBuilder()
                    .setType(skuType)
                    .setSkusList(skuList)
                    .build()

            // The list is passed on whatever the response code is, and it may be null, so the
            // listener must handle both.
            billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
                Log.d(
                    "_billing",
                    "skuDetailsResult; responseCode: ${billingResult.responseCode} ; message: ${billingResult.debugMessage}"
                )

                skuDetailsListener.invoke(skuDetailsList)
            }
        } else {
            if (!isConnecting) {
                Log.d("_billing", "billing client isn't ready; trying to reconnect")
                connect()
            }
        }
    }

    /**
     * Returns the result of launchBillingFlow, a locally built FEATURE_NOT_SUPPORTED result for a
     * subscription the device cannot handle, or null when the client is not ready. The purchase
     * itself is reported later through purchasesUpdatedListener.
     */
    fun checkConnectionAndShowPurchaseScreen(
        activity: Activity,
        skuDetails: SkuDetails
    ): BillingResult? {
        if (billingClient.isReady) {
            val billingResult: BillingResult =
                if (skuDetails.type == BillingClient.SkuType.SUBS && !isSubscriptionSupported()) {
                    BillingResult.newBuilder().setResponseCode(BillingResponseCode.FEATURE_NOT_SUPPORTED).build()
                } else {
                    val billingFlowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build()
                    billingClient.launchBillingFlow(activity, billingFlowParams)
                }

            return billingResult
        } else {
            if (!isConnecting) {
                Log.d("_billing", "billing client isn't ready; trying to reconnect")
                connect()
            }

            return null
        }
    }

    /**
     * Reports purchases the user already owns. Each one goes through processPurchase, so an owned
     * and acknowledged subscription reaches purchaseListener straight away.
     */
    fun checkConnectionAndRequestValidPurchases(
        @BillingClient.SkuType skuType: String,
    ) {

        if (billingClient.isReady) {
            billingClient.queryPurchasesAsync(skuType) { billingResult, purchaseList ->
                handlePurchases(billingResult, purchaseList)
            }
        } else {
            if (!isConnecting) {
                Log.d("_billing", "billing client isn't ready; trying to reconnect")
                connect()
            }
        }
    }

    fun disconnect() {
        billingClient.endConnection()
    }

    private fun handlePurchases(billingResult: BillingResult, purchaseList: List<Purchase>?) {
        // A non-OK result is logged and dropped, and an OK result with a null list processes
        // nothing.
        if (billingResult.responseCode == BillingResponseCode.OK) {
            purchaseList?.forEach { purchase ->
                processPurchase(purchase)
            }
        } else {
            Log.d(
                "_billing",
                "skuDetailsResult; responseCode: ${billingResult.responseCode} ; message: ${billingResult.debugMessage}"
            )
        }
    }

    private fun processPurchase(purchase: Purchase) {
        if (purchase.purchaseState == PurchaseState.PURCHASED) {

            // Purchases with a signature that doesn't verify are ignored
            if (!verify(SECURITY_LICENSE_PUBLIC_KEY, purchase.originalJson, purchase.signature)) {
                return
            }

            // Only the first product id is compared, and any other product is logged without a
            // callback.
            if (purchase.skus[0] == BILLING_SKU_SUBS) {
                if (!purchase.isAcknowledged) {
                    val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()

                    // The purchaseListener callback waits for a successful acknowledgement, so a
                    // failed acknowledge reports nothing. The lambda parameter is a BillingResult
                    // despite its name.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams) { responseCode ->
                        Log.d("_billing", "acknowledge purchase; code: ${responseCode.responseCode}; message: ${responseCode.debugMessage}")

                        if (responseCode.responseCode == BillingResponseCode.OK) {
                            purchaseListener.invoke(purchase)
                        }
                    }
                } else {
                    // An already acknowledged purchase is reported without another acknowledge
                    // call.
                    purchaseListener.invoke(purchase)
                }
            } else {
                Log.d("_billing", "unexpected purchase: $purchase")
            }
        }
    }

    private fun isSubscriptionSupported(): Boolean {
        val billingResult: BillingResult =
            billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        Log.d(
            "_billing",
            "isSubscriptionSupported request; code: ${billingResult.responseCode} ; message: ${billingResult.debugMessage}"
        )
        // Only an OK response counts as supported; every other code makes a subscription purchase
        // return FEATURE_NOT_SUPPORTED.
        return billingResult.responseCode == BillingResponseCode.OK
    }
}
