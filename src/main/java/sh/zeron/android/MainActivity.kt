package sh.zeron.android

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import sh.zeron.android.design.ZeronTheme
import sh.zeron.android.ui.AppHost
import sh.zeron.android.voice.VoiceController

/** The launcher activity: the app's screens, and the links that come back from the browser. */
class MainActivity : ComponentActivity() {
    private val model get() = (application as ZeronApplication).model

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        receive(intent)
        setContent {
            val appearance by model.appearance.appearance.collectAsState()
            ZeronTheme(appearance) { AppHost(model) }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        receive(intent)
    }

    override fun onResume() {
        super.onResume()
        model.browser.resumes.tryEmit(Unit)
    }

    /** A zeron:// link (such as zeron://signed-in) finishes a browser round trip; zeron://voice opens the call's stage. */
    private fun receive(intent: Intent?) {
        if (VoiceController.opensStage(intent)) model.voice.requestStage()
        else intent?.data?.takeIf { it.scheme == "zeron" }?.let { model.browser.links.tryEmit(it) }
    }
}
