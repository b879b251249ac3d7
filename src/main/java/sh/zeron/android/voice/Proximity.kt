package sh.zeron.android.voice

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.PowerManager

/**
 * Screen-off on proximity: while started, a `PROXIMITY_SCREEN_OFF_WAKE_LOCK` turns the screen off
 * when the proximity sensor reports "near".
 *
 * [onChange] fires only on transitions — `true` when something comes near, `false` when it clears.
 */
internal class Proximity(context: Context, private val onChange: (Boolean) -> Unit) : SensorEventListener {
    private val sensors = context.getSystemService(SensorManager::class.java)
    private val sensor = sensors?.getDefaultSensor(Sensor.TYPE_PROXIMITY)

    private val lock: PowerManager.WakeLock? =
        context.getSystemService(PowerManager::class.java)
            ?.takeIf { it.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK) }
            ?.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "zeron:voice-proximity")

    private var near = false

    fun start() {
        // Without a sensor, onChange never fires, but the wake lock is still taken.
        sensor?.let { sensors?.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL) }
        // A 4-hour timeout (4 × 60 × 60 × 1000 = 14,400,000 ms) frees the lock if stop is never
        // called.
        runCatching { if (lock?.isHeld == false) lock.acquire(4 * 60 * 60 * 1000L) }
    }

    fun stop() {
        sensors?.unregisterListener(this)
        // This flag keeps the screen off after release until the object moves away.
        runCatching { if (lock?.isHeld == true) lock.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY) }
        // Stopping while near counts as a clear.
        if (near) onChange(false)
        near = false
    }

    override fun onSensorChanged(event: SensorEvent) {
        val s = sensor ?: return
        // Near only when the reading is below both the sensor's maximum range and 5; an empty
        // reading counts as far.
        val now = event.values.firstOrNull()?.let { it < s.maximumRange && it < 5f } == true
        if (now != near) {
            near = now
            onChange(now)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
