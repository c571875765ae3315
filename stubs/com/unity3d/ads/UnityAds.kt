// Stand-in for Unity Ads, what AdMixin calls: a load succeeds at once, a show is logged.
package com.unity3d.ads

import android.app.Activity
import android.content.Context
import android.util.Log

object UnityAds {
    /**
     * Empty; Unity Ads starts its SDK here.
     */
    fun initialize(context: Context, gameId: String) {}
    fun load(placementId: String, onAdLoaded: (String) -> Unit) = onAdLoaded(placementId)
    fun show(activity: Activity, placementId: String) { Log.d("UnityAds", "interstitial $placementId shown") }
}
