/*
 * Robolectric tests that drive MainActivity and SiriCommandsActivity against the billing, ad and
 * Remote Config classes shown here, plus Launch, which prints each screen's view tree and saves it
 * as a PNG. click and show end by idling the main looper, so navigation, LiveData and coroutine
 * work settle before assertions. BillingClient's owned purchases, the Remote Config singleton and
 * the default Locale persist across tests.
 */
package voiceapp.sirius.assistant

import android.app.Activity
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.*
import android.net.Uri
import android.os.Looper
import android.speech.RecognizerIntent.*
import android.util.Base64
import android.view.*
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.*
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.navigation.fragment.NavHostFragment
import com.android.billingclient.api.*
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.io.File
import java.security.*
import java.time.Duration
import java.util.Locale
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.ShadowLog
import voiceapp.sirius.assistant.R.id.*
import voiceapp.sirius.assistant.config.LocalConfig
import voiceapp.sirius.assistant.control.activity.*
import voiceapp.sirius.assistant.security.verify
import voiceapp.sirius.assistant.viewmodel.BillingViewModel

/**
 * Advances the main looper clock by millis and runs every task due by then; the default 0 runs
 * only what is already due.
 */
fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
/**
 * Idles after the click so navigation and LiveData updates have landed before the caller asserts;
 * returns the click result.
 */
fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }
fun Activity.visible(vararg ids: Int) = ids.map { findViewById<View>(it).visibility == View.VISIBLE }
fun MainActivity.destination() = (supportFragmentManager.findFragmentById(nav_host_fragment) as NavHostFragment).navController.currentDestination?.id

/** The start: mvn -q test -Dtest=Launch */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    /**
     * Depth-first dump: a hidden or gone view is skipped along with its whole subtree, and each
     * level indents two more spaces.
     */
    private fun tree(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id > 0) " #" + view.resources.getResourceEntryName(view.id) else ""
        println("$indent${view.javaClass.simpleName}$id ${(view as? TextView)?.text ?: ""}")
        if (view is ViewGroup) for (i in 0 until view.childCount) tree(view.getChildAt(i), "$indent  ")
    }

    /**
     * With a click id it clicks, which idles; otherwise it just idles. The PNG is overwritten on
     * each call, so only the last screen remains.
     */
    private fun show(activity: Activity, title: String, click: Int = 0) {
        if (click != 0) activity.click(click) else idle()
        println("--- $title")
        val decor = activity.window.decorView
        tree(decor, "")
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun start() {
        val activity = buildActivity(MainActivity::class.java).setup().get()
        show(activity, "start offer")
        activity.onBackPressed()
        show(activity, "Back: main screen")
        show(activity, "status: about", img_status)
        activity.click(btn_siri_commands)
        // Robolectric records the started intent without launching it, so the next screen is built
        // from that intent by hand.
        val promo = buildActivity(SiriCommandsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        Thread.sleep(2100)
        show(promo, "Siri commands, 2 s later")
        activity.onBackPressed()
        show(activity, "Back: main screen")
    }
}

/**
 * The default ru qualifier makes the start land on the main screen; the en override in
 * startOfferAndSubscriptionScreen lands on the subscription offer instead.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "ru")
class AppTest {
    private val main = buildActivity(MainActivity::class.java)
    private fun start() = main.setup().get().also { idle() }
    private val chrome = intArrayOf(toolbar, img_status, shadow_view)
    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun startChromeAndStatusTap() {
        val activity = start()
        assertEquals(fragment_main, activity.destination())
        assertEquals(listOf(true, true, true), activity.visible(*chrome))
        // After two taps the about screen is current, only img_status is hidden, and the toolbar
        // shows an up icon.
        activity.click(img_status)
        activity.click(img_status)
        assertEquals(fragment_about, activity.destination())
        assertEquals(listOf(true, false, true), activity.visible(*chrome))
        assertNotNull(activity.findViewById<Toolbar>(toolbar).navigationIcon)
        assertNotNull(activity.supportActionBar)
    }

    @Test
    @Config(qualifiers = "en")
    fun startOfferAndSubscriptionScreen() {
        val activity = start()
        assertEquals(fragment_subscription, activity.destination())
        assertEquals(listOf(false, false, false), activity.visible(*chrome))
        activity.click(btn_subscribe)
        // Code 1 is USER_CANCELED, which BillingClient's launchBillingFlow here always reports;
        // the trailing space stops 10 or 11 from matching.
        assertTrue(logs("_billing").any { "responseCode: 1 " in it })
        assertEquals(listOf(false), activity.visible(close_img))
        idle(2000)
        activity.click(close_img)
        assertEquals(fragment_main, activity.destination())
        assertEquals(fragment_main, main.recreate().get().also { idle() }.destination())
    }

    @Test
    fun statusDisabledWhileSpeaking() {
        val activity = start()
        val status = activity.findViewById<View>(img_status)
        activity.click(btn_speak)
        assertFalse(status.isEnabled)
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(ACTION_RECOGNIZE_SPEECH, request.action)
        shadowOf(activity).receiveResult(request, -1, Intent().putExtra(EXTRA_RESULTS, arrayListOf("hi")))
        idle()
        assertTrue(status.isEnabled)
        assertEquals("hi", activity.findViewById<TextView>(txt_recognized).text.toString())
    }

    @Test
    fun interstitialFromRemoteConfigWithProbability() {
        val activity = start()
        // Random.nextDouble is never below 0.0 and always below 1.0, so 0.0 never shows an ad and
        // each 1.0 call always does.
        activity.tryToShowInterstitial(0.0)
        assertEquals(listOf<String>(), logs("AdMob"))
        // Replaces the whole default map, so with Locale.US the US key gives yandex. The first 1.0
        // call shows the AdMob ad loaded at startup and reloads from Yandex; the second shows
        // that.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("INTERSTITIAL_TYPE_US" to "yandex"))
        Locale.setDefault(Locale.US)
        activity.tryToShowInterstitial(1.0)
        activity.tryToShowInterstitial(1.0)
        assertEquals(1, logs("AdMob").size)
        assertEquals(1, logs("YandexAds").size)
    }

    @Test
    fun siriCommandsScreen() {
        val activity = buildActivity(SiriCommandsActivity::class.java).setup().get()
        assertEquals(activity.getColor(R.color.pink), activity.window.navigationBarColor)
        assertEquals(listOf(false), activity.visible(close_img))
        Thread.sleep(2100)
        idle()
        activity.click(close_img)
        assertTrue(activity.isFinishing)
        val query = "?id=voiceapp.commands.siri${LocalConfig.UTM_SIRIUS}"
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details$query"))
        // First pass: activities are not checked, so the market URI starts. checkActivities(true)
        // then makes unresolved intents throw ActivityNotFoundException and only the web intent
        // resolves, so the second pass falls back to the web URI.
        for (uri in listOf("market://details$query", web.dataString)) {
            val next = buildActivity(SiriCommandsActivity::class.java).setup().get()
            next.click(btn_google_play)
            assertTrue(SiriCommandsActivity.isGooglePlayClicked && next.isFinishing)
            assertEquals(uri, shadowOf(next).nextStartedActivity.dataString)
            shadowOf(getApplication()).checkActivities(true)
            shadowOf(getApplication().packageManager).addResolveInfoForIntent(web, ResolveInfo())
        }
    }

    @Test
    fun billingAndSignature() {
        // Added before the view model exists, because connecting answers at once and the purchase
        // query copies this static list; cleared afterwards so other tests see none.
        BillingClient.ownedPurchases += Purchase("""{"productId":"sirius_pro_monthly"}""", "c2ln")
        val store = ViewModelStore()
        val viewModel = ViewModelProvider(store, AndroidViewModelFactory(getApplication())).get(BillingViewModel::class.java)
        idle()
        BillingClient.ownedPurchases.clear()
        // SKU details echo the requested SKU at once, while the pro version is expected to stay
        // unset although a purchase is owned.
        assertEquals("sirius_pro_monthly", viewModel.subsSkuDetails.value?.sku)
        assertNull(viewModel.getProVersion().value)
        assertEquals(0, viewModel.showPurchaseScreen(main.get())?.responseCode)
        // Clearing the store runs onCleared, disconnecting the helper; the test then expects null
        // from the next request and OK from the one after.
        store.clear()
        assertNull(viewModel.showPurchaseScreen(main.get()))
        assertEquals(0, viewModel.showPurchaseScreen(main.get())?.responseCode)

        // A fresh RSA key pair signs data with SHA1withRSA; changing one letter of the text, or
        // checking with the license key instead of the signer's, must fail.
        val keys = KeyPairGenerator.getInstance("RSA").genKeyPair()
        val key = Base64.encodeToString(keys.public.encoded, 0)
        val signature = Signature.getInstance("SHA1withRSA").run { initSign(keys.private); update("data".toByteArray()); sign() }
            .let { Base64.encodeToString(it, 0) }
        assertTrue(verify(key, "data", signature))
        assertFalse(verify(key, "date", signature))
        assertFalse(verify(LocalConfig.SECURITY_LICENSE_PUBLIC_KEY, "data", signature))
    }
}
