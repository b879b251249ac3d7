/*
 * Shows the voice feature's on-screen overlay by collecting VoiceController's state flows. It
 * keeps the screen awake during live sessions and launches the runtime permission dialog whenever
 * a request appears, reporting only the audio grant back. It dismisses each notice after eight
 * seconds and shows the current notice as a bottom snackbar. All state lives in the controller;
 * this code only collects it and answers through completePermission, dismissNotice and
 * noticeAction.
 */
package sh.zeron.android.voice

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

@Composable
fun VoiceHost(
    controller: VoiceController,
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(start = 16.dp, end = 16.dp, bottom = 176.dp),
) {
    val state by controller.snapshot.collectAsState()

    // 实时语音期间保持屏幕常亮
    val view = LocalView.current
    // Keyed on state.live, so the effect restarts each time it flips, and onDispose always clears
    // keep-screen-on when the host leaves composition.
    DisposableEffect(state.live) {
        view.keepScreenOn = state.live
        onDispose { view.keepScreenOn = false }
    }

    val permissionRequest by controller.permissionRequest.collectAsState()
    // Only the RECORD_AUDIO entry decides the result, so a refused notification permission does
    // not change what completePermission receives.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { controller.completePermission(it[Manifest.permission.RECORD_AUDIO] == true) }

    LaunchedEffect(permissionRequest) {
        // A null value means nothing is pending; each new request value reruns this effect and
        // launches the dialog again.
        if (permissionRequest == null) return@LaunchedEffect
        val permissions = buildList {
            add(Manifest.permission.RECORD_AUDIO)
            // POST_NOTIFICATIONS is a runtime permission only from API 33, so it is requested only
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                add(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
        // If launching throws, the request is answered as denied, so a pending request still gets
        // a result.
        runCatching { launcher.launch(permissions.toTypedArray()) }
            .onFailure { controller.completePermission(false) }
    }

    val notice by controller.notice.collectAsState()
    // Keyed on notice, so a newer notice cancels the old delay and starts its own 8-second timer
    // instead of being dismissed early.
    LaunchedEffect(notice) {
        if (notice == null) return@LaunchedEffect
        delay(8_000)
        controller.dismissNotice()
    }

    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        NoticeBar(controller = controller, notice = notice, padding = padding)
    }
}

@Composable
private fun BoxScope.NoticeBar(
    controller: VoiceController,
    notice: VoiceNotice?,
    padding: PaddingValues,
) {
    val context = LocalContext.current
    // 底部：权限/故障提示
    AnimatedVisibility(
        visible = notice != null,
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .navigationBarsPadding()
            .padding(padding),
        enter = fadeIn() + slideInVertically { it / 2 },
        exit = fadeOut() + slideOutVertically { it / 2 },
    ) {
        // Once notice turns null, the exit animation runs over empty content rather than the old
        // snackbar.
        if (notice == null) return@AnimatedVisibility
        Snackbar(
            action = {
                TextButton(onClick = { controller.noticeAction { openAppSettings(context) } }) {
                    Text(notice.action, color = MaterialTheme.colorScheme.inversePrimary)
                }
            },
        ) { Text(notice.message) }
    }
}
