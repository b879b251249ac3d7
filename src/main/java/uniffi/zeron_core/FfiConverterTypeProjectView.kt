/*
 * Converts a ProjectView to and from a byte buffer. A ProjectView is a project row with device,
 * cloud and git details, grouping, a chat indicator, an unseen count and session rows. Its sixteen
 * fields are packed back to back with no names or tags. read, allocationSize and write must
 * therefore walk the fields in one identical order, so adding, removing or reordering a field
 * means changing all three together. Nested values such as the indicator and the session list are
 * handled by their own converters.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

object FfiConverterTypeProjectView : FfiConverterRustBuffer<ProjectView> {
    /**
     * Only deviceName and githubRepo go through the optional-string converter; every other string
     * field uses the plain string converter.
     */
    override fun read(buf: ByteBuffer): ProjectView =
        ProjectView(
            id = FfiConverterString.read(buf),
            name = FfiConverterString.read(buf),
            path = FfiConverterString.read(buf),
            colorIndex = FfiConverterUInt.read(buf),
            deviceId = FfiConverterString.read(buf),
            deviceName = FfiConverterOptionalString.read(buf),
            deviceOnline = FfiConverterBoolean.read(buf),
            isCloud = FfiConverterBoolean.read(buf),
            githubRepo = FfiConverterOptionalString.read(buf),
            gitDetected = FfiConverterBoolean.read(buf),
            createdAtMs = FfiConverterLong.read(buf),
            groupKey = FfiConverterString.read(buf),
            groupName = FfiConverterString.read(buf),
            indicator = FfiConverterTypeChatIndicator.read(buf),
            unseenCount = FfiConverterUInt.read(buf),
            sessions = FfiConverterSequenceTypeSessionRow.read(buf),
        )

    /**
     * The byte count is the sum of every field's own size, including the variable-length session
     * sequence. It must cover exactly what write emits.
     */
    override fun allocationSize(value: ProjectView) =
        FfiConverterString.allocationSize(value.id) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterString.allocationSize(value.path) +
            FfiConverterUInt.allocationSize(value.colorIndex) +
            FfiConverterString.allocationSize(value.deviceId) +
            FfiConverterOptionalString.allocationSize(value.deviceName) +
            FfiConverterBoolean.allocationSize(value.deviceOnline) +
            FfiConverterBoolean.allocationSize(value.isCloud) +
            FfiConverterOptionalString.allocationSize(value.githubRepo) +
            FfiConverterBoolean.allocationSize(value.gitDetected) +
            FfiConverterLong.allocationSize(value.createdAtMs) +
            FfiConverterString.allocationSize(value.groupKey) +
            FfiConverterString.allocationSize(value.groupName) +
            FfiConverterTypeChatIndicator.allocationSize(value.indicator) +
            FfiConverterUInt.allocationSize(value.unseenCount) +
            FfiConverterSequenceTypeSessionRow.allocationSize(value.sessions)

    /**
     * Writes the fields in the same sequence that read consumes them, ending with the session
     * rows.
     */
    override fun write(value: ProjectView, buf: ByteBuffer) {
        FfiConverterString.write(value.id, buf)
        FfiConverterString.write(value.name, buf)
        FfiConverterString.write(value.path, buf)
        FfiConverterUInt.write(value.colorIndex, buf)
        FfiConverterString.write(value.deviceId, buf)
        FfiConverterOptionalString.write(value.deviceName, buf)
        FfiConverterBoolean.write(value.deviceOnline, buf)
        FfiConverterBoolean.write(value.isCloud, buf)
        FfiConverterOptionalString.write(value.githubRepo, buf)
        FfiConverterBoolean.write(value.gitDetected, buf)
        FfiConverterLong.write(value.createdAtMs, buf)
        FfiConverterString.write(value.groupKey, buf)
        FfiConverterString.write(value.groupName, buf)
        FfiConverterTypeChatIndicator.write(value.indicator, buf)
        FfiConverterUInt.write(value.unseenCount, buf)
        FfiConverterSequenceTypeSessionRow.write(value.sessions, buf)
    }
}
