// Stand-in for Firebase Remote Config: no server here, so the defaults stay active.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings {
    class Builder {
        fun setMinimumFetchIntervalInSeconds(seconds: Long) = this
        fun build() = FirebaseRemoteConfigSettings()
    }
}

class FirebaseRemoteConfig {
    private var defaults = mapOf<String, Any>()
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings) {}
    fun setDefaultsAsync(defaults: Map<String, Any>) { this.defaults = defaults }
    /**
     * Returns false at once without fetching; Firebase returns a Task.
     */
    fun fetchAndActivate() = false
    fun getString(key: String) = defaults[key]?.toString() ?: ""
    fun getDouble(key: String) = getString(key).toDoubleOrNull() ?: 0.0
    companion object { private val instance = FirebaseRemoteConfig(); fun getInstance() = instance }
}
