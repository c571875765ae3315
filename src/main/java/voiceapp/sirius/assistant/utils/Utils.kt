/*
 * localeToUse keeps only the default language, so en_US gives en. openStorePage appends utm to the
 * store URI for packageName and falls back to the web URI when no activity handles the app URI.
 */
package voiceapp.sirius.assistant.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.util.Locale
import voiceapp.sirius.assistant.config.LocalConfig

val localeToUse: Locale get() = Locale(Locale.getDefault().language)

fun openStorePage(context: Context, packageName: String, utm: String) {
    fun open(pattern: String) = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(pattern.format(packageName) + utm)))
    try {
        open(LocalConfig.PATTERN_PLAY_STORE_APP_URI)
    } catch (e: ActivityNotFoundException) {
        open(LocalConfig.PATTERN_PLAY_STORE_SITE_URI)
    }
}
