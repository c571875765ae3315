/*
 * Owns a BillingHelper for the view model's lifetime, connecting on creation and disconnecting in
 * onCleared. The first callback runs on connection and requests subscription SKU details and valid
 * purchases; the next posts the first SKU detail, or null, and the last posts whether a purchase
 * was found.
 */
package voiceapp.sirius.assistant.viewmodel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import voiceapp.sirius.assistant.billing.BillingHelper
import voiceapp.sirius.assistant.config.LocalConfig

class BillingViewModel(application: Application) : AndroidViewModel(application) {

    val subsSkuDetails = MutableLiveData<SkuDetails?>()
    private val proVersion = MutableLiveData<Boolean>()

    /**
     * The callback reads billingHelper itself, so it must not run inside BillingHelper's
     * constructor; connect in init comes after the assignment.
     */
    private val billingHelper: BillingHelper = BillingHelper(application, {
        billingHelper.checkConnectionAndRequestSkuDetails(BillingClient.SkuType.SUBS, mutableListOf(LocalConfig.BILLING_SKU_SUBS))
        billingHelper.checkConnectionAndRequestValidPurchases(BillingClient.SkuType.SUBS)
    }, { subsSkuDetails.postValue(it?.firstOrNull()) }, { proVersion.postValue(it != null) })

    init {
        billingHelper.connect()
    }

    fun getProVersion(): LiveData<Boolean> = proVersion

    fun showPurchaseScreen(activity: Activity) =
        subsSkuDetails.value?.let { billingHelper.checkConnectionAndShowPurchaseScreen(activity, it) }

    override fun onCleared() {
        billingHelper.disconnect()
    }
}
