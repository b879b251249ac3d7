package sh.zeron.android.transcript

/** A short elapsed-time phrase: "45s", "2m", "1h 5m". */
fun elapsed(seconds: Long): String = when {
    seconds < 60 -> "${seconds}s"
    seconds < 3_600 -> "${seconds / 60}m"
    else -> "${seconds / 3_600}h ${seconds % 3_600 / 60}m"
}
