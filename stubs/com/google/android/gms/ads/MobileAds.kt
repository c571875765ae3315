// Stand-in for AdMob, what AdMixin calls: a load succeeds at once, a show is logged.
package com.google.android.gms.ads

import android.app.Activity
import android.content.Context
import android.util.Log

/**
 * Does nothing, unlike AdMob, which starts its SDK.
 */
object MobileAds { fun initialize(context: Context) {} }

class InterstitialAd(private val adUnitId: String) {
    fun show(activity: Activity) { Log.d("AdMob", "interstitial $adUnitId shown") }
    companion object { fun load(context: Context, adUnitId: String, onAdLoaded: (InterstitialAd) -> Unit) = onAdLoaded(InterstitialAd(adUnitId)) }
}
