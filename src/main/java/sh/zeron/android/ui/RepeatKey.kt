package sh.zeron.android.ui

import kotlinx.coroutines.delay

/** Waits briefly, then fires the key repeatedly until cancelled. */
internal suspend fun repeatKey(onKey: () -> Unit) {
    // A 380 ms hold comes before the first repeat, then about 16 keys per second.
    delay(380)
    while (true) {
        onKey()
        delay(60)
    }
}
