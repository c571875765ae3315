/*
 * Hosts the app's navigation graph under a toolbar, and shows or hides the toolbar, status icon
 * and shadow view each time the destination changes. On creation it sets up and fetches remote
 * config and makes the status icon open the about screen. It also observes two view models: loaded
 * subscription details can trigger the start-subscription prompt, and speech state enables or
 * disables the status icon. Ads are set up, and interstitials later shown through
 * tryToShowInterstitial, only while the pro-version value is not true.
 */
package voiceapp.sirius.assistant.control.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import java.util.Locale
import voiceapp.sirius.assistant.R
import voiceapp.sirius.assistant.ad.AdMixin
import voiceapp.sirius.assistant.config.LocalConfig
import voiceapp.sirius.assistant.config.RemoteConfig
import voiceapp.sirius.assistant.utils.localeToUse
import voiceapp.sirius.assistant.viewmodel.BillingViewModel
import voiceapp.sirius.assistant.viewmodel.MainFragmentViewModel

class MainActivity : AppCompatActivity() {

    private val mainFragmentViewModel by viewModels<MainFragmentViewModel>()
    private val billingViewModel by viewModels<BillingViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        RemoteConfig.setup()
        RemoteConfig.setDefaultValues()
        RemoteConfig.fetch()

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val statusImageView = findViewById<ImageView>(R.id.img_status)
        val shadowView = findViewById<View>(R.id.shadow_view)

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        // The title is cleared before the toolbar becomes the action bar. With AppBarConfiguration
        // built from the graph, only the start destination counts as top level and shows no up
        // arrow.
        toolbar.title = ""
        setSupportActionBar(toolbar)
        val appBarConfiguration = AppBarConfiguration(navController.graph)
        toolbar.setupWithNavController(navController, appBarConfiguration)

        // The status icon is visible only on the main screen, so the destination check in its
        // click handler is a second guard.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            when (destination.id) {
                R.id.fragment_main -> {
                    toolbar.visibility = View.VISIBLE
                    statusImageView.visibility = View.VISIBLE
                    shadowView.visibility = View.VISIBLE
                }
                R.id.fragment_subscription -> {
                    toolbar.visibility = View.GONE
                    statusImageView.visibility = View.GONE
                    shadowView.visibility = View.GONE
                }
                else -> {
                    toolbar.visibility = View.VISIBLE
                    statusImageView.visibility = View.GONE
                    shadowView.visibility = View.VISIBLE
                }
            }
        }

        // Listen for status image click to navigate to About fragment
        statusImageView.setOnClickListener {
            // The action belongs to the main fragment. Calling navigate with it from any other
            // destination would throw.
            if (navController.currentDestination?.id == R.id.fragment_main) {
                navController.navigate(R.id.action_fragment_main_to_fragment_about)
            }
        }

        billingViewModel.subsSkuDetails.observe(this) { skuDetails ->
            if (skuDetails != null && billingViewModel.getProVersion().value != true && localeToUse != Locale("ru")) {
                mainFragmentViewModel.onShowStartSubs()
            }
        }
        mainFragmentViewModel.isUserSpeaking().observe(this) { isSpeaking ->
            statusImageView.isEnabled = !isSpeaking
        }
        // This is read only once, at creation. If the pro value is still null here, ads are
        // initialised.
        if (billingViewModel.getProVersion().value != true) {
            AdMixin.initAdsProviders(this@MainActivity)
            AdMixin.initInterstitial(this@MainActivity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",LocalConfig.UNITY_INTERSTITIAL_ID, "R-M-XXXXXXX-X")
        }
    }

    /**
     * Pro users skip the call. Everyone else has the probability passed unchanged to AdMixin.
     */
    fun tryToShowInterstitial(categoryProbability: Double) {
        if (billingViewModel.getProVersion().value != true) {
            AdMixin.tryToShowInterstitial(this@MainActivity, categoryProbability)
        }
    }
}
