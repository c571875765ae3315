// Hand-written, as the data binding compiler would generate it for activity_siri_commands.
package voiceapp.sirius.assistant.databinding

import android.view.View
import android.widget.ImageView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import voiceapp.sirius.assistant.R
import voiceapp.sirius.assistant.control.activity.SiriCommandsActivity

/**
 * Binds no variables: it finds close_img and btn_google_play once and forwards their clicks to
 * activity, so clicks do nothing until activity is set.
 */
class ActivitySiriCommandsBinding(bindingComponent: DataBindingComponent?, root: View) : ViewDataBinding(bindingComponent, root, 0) {

    val closeImg: ImageView = root.findViewById(R.id.close_img)
    var activity: SiriCommandsActivity? = null

    init {
        closeImg.setOnClickListener { activity?.onBackPressed() }
        root.findViewById<View>(R.id.btn_google_play).setOnClickListener { activity?.onGooglePlayBtnClick() }
    }

    /**
     * With nothing observed or bound, these overrides report no change, reject every variable and
     * do no work.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
}
