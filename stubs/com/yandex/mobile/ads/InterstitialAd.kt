// Stand-in for Yandex Mobile Ads, what AdMixin calls: a load succeeds at once, a show is logged.
package com.yandex.mobile.ads

import android.content.Context
import android.util.Log

/**
 * Empty; Yandex Mobile Ads initializes here.
 */
object MobileAds { fun initialize(context: Context) {} }

class InterstitialAd(context: Context) {
    var adUnitId = ""
    fun loadAd(onAdLoaded: () -> Unit) = onAdLoaded()
    fun show() { Log.d("YandexAds", "interstitial $adUnitId shown") }
}
