/*
 * Shows a pink promo screen that leads to a store page, with a close icon that appears after two
 * seconds. The button handler sets a shared flag, opens the store page and then finishes.
 */
package voiceapp.sirius.assistant.control.activity

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import voiceapp.sirius.assistant.R
import voiceapp.sirius.assistant.config.LocalConfig
import voiceapp.sirius.assistant.databinding.ActivitySiriCommandsBinding
import voiceapp.sirius.assistant.utils.openStorePage

class SiriCommandsActivity : AppCompatActivity() {

    companion object {
        /**
         * This flag lives in the companion, so it outlives the activity. This file sets it but
         * never resets it.
         */
        var isGooglePlayClicked = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.let {
            it.statusBarColor = ContextCompat.getColor(this, R.color.pink)
            it.navigationBarColor = ContextCompat.getColor(this, R.color.pink)
        }
        val binding = DataBindingUtil.setContentView<ActivitySiriCommandsBinding>(this, R.layout.activity_siri_commands)
        binding.activity = this
        // The delay runs on the IO dispatcher, and the icon is then shown back on the main thread.
        // Destroying the activity cancels the pending reveal.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                delay(2000)
            }
            binding.closeImg.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        finish()
    }

    fun onGooglePlayBtnClick() {
        isGooglePlayClicked = true
        openStorePage(
            this,
            LocalConfig.PACKAGE_NAME_SIRI_COMMANDS,
            LocalConfig.UTM_SIRIUS
        )
        // This reuses the overridden back handler, which only calls finish.
        onBackPressed()
    }
}
