package sh.zeron.android.ui

import android.view.HapticFeedbackConstants
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import sh.zeron.android.core.AppModel
import sh.zeron.android.core.CloudStore
import sh.zeron.android.design.ZIcon
import sh.zeron.android.design.ZIcons
import uniffi.zeron_core.agentLoginRules

// This file holds part of the SessionScreen top-level declarations: the sign-in target
// lookup and the cloud credits notice with its shake animation.

fun signInTarget(model: AppModel, chatId: String): AccountsTarget? {
    val row = model.row(chatId) ?: return null
    // A row with no harness is treated as "claude-code".
    val harness = row.harness ?: "claude-code"
    return if (row.isCloud) {
        // With no cloud agent for this harness there is no sign-in target, and the result is null.
        val agent = CloudStore.agents.firstOrNull { it.harness == harness }
        agent?.let { AccountsTarget.Cloud(it) }
    } else {
        // Prefer the row's harness label, then the login rules' name, then the bare harness id.
        val label = row.harnessLabel ?: agentLoginRules(harness).name.ifEmpty { harness }
        AccountsTarget.Device(row.deviceId, model.deviceName(row.deviceId), harness, label)
    }
}

/**
 * Notice shown when Cloud credits have run out: a tinted pill that shakes (with haptic
 * feedback) each time [nudges] changes to a non-zero value, and an "Add credits" action.
 */
@Composable
fun OutOfCreditsBanner(nudges: Int, onAddCredit: () -> Unit) {
    val shake = remember { Animatable(0f) }
    val haptics = LocalView.current
    LaunchedEffect(nudges) {
        // Zero is the starting count, so the pill does not shake when it first appears. A new
        // non-zero count restarts the effect and cuts short a shake already running.
        if (nudges == 0) return@LaunchedEffect
        haptics.performHapticFeedback(HapticFeedbackConstants.REJECT)
        // Offsets shrink on each swing and end at 0, so the pill settles back in place; six 50 ms
        // steps make the shake about 300 ms long. The values are in dp.
        for (offset in listOf(-8f, 8f, -5f, 5f, -2f, 0f)) {
            shake.animateTo(offset, tween(durationMillis = 50))
        }
    }
    // Multiplying by density turns the dp offsets into the pixels that translationX expects.
    Surface(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .graphicsLayer { translationX = shake.value * density },
        shape = RoundedCornerShape(percent = 50),
        color = MaterialTheme.colorScheme.errorContainer,
        contentColor = MaterialTheme.colorScheme.onErrorContainer,
    ) {
        Row(
            modifier = Modifier.padding(start = 16.dp, top = 4.dp, end = 6.dp, bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ZIcon(ZIcons.warning, contentDescription = null, modifier = Modifier.size(18.dp))
            Spacer(Modifier.size(10.dp))
            // The weight lets the text fill the space and keeps the button at the end.
            Text(
                "Out of Cloud credits",
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.labelLarge,
            )
            Button(
                onClick = onAddCredit,
                contentPadding = PaddingValues(horizontal = 14.dp, vertical = 0.dp),
            ) {
                Text("Add credits")
            }
        }
    }
}
