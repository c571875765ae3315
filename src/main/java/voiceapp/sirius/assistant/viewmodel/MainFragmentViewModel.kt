/*
 * Holds a speaking flag and a subscription event that onShowStartSubs raises only while it is
 * still null, hence at most once; a consumed false value blocks it for good.
 */
package voiceapp.sirius.assistant.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MainFragmentViewModel : ViewModel() {

    val userSpeaking = MutableLiveData(false)
    val startSubsEvent = MutableLiveData<Boolean>()

    fun isUserSpeaking(): LiveData<Boolean> = userSpeaking

    fun onShowStartSubs() {
        if (startSubsEvent.value == null) startSubsEvent.value = true
    }
}
