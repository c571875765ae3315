/*
 * Wraps the Firebase Remote Config singleton: setup sets the minimum fetch interval,
 * setDefaultValues gives fallbacks so reads work before any fetch, and fetch pulls and activates
 * server values. Every access goes through getInstance, so all callers share the same state.
 */
package voiceapp.sirius.assistant.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.util.Locale

object RemoteConfig {

    private val remoteConfig get() = FirebaseRemoteConfig.getInstance()

    fun setup() = remoteConfig.setConfigSettingsAsync(
        FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(LocalConfig.FIREBASE_REMOTE_CONFIG_CACHE_EXPIRATION.toLong()).build()
    )

    fun setDefaultValues() = remoteConfig.setDefaultsAsync(
        mapOf(
            LocalConfig.FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_TYPE to LocalConfig.AD_TYPE_ADMOB,
            LocalConfig.FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_TYPE_US to LocalConfig.AD_TYPE_ADMOB,
            LocalConfig.FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_PROBABILITY_ABOUT to 0.5
        )
    )

    fun fetch() = remoteConfig.fetchAndActivate()

    /**
     * The choice follows the default locale's country, not the device's location: en_US reads the
     * US key, while ru_RU or a locale without a country reads the general one.
     */
    fun getInterstitialType(): String = remoteConfig.getString(
        if (Locale.getDefault().country == "US") LocalConfig.FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_TYPE_US
        else LocalConfig.FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_TYPE
    )

    fun getDouble(key: String) = remoteConfig.getDouble(key)
}
