// Written by hand as the data binding compiler would generate it: none runs without the Android Gradle plugin.
package androidx.databinding

import android.view.View
import voiceapp.sirius.assistant.R
import voiceapp.sirius.assistant.databinding.ActivitySiriCommandsBinding

interface DataBindingComponent

class DataBinderMapperImpl : DataBinderMapper() {
    /**
     * Only activity_siri_commands gets a binding, built straight from the inflated root view;
     * every other layout id gives null.
     */
    override fun getDataBinder(bindingComponent: DataBindingComponent?, view: View, layoutId: Int) =
        if (layoutId == R.layout.activity_siri_commands) ActivitySiriCommandsBinding(bindingComponent, view) else null
    /**
     * Multi-root layouts, tag lookups and BR names are not handled: these answer null or 0
     * whatever the input.
     */
    override fun getDataBinder(bindingComponent: DataBindingComponent?, views: Array<out View>, layoutId: Int) = null
    override fun getLayoutId(tag: String?) = 0
    override fun convertBrIdToString(localId: Int) = null
}
