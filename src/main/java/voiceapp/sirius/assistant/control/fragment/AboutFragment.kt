/*
 * Shows the about screen and, each time its view is created, asks the host to show an interstitial
 * with the Remote Config probability, 0.5 by default; the host must be MainActivity or the cast
 * throws. The button opens the Siri commands screen as a separate activity.
 */
package voiceapp.sirius.assistant.control.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import voiceapp.sirius.assistant.R
import voiceapp.sirius.assistant.config.LocalConfig
import voiceapp.sirius.assistant.config.RemoteConfig
import voiceapp.sirius.assistant.control.activity.MainActivity
import voiceapp.sirius.assistant.control.activity.SiriCommandsActivity

class AboutFragment : Fragment(R.layout.fragment_about) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity() as MainActivity).tryToShowInterstitial(
            RemoteConfig.getDouble(LocalConfig.FIREBASE_REMOTE_CONFIG_KEY_INTERSTITIAL_PROBABILITY_ABOUT)
        )
        view.findViewById<View>(R.id.btn_siri_commands).setOnClickListener {
            startActivity(Intent(requireContext(), SiriCommandsActivity::class.java))
        }
    }
}
