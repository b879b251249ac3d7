package sh.zeron.android.voice

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import sh.zeron.android.R

/**
 * Call-control feedback tones, loaded once into a `SoundPool` and played at call start/end.
 * Gated on the phone being in normal ringer mode.
 */
class CallSounds(private val context: Context) {
    enum class Sound { Start, End }

    /**
     * Two streams let the start and end tones overlap.
     */
    private val pool: SoundPool =
        SoundPool.Builder()
            .setMaxStreams(2)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build(),
            ).build()

    private val ids: Map<Sound, Int> =
        mapOf(
            Sound.Start to pool.load(context, R.raw.voice_start, 1),
            Sound.End to pool.load(context, R.raw.voice_end, 1),
        )

    private var loaded = setOf<Int>()
    /**
     * Only one waiting request is kept; a later one replaces it.
     */
    private var pending: Int? = null

    init {
        // A sound requested before it finished loading is played as soon as it is ready.
        pool.setOnLoadCompleteListener { _, sampleId, status ->
            if (status == 0) {
                // Status 0 means success, so a failed load is never added and requests for it only
                // ever wait.
                loaded = loaded + sampleId
                if (pending == sampleId) {
                    pending = null
                    pool.play(sampleId, 1f, 1f, 1, 0, 1f)
                }
            }
        }
    }

    /** Play [sound] unless the ringer is known to be in silent/vibrate mode. */
    fun play(sound: Sound) {
        val audio = context.getSystemService(AudioManager::class.java)
        if (audio != null && audio.ringerMode != AudioManager.RINGER_MODE_NORMAL) return
        val id = ids[sound] ?: return
        // A sound that is still loading is recorded here and played by the load listener instead.
        if (id in loaded) pool.play(id, 1f, 1f, 1, 0, 1f) else pending = id
    }
}
