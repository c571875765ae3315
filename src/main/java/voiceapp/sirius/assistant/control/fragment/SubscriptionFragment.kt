/*
 * Shows the subscription offer with a BillingViewModel shared with the activity. Subscribe starts
 * the purchase flow, which does nothing until SKU details have arrived; the close icon appears
 * only after a fixed delay, and the screen pops itself once the pro version is reported true.
 */
package voiceapp.sirius.assistant.control.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import voiceapp.sirius.assistant.R
import voiceapp.sirius.assistant.config.LocalConfig
import voiceapp.sirius.assistant.viewmodel.BillingViewModel

class SubscriptionFragment : Fragment(R.layout.fragment_subscription) {

    private val billingViewModel by activityViewModels<BillingViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val closeImg = view.findViewById<View>(R.id.close_img)
        closeImg.setOnClickListener { findNavController().popBackStack() }
        view.findViewById<View>(R.id.btn_subscribe).setOnClickListener { billingViewModel.showPurchaseScreen(requireActivity()) }
        // Scoped to the view lifecycle, so the pending reveal is cancelled if the view is
        // destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(LocalConfig.SUBS_CLOSE_DELAY_MILLIS)
            closeImg.visibility = View.VISIBLE
        }
        billingViewModel.getProVersion().observe(viewLifecycleOwner) { isPro ->
            if (isPro) findNavController().popBackStack()
        }
    }
}
