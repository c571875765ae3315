/*
 * Keeps at most one loaded interstitial, from the network that Remote Config names, and shows it
 * by chance. initInterstitial remembers the three unit ids and starts a load, and each network's
 * load callback stores a closure that shows its ad. tryToShowInterstitial runs that closure when a
 * random draw wins, then reloads with the remembered ids, so a changed network type takes effect
 * from the next load.
 */
package voiceapp.sirius.assistant.ad

import android.app.Activity
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.unity3d.ads.UnityAds
import kotlin.random.Random
import voiceapp.sirius.assistant.config.LocalConfig
import voiceapp.sirius.assistant.config.RemoteConfig
import com.yandex.mobile.ads.InterstitialAd as YandexInterstitialAd
import com.yandex.mobile.ads.MobileAds as YandexMobileAds

object AdMixin {

    private var interstitial: ((Activity) -> Unit)? = null
    private var ids = arrayOf<String>()

    fun initAdsProviders(activity: Activity) {
        MobileAds.initialize(activity)
        UnityAds.initialize(activity, LocalConfig.UNITY_GAME_ID)
        YandexMobileAds.initialize(activity)
    }

    fun initInterstitial(activity: Activity, adMobId: String, unityId: String, yandexId: String) {
        ids = arrayOf(adMobId, unityId, yandexId)
        // Cleared first so a shown ad is never reused; it stays null until a load callback fires,
        // and an unrecognized type leaves it null.
        interstitial = null
        when (RemoteConfig.getInterstitialType()) {
            LocalConfig.AD_TYPE_ADMOB -> InterstitialAd.load(activity, adMobId) { interstitial = it::show }
            LocalConfig.AD_TYPE_UNITY -> UnityAds.load(unityId) { id -> interstitial = { UnityAds.show(it, id) } }
            LocalConfig.AD_TYPE_YANDEX -> YandexInterstitialAd(activity).run {
                adUnitId = yandexId
                loadAd { interstitial = { show() } }
            }
        }
    }

    fun tryToShowInterstitial(activity: Activity, probability: Double) {
        val show = interstitial ?: return
        if (Random.nextDouble() < probability) {
            show(activity)
            initInterstitial(activity, ids[0], ids[1], ids[2])
        }
    }
}
