package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeHarnessInfo: FfiConverterRustBuffer<HarnessInfo> {
    override fun read(buf: ByteBuffer): HarnessInfo {
        // Three optional booleans and two plain booleans are interleaved here. Since Boolean and
        // Boolean? use different converters, each read must sit in the slot whose type matches the
        // constructor parameter at that position.
        return HarnessInfo(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalBoolean.read(buf),
        )
    }

    override fun allocationSize(value: HarnessInfo) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`label`) +
            FfiConverterOptionalBoolean.allocationSize(value.`supportsSteering`) +
            FfiConverterOptionalString.allocationSize(value.`steeringMode`) +
            FfiConverterSequenceString.allocationSize(value.`reasoningLevels`) +
            FfiConverterBoolean.allocationSize(value.`installed`) +
            FfiConverterOptionalBoolean.allocationSize(value.`enabled`) +
            FfiConverterBoolean.allocationSize(value.`offered`) +
            FfiConverterOptionalBoolean.allocationSize(value.`midTurnSteering`)
    )

    override fun write(value: HarnessInfo, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterString.write(value.`label`, buf)
        FfiConverterOptionalBoolean.write(value.`supportsSteering`, buf)
        FfiConverterOptionalString.write(value.`steeringMode`, buf)
        FfiConverterSequenceString.write(value.`reasoningLevels`, buf)
        FfiConverterBoolean.write(value.`installed`, buf)
        FfiConverterOptionalBoolean.write(value.`enabled`, buf)
        FfiConverterBoolean.write(value.`offered`, buf)
        FfiConverterOptionalBoolean.write(value.`midTurnSteering`, buf)
    }
}
