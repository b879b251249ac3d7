/*
 * Serializes a SessionRow record field by field into a ByteBuffer and reads it back in one fixed
 * order. read, allocationSize and write walk the same list of fields, handing each field to its
 * own converter, including optional, nested record and enum converters. allocationSize lets a
 * caller size a buffer before write fills it. Nothing in the byte stream names a field, so
 * position alone identifies each one.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeSessionRow: FfiConverterRustBuffer<SessionRow> {
    /**
     * Each argument takes bytes from buf's current position and advances it, so the order of these
     * named arguments is the wire order. Kotlin evaluates named arguments in the order they are
     * written, not in the constructor's parameter order, which is why this list must match write
     * line for line.
     */
    override fun read(buf: ByteBuffer): SessionRow {
        return SessionRow(
            id = FfiConverterString.read(buf),
            revision = FfiConverterULong.read(buf),
            title = FfiConverterString.read(buf),
            hasTitle = FfiConverterBoolean.read(buf),
            preview = FfiConverterOptionalString.read(buf),
            project = FfiConverterOptionalTypeProjectRef.read(buf),
            deviceId = FfiConverterString.read(buf),
            deviceName = FfiConverterOptionalString.read(buf),
            deviceOnline = FfiConverterBoolean.read(buf),
            isCloud = FfiConverterBoolean.read(buf),
            harness = FfiConverterOptionalString.read(buf),
            harnessLabel = FfiConverterOptionalString.read(buf),
            model = FfiConverterOptionalString.read(buf),
            modelLabel = FfiConverterOptionalString.read(buf),
            reasoning = FfiConverterOptionalString.read(buf),
            branch = FfiConverterOptionalString.read(buf),
            cwd = FfiConverterOptionalString.read(buf),
            indicator = FfiConverterTypeChatIndicator.read(buf),
            hostIndicator = FfiConverterTypeChatIndicator.read(buf),
            workingSinceMs = FfiConverterOptionalLong.read(buf),
            lastActivityMs = FfiConverterLong.read(buf),
            timeLabel = FfiConverterString.read(buf),
            createdAtMs = FfiConverterLong.read(buf),
            unseen = FfiConverterBoolean.read(buf),
            archived = FfiConverterBoolean.read(buf),
            pinned = FfiConverterBoolean.read(buf),
            sectionId = FfiConverterOptionalString.read(buf),
            pullRequest = FfiConverterOptionalTypePullRequest.read(buf),
            sendState = FfiConverterOptionalTypeSendState.read(buf),
            parentChatId = FfiConverterOptionalString.read(buf),
            roomGen = FfiConverterUInt.read(buf),
        )
    }

    /**
     * The total is the sum of each field's own encoded size, so string and optional fields make it
     * vary from row to row. For example, a row whose preview goes from null to a non-empty string
     * grows by whatever FfiConverterOptionalString reports for that string. The figure must cover
     * everything write puts in, because a buffer sized from a smaller figure would not hold the
     * whole row.
     */
    override fun allocationSize(value: SessionRow): ULong = (
            FfiConverterString.allocationSize(value.id) +
                    FfiConverterULong.allocationSize(value.revision) +
                    FfiConverterString.allocationSize(value.title) +
                    FfiConverterBoolean.allocationSize(value.hasTitle) +
                    FfiConverterOptionalString.allocationSize(value.preview) +
                    FfiConverterOptionalTypeProjectRef.allocationSize(value.project) +
                    FfiConverterString.allocationSize(value.deviceId) +
                    FfiConverterOptionalString.allocationSize(value.deviceName) +
                    FfiConverterBoolean.allocationSize(value.deviceOnline) +
                    FfiConverterBoolean.allocationSize(value.isCloud) +
                    FfiConverterOptionalString.allocationSize(value.harness) +
                    FfiConverterOptionalString.allocationSize(value.harnessLabel) +
                    FfiConverterOptionalString.allocationSize(value.model) +
                    FfiConverterOptionalString.allocationSize(value.modelLabel) +
                    FfiConverterOptionalString.allocationSize(value.reasoning) +
                    FfiConverterOptionalString.allocationSize(value.branch) +
                    FfiConverterOptionalString.allocationSize(value.cwd) +
                    FfiConverterTypeChatIndicator.allocationSize(value.indicator) +
                    FfiConverterTypeChatIndicator.allocationSize(value.hostIndicator) +
                    FfiConverterOptionalLong.allocationSize(value.workingSinceMs) +
                    FfiConverterLong.allocationSize(value.lastActivityMs) +
                    FfiConverterString.allocationSize(value.timeLabel) +
                    FfiConverterLong.allocationSize(value.createdAtMs) +
                    FfiConverterBoolean.allocationSize(value.unseen) +
                    FfiConverterBoolean.allocationSize(value.archived) +
                    FfiConverterBoolean.allocationSize(value.pinned) +
                    FfiConverterOptionalString.allocationSize(value.sectionId) +
                    FfiConverterOptionalTypePullRequest.allocationSize(value.pullRequest) +
                    FfiConverterOptionalTypeSendState.allocationSize(value.sendState) +
                    FfiConverterOptionalString.allocationSize(value.parentChatId) +
                    FfiConverterUInt.allocationSize(value.roomGen)
            )

    /**
     * Writes fields in the same order that read consumes them. Adding, removing or reordering a
     * field here without the same change in read and allocationSize would make every later field
     * decode from the wrong bytes.
     */
    override fun write(value: SessionRow, buf: ByteBuffer) {
        FfiConverterString.write(value.id, buf)
        // revision goes through the unsigned 64-bit converter and roomGen, at the end, through the
        // unsigned 32-bit one. read uses the same converters, so the widths on both sides agree.
        FfiConverterULong.write(value.revision, buf)
        FfiConverterString.write(value.title, buf)
        FfiConverterBoolean.write(value.hasTitle, buf)
        FfiConverterOptionalString.write(value.preview, buf)
        FfiConverterOptionalTypeProjectRef.write(value.project, buf)
        FfiConverterString.write(value.deviceId, buf)
        FfiConverterOptionalString.write(value.deviceName, buf)
        FfiConverterBoolean.write(value.deviceOnline, buf)
        FfiConverterBoolean.write(value.isCloud, buf)
        FfiConverterOptionalString.write(value.harness, buf)
        FfiConverterOptionalString.write(value.harnessLabel, buf)
        FfiConverterOptionalString.write(value.model, buf)
        FfiConverterOptionalString.write(value.modelLabel, buf)
        FfiConverterOptionalString.write(value.reasoning, buf)
        FfiConverterOptionalString.write(value.branch, buf)
        FfiConverterOptionalString.write(value.cwd, buf)
        // indicator and hostIndicator share the ChatIndicator converter, so only their position
        // tells them apart, with indicator always first.
        FfiConverterTypeChatIndicator.write(value.indicator, buf)
        FfiConverterTypeChatIndicator.write(value.hostIndicator, buf)
        // workingSinceMs is optional, while lastActivityMs and createdAtMs are plain Long values,
        // so only the first of these three may be absent.
        FfiConverterOptionalLong.write(value.workingSinceMs, buf)
        FfiConverterLong.write(value.lastActivityMs, buf)
        FfiConverterString.write(value.timeLabel, buf)
        FfiConverterLong.write(value.createdAtMs, buf)
        FfiConverterBoolean.write(value.unseen, buf)
        FfiConverterBoolean.write(value.archived, buf)
        FfiConverterBoolean.write(value.pinned, buf)
        FfiConverterOptionalString.write(value.sectionId, buf)
        FfiConverterOptionalTypePullRequest.write(value.pullRequest, buf)
        FfiConverterOptionalTypeSendState.write(value.sendState, buf)
        FfiConverterOptionalString.write(value.parentChatId, buf)
        FfiConverterUInt.write(value.roomGen, buf)
    }
}
