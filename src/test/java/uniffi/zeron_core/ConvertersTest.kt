/*
 * Writes generated FFI values into a buffer sized by the converter and reads them back, then feeds
 * hand-built call statuses to uniffiCheckCallStatus to check which exception each becomes.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test

// Wire round trips on plain buffers, and call-status handling over buffers of the native stand-in.
class ConvertersTest {
    private fun <T> roundTrip(converter: FfiConverter<T, *>, value: T): T {
        val buf = ByteBuffer.allocate(converter.allocationSize(value).toInt())
        converter.write(value, buf)
        buf.flip()
        // After flip the limit is where writing stopped, so no bytes remaining means read consumed
        // exactly what write produced; an allocationSize too small makes write overflow instead.
        return converter.read(buf).also { assertFalse("bytes left over", buf.hasRemaining()) }
    }

    @Test
    fun sessionRowSurvivesTheWire() {
        val row = SessionRow(
            "chat-1", 7UL, "Fix the build", true, null, ProjectRef("p1", "app", 3u), "dev-1", "Laptop", true,
            false, "codex", "Codex", null, null, "high", "main", "/src/app", ChatIndicator.WORKING,
            ChatIndicator.IDLE, 1_700_000_000_000L, 1_700_000_100_000L, "2m", 1_600_000_000_000L, true, false,
            true, null, PullRequest("github", 12UL, "Fix", "https://example.invalid/pr/12", PullRequestState.MERGED,
                "main", "fix"), SendState.QUEUED, "parent-1", 4u,
        )
        assertEquals(row, roundTrip(FfiConverterTypeSessionRow, row))
    }

    @Test
    fun clientEventKeepsItsVariant() {
        // SessionChanged and ComposerChanged share one layout: only the tag tells them apart.
        val event = ClientEvent.SessionChanged("chat-1", ULong.MAX_VALUE)
        // ULong.MAX_VALUE covers the full unsigned 64-bit range.
        assertEquals(event, roundTrip(FfiConverterTypeClientEvent, event))
    }

    private fun status(code: Byte, bytes: ByteArray) = UniffiRustCallStatus().apply {
        this.code = code
        // The error bytes are copied into a freshly allocated RustBuffer, which becomes the
        // status's error buffer.
        val buf = RustBuffer.alloc(bytes.size.toULong())
        buf.asByteBuffer()!!.put(bytes)
        error_buf.setValue(buf)
    }

    @Test
    fun errorStatusThrowsTheTaggedCoreException() {
        val reason = "host down".toByteArray()
        // Big-endian, as ByteBuffer writes by default: a 4-byte variant tag 3, expected to read as
        // HostUnavailable, a 4-byte length 9, then the 9 UTF-8 bytes, 17 bytes in all.
        val bytes = ByteBuffer.allocate(8 + reason.size).putInt(3).putInt(reason.size).put(reason).array()
        val e = assertThrows(CoreException.HostUnavailable::class.java) {
            uniffiCheckCallStatus(CoreException.ErrorHandler, status(UNIFFI_CALL_ERROR, bytes))
        }
        assertEquals("host down", e.reason)
    }

    @Test
    fun panicWithoutMessageIsInternal() {
        val e = assertThrows(InternalException::class.java) {
            // An unexpected-error status with an empty buffer has no message to read, so the
            // exception carries the fixed text.
            uniffiCheckCallStatus(CoreException.ErrorHandler, status(UNIFFI_CALL_UNEXPECTED_ERROR, ByteArray(0)))
        }
        assertEquals("Rust panic", e.message)
    }
}
