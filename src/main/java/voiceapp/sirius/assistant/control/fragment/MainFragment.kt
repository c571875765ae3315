/*
 * Runs voice input through the system speech recognizer and writes the first recognized phrase
 * into a text view. The activity-scoped view model's userSpeaking is raised before launching and
 * lowered on any result, cancelled or not, so other views sharing that model can follow it.
 * startSubsEvent works as a one-shot trigger that navigates to the subscription screen.
 */
package voiceapp.sirius.assistant.control.fragment

import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import voiceapp.sirius.assistant.R
import voiceapp.sirius.assistant.viewmodel.MainFragmentViewModel

class MainFragment : Fragment(R.layout.fragment_main) {

    private val mainFragmentViewModel by activityViewModels<MainFragmentViewModel>()

    private val speechRecognizer = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        mainFragmentViewModel.userSpeaking.value = false
        result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()?.let {
            view?.findViewById<TextView>(R.id.txt_recognized)?.text = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btn_speak).setOnClickListener {
            mainFragmentViewModel.userSpeaking.value = true
            speechRecognizer.launch(
                Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                    .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            )
        }
        mainFragmentViewModel.startSubsEvent.observe(viewLifecycleOwner) { isPending ->
            if (isPending) {
                // Reset before navigating, because the observer fires again with the current value
                // whenever the view is recreated; left true, coming back here would reopen the
                // offer.
                mainFragmentViewModel.startSubsEvent.value = false
                findNavController().navigate(R.id.action_fragment_main_to_fragment_subscription)
            }
        }
    }
}
