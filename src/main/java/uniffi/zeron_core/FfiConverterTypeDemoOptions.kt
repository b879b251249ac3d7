/*
 * Converts DemoOptions field by field by delegating to the converters for its fixture, transcript
 * scale, stream speed and long-reply flag, so its encoded size is the sum of theirs.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeDemoOptions: FfiConverterRustBuffer<DemoOptions> {
    override fun read(buf: ByteBuffer): DemoOptions {
        // The fields are read back in exactly the order write puts them in, because nothing in the
        // buffer marks where one field ends and the next begins.
        return DemoOptions(
            FfiConverterTypeDemoFixture.read(buf),
            FfiConverterTypeTranscriptScale.read(buf),
            FfiConverterTypeStreamSpeed.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: DemoOptions): ULong = (
            FfiConverterTypeDemoFixture.allocationSize(value.`fixture`)
            + FfiConverterTypeTranscriptScale.allocationSize(value.`transcriptScale`)
            + FfiConverterTypeStreamSpeed.allocationSize(value.`streamSpeed`)
            + FfiConverterBoolean.allocationSize(value.`longReply`)
    )

    override fun write(value: DemoOptions, buf: ByteBuffer) {
        FfiConverterTypeDemoFixture.write(value.`fixture`, buf)
        FfiConverterTypeTranscriptScale.write(value.`transcriptScale`, buf)
        FfiConverterTypeStreamSpeed.write(value.`streamSpeed`, buf)
        FfiConverterBoolean.write(value.`longReply`, buf)
    }
}
