/*
 * Serializes CoreConfig as six strings in a fixed order: edgeUrl, dataDir, deviceId, deviceName,
 * platform, appVersion. allocationSize adds their encoded sizes so a buffer can be sized before
 * write fills it. read rebuilds the config by passing the strings by position to the constructor.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeCoreConfig: FfiConverterRustBuffer<CoreConfig> {
    override fun read(buf: ByteBuffer): CoreConfig {
        // The constructor's parameter order must match write's field order, because the strings
        // are read back without names.
        return CoreConfig(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: CoreConfig) = (
            FfiConverterString.allocationSize(value.edgeUrl)
                    + FfiConverterString.allocationSize(value.dataDir)
                    + FfiConverterString.allocationSize(value.deviceId)
                    + FfiConverterString.allocationSize(value.deviceName)
                    + FfiConverterString.allocationSize(value.platform)
                    + FfiConverterString.allocationSize(value.appVersion)
            )

    override fun write(value: CoreConfig, buf: ByteBuffer) {
        FfiConverterString.write(value.edgeUrl, buf)
        FfiConverterString.write(value.dataDir, buf)
        FfiConverterString.write(value.deviceId, buf)
        FfiConverterString.write(value.deviceName, buf)
        FfiConverterString.write(value.platform, buf)
        FfiConverterString.write(value.appVersion, buf)
    }
}
