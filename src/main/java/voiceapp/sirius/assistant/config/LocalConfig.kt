/*
 * Holds compile-time constants used across the app: Play Store link patterns, a referrer suffix,
 * remote config keys, ad unit ids, the billing product id and signature-check settings.
 */
package voiceapp.sirius.assistant.config

@Suppress("SpellCheckingInspection")
class LocalConfig {
    companion object {
        const val PACKAGE_NAME_SIRI_COMMANDS = "voiceapp.commands.siri"

        /**
         * The %s placeholder takes a package name. The market pattern opens the store app, and the
         * https pattern points to the same page on the web.
         */
        const val PATTERN_PLAY_STORE_APP_URI = "market://details?id=%s"
        const val PATTERN_PLAY_STORE_SITE_URI = "https://play.google.com/store/apps/details?id=%s"

        /**
         * It starts with & so it can be appended to a link that already has a query string. Its
         * %3D and %26 are percent-encoded = and &, which keeps the whole referrer value a single
         * parameter.
         */
        const val UTM_SIRIUS = "&referrer=utm_source%3Dsirius_android%26utm_medium%3Dsirius_android"

        /**
         * 2000 ms, which is two seconds.
         */
        const val SUBS_CLOSE_DELAY_MILLIS = 2000L
        const val SERVER_URL = "https://api.server.example:5055/question"

        const val FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_TYPE = "INTERSTITIAL_TYPE"
        const val FIREBASE_REMOTE_CONFIG_KEY_BANNER_TYPE = "BANNER_TYPE"

        /**
         * The _US keys hold separate values from the general interstitial and banner type keys.
         */
        const val FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_TYPE_US = "INTERSTITIAL_TYPE_US"
        const val FIREBASE_REMOTE_CONFIG_KEY_BANNER_TYPE_US = "BANNER_TYPE_US"
        const val AD_TYPE_UNITY = "unity"
        const val AD_TYPE_YANDEX = "yandex"
        const val AD_TYPE_ADMOB = "ad_mob"

        const val FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_PROBABILITY_FIRST_OPEN = "INTERSTITIAL_PROBABILITY_FIRST_OPEN"
        const val FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_PROBABILITY_DEFAULT = "INTERSTITIAL_PROBABILITY_DEFAULT"
        const val FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_PROBABILITY_ABOUT = "INTERSTITIAL_PROBABILITY_PROFILE"
        const val FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_PROBABILITY_MOBIX = "INTERSTITIAL_PROBABILITY_MOBIX"

        const val UNITY_GAME_ID = ""
        const val UNITY_BANNER_ID = "Banner_Android"
        const val UNITY_INTERSTITIAL_ID = "Interstitial_Android"
        const val YANDEX_BANNER_ID = "YOUR_YANDEX_BANNER_ID"
        const val YANDEX_INTERSTITIAL_ID = "YOUR_YANDEX_INTERSTITIAL_ID"
        const val AD_MOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID"
        const val AD_MOB_BANNER_ID_ABOUT = "YOUR_ADMOB_BANNER_ID_ABOUT"
        const val AD_MOB_BANNER_ID_MAIN = "YOUR_ADMOB_BANNER_ID_MAIN"

        /**
         * BillingHelper compares a purchase's first product id with this one; other products are
         * logged as unexpected.
         */
        const val BILLING_SKU_SUBS = "sirius_pro_monthly" // product id for subscription
        const val SECURITY_KEY_ALGORITHM = "RSA"
        /**
         * BillingHelper passes this key to verify, along with each purchase's JSON and signature.
         */
        const val SECURITY_LICENSE_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0UPMXRHNJSAA0KFJVLNpDRKUGVnEeJMDE62q/0FBwe8eVeOtzbHCrpx6HSiAhqzHZTAsP3dajoJO88pWM7RorXJ1AfRj+rC48/vNRCgnMB+Tgk+Ec0GyqCuAhSAJreF/tWlSEUh6HiCKI3TB6+8RuWGfyYE3B3FwzPtalFKcokYo4ad4+rDL0lLeruNpHpcFsn21ACEHoQRLm/7367bQodsCS4gIvC0eLd9zrZXZDsLj2vzl8+fMPW8e0In1Cdq00FHCtEHrTihllu2ZCzoIjdtFu3dSukXZVfe+lhLmjh3BzOZuIfypOh31JUknpqa+DEJvWiJWIkYVZi2lpG0PqdSWWwAupopesXZUVvVdWxLBD4wGTICYEO"
        /**
         * RSA and SHA1withRSA are standard Java security names, for a key factory and a signature
         * respectively.
         */
        const val SECURITY_SIGNATURE_ALGORITHM = "SHA1withRSA"

        const val FIREBASE_REMOTE_CONFIG_CACHE_EXPIRATION = 0

        /**
         * A FileProvider authority must match the one declared in the app manifest.
         */
        const val FILEPROVIDER_AUTHORITY = "voiceapp.sirius.assistant"
    }
}
