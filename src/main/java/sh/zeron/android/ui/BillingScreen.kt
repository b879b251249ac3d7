/*
 * Renders the cloud billing screen from the state in `model.cloud`, and sends every purchase or
 * plan change out to a browser link. `BillingScreen` refreshes billing once on entry and branches
 * on whether billing has loaded, failed or arrived. It builds the credits, plan and extra-credit
 * sections from the smaller composables below. Every button goes through the local `open`, which
 * allows one link request at a time, tracked by a string key in `pending`. After a link opens,
 * `settle` polls billing in the background until the plan id or credit total differs from its
 * value before the purchase.
 */
package sh.zeron.android.ui

import android.view.HapticFeedbackConstants
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import sh.zeron.android.design.ZIcon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlin.math.roundToLong
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import sh.zeron.android.core.AppModel
import sh.zeron.android.core.CloudStore
import sh.zeron.android.design.ZIcons
import uniffi.zeron_core.BillingInfo
import uniffi.zeron_core.BillingPlanInfo
import uniffi.zeron_core.CoreClient

/**
 * Cloud billing: credits, plans and extra-credit packs. Purchases happen in the
 * browser; afterwards billing is re-queried until the change shows up.
 */
@Composable
fun BillingScreen(model: AppModel, onBack: () -> Unit) {
    val cloud = model.cloud
    val context = LocalContext.current
    val view = LocalView.current
    val scope = rememberCoroutineScope()

    var pending by remember { mutableStateOf<String?>(null) } // key of the action awaiting the browser link
    var purchaseError by remember { mutableStateOf<String?>(null) }
    // The pack count starts at 1 and stays between 1 and `MAX_PACKS`, because `PackStepper` clamps
    // every change. Being only remembered, it returns to 1 whenever this screen leaves
    // composition.
    var packCount by remember { mutableIntStateOf(1) }

    // With a `Unit` key this effect runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { cloud.refreshBilling() }

    // Fetch a link from the server and open it in the browser; one action at a time.
    fun open(key: String, link: suspend (CoreClient) -> String) {
        // Without a client, or while another action is pending, the tap is dropped silently. The
        // second check keeps two link requests from racing.
        val client = model.client.value ?: return
        if (pending != null) return
        // The key is set before the coroutine starts, so the same frame's recomposition already
        // disables the other buttons. The key is also matched against button keys to choose which
        // one shows a spinner: "plan:<id>", "portal" or "credits".
        pending = key
        scope.launch {
            try {
                val url = link(client)
                model.browser.open(context, url)
                // `settle` runs as a child coroutine, so it does not hold up the `finally` below.
                // `pending` clears as soon as the browser opens, while polling carries on in the
                // background.
                launch { settle(cloud) }
            } catch (e: Exception) {
                // Any failure fetching the link or opening the browser ends up here. Setting
                // `purchaseError` raises the dialog at the end of this function.
                purchaseError = CloudStore.message(e)
            } finally {
                // Runs on success and failure alike, so buttons never stay disabled after an
                // error.
                pending = null
            }
        }
    }

    CloudPage(
        title = "Billing",
        subtitle = cloud.billing?.plan?.let { "${it.name} plan" },
        onBack = onBack,
    ) {
        // There are three outcomes: billing missing with an error shows a retry; billing missing
        // without an error shows a loading row; loaded billing shows the full page.
        val billing = cloud.billing
        when {
            billing == null -> {
                val billingError = cloud.billingError
                if (billingError != null) {
                    item(key = "error") {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 24.dp, vertical = 32.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text(
                                text = "Couldn't load billing. $billingError",
                                style = MaterialTheme.typography.bodyLarge,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                            Spacer(Modifier.height(20.dp))
                            // Retrying only refreshes billing. If it succeeds, `cloud.billing`
                            // becomes non-null and the next composition takes the loaded branch.
                            SecondaryCapsule(text = "Try again", onClick = { scope.launch { cloud.refreshBilling() } }, icon = ZIcons.refresh)
                        }
                    }
                } else {
                    loadingItem()
                }
            }

            else -> {
                // When purchases are off the notice is added, but the sections below still render
                // with their purchase buttons disabled.
                if (!billing.available) {
                    item(key = "unavailable") {
                        Text(
                            text = "Purchases are unavailable right now.",
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
                        )
                    }
                }

                cloudSection("Credits") {
                    Credits(billing)
                }

                cloudSection("Plan") {
                    // `currentId` is null when the user has no plan. That null decides each card's
                    // label, which card gets the filled button and which link its tap opens.
                    val currentId = billing.plan?.id
                    // Every plan button is disabled while any link is pending, not only the one
                    // being opened, and also while purchases are unavailable.
                    val rowsEnabled = pending == null && billing.available
                    billing.plans.forEachIndexed { index, plan ->
                        PlanCard(
                            info = plan,
                            current = plan.id == currentId,
                            busy = pending == "plan:${plan.id}",
                            action = when {
                                // The current plan gets no action, so its card has no button. For
                                // example, with plans A and B and current plan A, A shows none and
                                // B shows "Switch". With no current plan, they show "Choose A" and
                                // "Choose B".
                                plan.id == currentId -> null
                                currentId != null -> "Switch"
                                else -> "Choose ${plan.name}"
                            },
                            solid = currentId == null && index == 0,
                            enabled = rowsEnabled,
                            onClick = {
                                view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
                                // Subscribers switch in the portal; others go straight to checkout.
                                if (currentId != null) {
                                    open("plan:${plan.id}") { it.billingPortal() }
                                } else {
                                    open("plan:${plan.id}") { it.billingCheckout("subscription", plan.id, null) }
                                }
                            },
                        )
                        // The spacer goes only between cards, never after the last one.
                        if (index < billing.plans.size - 1) Spacer(Modifier.height(6.dp))
                    }
                    billing.plan?.let { plan ->
                        Spacer(Modifier.height(6.dp))
                        // `detail` pairs the message with a flag that colours it as an error. A
                        // past-due status wins over a pending cancellation, and a missing period
                        // end falls back to text without a date.
                        val detail = when {
                            billing.planStatus == "past_due" -> "Your last payment didn't go through — update your card to keep your plan." to true
                            billing.cancelAtPeriodEnd -> (billing.periodEndMs?.let { "Ends ${CloudStore.shortDate(it)}. You keep its credits until then." } ?: "Won't renew.") to false
                            else -> (billing.periodEndMs?.let { "Renews ${CloudStore.shortDate(it)}." } ?: "Renews monthly.") to false
                        }
                        Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp), color = cardColor()) {
                            Row(Modifier.padding(horizontal = 20.dp, vertical = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                                Column(Modifier.weight(1f)) {
                                    Text(
                                        "${plan.name} · ${CloudStore.price(plan.priceCents)} a month",
                                        style = MaterialTheme.typography.titleMedium,
                                    )
                                    Text(
                                        detail.first,
                                        style = MaterialTheme.typography.bodyMedium,
                                        color = if (detail.second) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
                                    )
                                }
                                Spacer(Modifier.width(12.dp))
                                // The portal stays reachable even when purchases are off.
                                OutlinedButton(onClick = { open("portal") { it.billingPortal() } }, enabled = pending == null) {
                                    // Only this button shows "Opening…". A pending plan or credits
                                    // action disables it without changing its label.
                                    Text(if (pending == "portal") "Opening…" else "Manage")
                                }
                            }
                        }
                    }
                }

                cloudSection("Extra credits", footer = "Packs never expire and are used once plan credits run out.") {
                    ExtraCredits(
                        info = billing,
                        count = packCount,
                        onCount = { value ->
                            view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                            packCount = value
                        },
                        loading = pending == "credits",
                        purchasesAvailable = pending == null && billing.available,
                        onBuy = { open("credits") { it.billingCheckout("credits", null, packCount.toUInt()) } },
                    )
                }
            }
        }
    }

    // The dialog stays up while `purchaseError` is non-null. Both dismissing and "OK" clear it,
    // which removes the dialog on the next composition.
    purchaseError?.let { message ->
        AlertDialog(
            onDismissRequest = { purchaseError = null },
            confirmButton = { TextButton(onClick = { purchaseError = null }) { Text("OK") } },
            icon = { ZIcon(ZIcons.warning, contentDescription = null) },
            title = { Text("Couldn't open billing") },
            text = { Text(message) },
        )
    }
}

/** Most packs bought at once. */
private const val MAX_PACKS = 20

/**
 * After a purchase in the browser, re-query billing up to six times, two seconds
 * apart, until the plan or credit balance changes.
 */
internal suspend fun settle(cloud: CloudStore) {
    // The baseline is taken before the first refresh, so any change that has already landed is
    // caught on the first pass. A null billing gives a pair of nulls, which is a valid baseline.
    val baseline = cloud.billing?.plan?.id to cloud.billing?.creditsTotal
    // This makes at most six refreshes, with a two-second pause after each one that finds no
    // change. Polling gives up after about twelve seconds in all.
    repeat(6) {
        cloud.refreshBilling()
        val now = cloud.billing?.plan?.id to cloud.billing?.creditsTotal
        // Pair equality compares both parts, so either a new plan id or a different credit total
        // ends the polling early.
        if (now != baseline) return
        delay(2_000)
    }
}

/**
 * Total credits with a bar splitting plan and extra credits, then one row for
 * each part.
 */
@Composable
private fun Credits(info: BillingInfo) {
    // Negative values are floored at zero before display and before sizing the bar, so a negative
    // balance shows as 0.
    val total = info.creditsTotal.coerceAtLeast(0.0)
    val monthly = info.creditsMonthly.coerceAtLeast(0.0)
    val extra = info.creditsExtra.coerceAtLeast(0.0)
    // The credit card and the two `CloudRow`s after it are positions 0, 1 and 2 of the same group
    // of three, so their indices must stay in step.
    val base = segmentedShapes(0, 3)
    Surface(Modifier.fillMaxWidth(), shape = base.shape, color = cardColor()) {
        Column(Modifier.padding(20.dp)) {
            Row(verticalAlignment = Alignment.Bottom) {
                Text(
                    text = CloudStore.credits(total),
                    style = MaterialTheme.typography.displaySmallEmphasized,
                    modifier = Modifier.alignByBaseline().semantics { contentDescription = "${CloudStore.credits(total)} credits" },
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    text = if (total == 1.0) "credit" else "credits",
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.alignByBaseline(),
                )
            }
            Spacer(Modifier.height(4.dp))
            // `hours` divides by 60 and rounds. For example, 200 credits is 3.33 hours, shown as
            // "about 3 hours".
            Text(
                text = if (total > 0) hours(total) else "Choose a plan or buy credits to run Cloud",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // The bar is left out when both parts are zero, so it never draws as an empty track.
            if (monthly + extra > 0) {
                Spacer(Modifier.height(16.dp))
                // Both blocks in the primary tone, plan credits solid.
                SplitBar(segments = listOf(monthly to 1f, extra to 0.45f))
            }
        }
    }
    // A monthly allowance of zero or less means no plan. The row then shows a prompt and a dash in
    // place of the remaining plan credits.
    val (monthlySubtitle, monthlyValue) = if (info.creditsMonthlyTotal > 0) {
        buildString {
            append("Of ${CloudStore.credits(info.creditsMonthlyTotal)}")
            // The reset date is appended only when a period end is known. Otherwise the subtitle
            // is just "Of N".
            info.creditsMonthlyEndsMs?.let { append(" · resets ${CloudStore.shortDate(it)}") }
        } to CloudStore.credits(monthly)
    } else {
        "No plan yet — choose one below" to "—"
    }
    CloudRow(1, 3, "Plan credits", monthlySubtitle, { ZIcon(ZIcons.refresh, contentDescription = null) }, { Value(monthlyValue) })
    CloudRow(2, 3, "Extra credits", "Never expire · used once plan credits run out", { ZIcon(ZIcons.add, contentDescription = null) }, { Value(CloudStore.credits(extra)) })
}


@Composable
private fun Value(text: String) {
    Text(text, style = MaterialTheme.typography.titleMedium)
}

/**
 * One horizontal bar that apportions the total among its segments — the plan /
 * extra split at a glance, each block in the primary tone at its own opacity.
 */
@Composable
private fun SplitBar(segments: List<Pair<Double, Float>>) {
    // `sum` is the real total, while `total` is floored at 1.0, so the weights stay finite when
    // every amount is tiny or zero.
    val sum = segments.sumOf { it.first }
    val total = sum.coerceAtLeast(1.0)
    val tint = MaterialTheme.colorScheme.primary
    Row(
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .fillMaxWidth()
            .height(8.dp)
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.surfaceContainerHighest),
    ) {
        // Each block's weight is its share of `total`. For example, 300 plan and 100 extra credits
        // give weights 0.75 and 0.25, filling the bar exactly.
        segments.forEach { (amount, alpha) ->
            if (amount > 0) {
                Box(
                    Modifier
                        .weight((amount / total).toFloat())
                        .fillMaxHeight()
                        .background(tint.copy(alpha = alpha)),
                )
            }
        }
        // This only applies when the amounts add up to less than 1. For example, 0.5 plan credits
        // and none extra give a 0.5 block and a 0.5 empty spacer. The floor keeps the spacer's
        // weight above zero.
        if (sum < total) {
            Spacer(Modifier.weight(((total - sum) / total).toFloat().coerceAtLeast(0.0001f)))
        }
    }
}

/** One plan tier: selectable, price prominent, the monthly allowance spelled out. */
@Composable
private fun PlanCard(
    info: BillingPlanInfo,
    current: Boolean,
    busy: Boolean,
    action: String?,
    solid: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val palette = MaterialTheme.colorScheme
    val shape = RoundedCornerShape(24.dp)
    // The current plan stands out with its own container and an outline.
    val container = if (current) palette.secondaryContainer else cardColor()
    // `BorderStroke` and the container colour both key off `current`, so only the current plan's
    // card is outlined.
    val border = if (current) BorderStroke(1.5.dp, palette.primary.copy(alpha = 0.6f)) else null
    Surface(Modifier.fillMaxWidth(), shape = shape, color = container, border = border) {
        Column(Modifier.padding(20.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = info.name,
                    style = MaterialTheme.typography.titleSmallEmphasized,
                    color = palette.onSurfaceVariant,
                    modifier = Modifier.weight(1f),
                )
                if (current) {
                    Surface(shape = RoundedCornerShape(8.dp), color = palette.primary, contentColor = palette.onPrimary) {
                        Text(
                            "Current",
                            style = MaterialTheme.typography.labelSmallEmphasized,
                            modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                        )
                    }
                }
            }
            Spacer(Modifier.height(6.dp))
            Row(verticalAlignment = Alignment.Bottom) {
                Text(
                    text = CloudStore.price(info.priceCents),
                    style = MaterialTheme.typography.headlineMediumEmphasized,
                    modifier = Modifier.alignByBaseline(),
                )
                Spacer(Modifier.width(6.dp))
                Text(
                    text = "/ month",
                    style = MaterialTheme.typography.bodyMedium,
                    color = palette.onSurfaceVariant,
                    modifier = Modifier.alignByBaseline(),
                )
            }
            Spacer(Modifier.height(6.dp))
            Text(
                text = "${CloudStore.credits(info.monthlyCredits)} credits a month",
                style = MaterialTheme.typography.bodyLarge,
            )
            // The hours line uses the same 60-credits-an-hour rounding as the credits card. For
            // example, 1,800 monthly credits reads "about 30 hours".
            Text(
                text = hours(info.monthlyCredits),
                style = MaterialTheme.typography.bodyMedium,
                color = palette.onSurfaceVariant,
            )
            // A null action, which `BillingScreen` gives only to the current plan, leaves the card
            // with no button.
            action?.let {
                Spacer(Modifier.height(16.dp))
                // The suggested plan gets a filled button; the others a tonal one.
                val buttonContent: @Composable () -> Unit = {
                    if (busy) {
                        LoadingIndicator(modifier = Modifier.size(24.dp))
                    } else {
                        Text(it, style = MaterialTheme.typography.titleSmall)
                    }
                }
                // `solid` picks only the button style. Both branches take the same click handler,
                // enabled flag and content.
                if (solid) {
                    Button(
                        onClick = onClick,
                        enabled = enabled,
                        modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
                        content = { buttonContent() },
                    )
                } else {
                    FilledTonalButton(
                        onClick = onClick,
                        enabled = enabled,
                        modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
                        content = { buttonContent() },
                    )
                }
            }
        }
    }
}

/** Credit packs: a stepper for the count, the total it buys and a buy button. */
@Composable
private fun ExtraCredits(info: BillingInfo, count: Int, onCount: (Int) -> Unit, loading: Boolean, purchasesAvailable: Boolean, onBuy: () -> Unit) {
    // The credit total scales linearly with the count. For example, three packs show three times
    // `packCredits`, along with that amount's hour estimate.
    val total = info.packCredits * count
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(24.dp), color = cardColor()) {
        Column(Modifier.padding(20.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(
                        "${CloudStore.credits(total)} credits",
                        style = MaterialTheme.typography.titleMedium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        "Never expire · ${hours(total)}",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                Spacer(Modifier.width(12.dp))
                PackStepper(count = count, max = MAX_PACKS, onCount = onCount)
            }
            Spacer(Modifier.height(16.dp))
            // The button is disabled while its own link is loading, and also whenever
            // `purchasesAvailable` is false. That happens when purchases are off or any other link
            // is pending.
            Button(onClick = onBuy, enabled = purchasesAvailable && !loading, modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp)) {
                if (loading) {
                    LoadingIndicator(modifier = Modifier.size(24.dp), color = ButtonDefaults.buttonColors().contentColor)
                } else {
                    // The price is the pack price in cents times the count, converted to `UInt` to
                    // match. For example, 500 cents with a count of 3 passes 1500 to
                    // `CloudStore.price`.
                    Text("Buy for ${CloudStore.price(info.packPriceCents * count.toUInt())}", style = MaterialTheme.typography.titleSmall)
                }
            }
        }
    }
}

/** 1…`max` purchase stepper with tappable −/+. */
@Composable
private fun PackStepper(count: Int, max: Int, onCount: (Int) -> Unit) {
    Surface(shape = CircleShape, color = chipContainer()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Decrement is floored at 1. At 1 the button is disabled and dimmed to 0.4 alpha, so
            // the count can never reach zero.
            IconButton(onClick = { onCount((count - 1).coerceAtLeast(1)) }, enabled = count > 1, modifier = Modifier.alpha(if (count > 1) 1f else 0.4f)) {
                ZIcon(ZIcons.remove, contentDescription = "Remove a pack")
            }
            Text(count.toString(), style = MaterialTheme.typography.titleMedium, modifier = Modifier.widthIn(min = 22.dp))
            // Increment is capped at `max`, and at the cap the plus button is disabled and dimmed
            // the same way. Together with the floor, this keeps the count within 1 to `max`.
            IconButton(onClick = { onCount((count + 1).coerceAtMost(max)) }, enabled = count < max, modifier = Modifier.alpha(if (count < max) 1f else 0.4f)) {
                ZIcon(ZIcons.add, contentDescription = "Add a pack")
            }
        }
    }
}

/** "about N hours" for the given credits, at 60 credits an hour. */
private fun hours(credits: Double): String = "about ${CloudStore.credits((credits / 60.0).roundToLong().toDouble())} hours"
