/*
 * Converts a WorkspaceSnapshot to and from the flat byte layout of a RustBuffer by handing each
 * field to that field's own converter, adding no tag or length prefix of its own. write appends
 * the ten fields in one fixed order, read consumes them in that same order, and allocationSize
 * totals their sizes. All three methods must list the fields identically, or every later field is
 * decoded from the wrong bytes.
 */
package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeWorkspaceSnapshot: FfiConverterRustBuffer<WorkspaceSnapshot> {
    override fun read(buf: ByteBuffer): WorkspaceSnapshot {
        // The arguments are positional, so this order must also match WorkspaceSnapshot's
        // constructor; the two SessionRow sequences, projectless then archived, share one
        // converter, so swapping them would decode without error but exchange their contents.
        return WorkspaceSnapshot(
            FfiConverterULong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterTypeFrontPage.read(buf),
            FfiConverterSequenceTypeProjectView.read(buf),
            FfiConverterSequenceTypeSessionRow.read(buf),
            FfiConverterTypePullRequestGroups.read(buf),
            FfiConverterSequenceTypeSessionRow.read(buf),
            FfiConverterSequenceTypeDeviceView.read(buf),
        )
    }

    /**
     * The size is only the sum of the field sizes, since nothing else is written; it must count
     * exactly the fields write emits.
     */
    override fun allocationSize(value: WorkspaceSnapshot): ULong = (
        FfiConverterULong.allocationSize(value.revision)
            + FfiConverterLong.allocationSize(value.computedAtMs)
            + FfiConverterBoolean.allocationSize(value.pinsReady)
            + FfiConverterBoolean.allocationSize(value.synced)
            + FfiConverterTypeFrontPage.allocationSize(value.front)
            + FfiConverterSequenceTypeProjectView.allocationSize(value.projects)
            + FfiConverterSequenceTypeSessionRow.allocationSize(value.projectless)
            + FfiConverterTypePullRequestGroups.allocationSize(value.pullRequests)
            + FfiConverterSequenceTypeSessionRow.allocationSize(value.archived)
            + FfiConverterSequenceTypeDeviceView.allocationSize(value.devices)
    )

    override fun write(value: WorkspaceSnapshot, buf: ByteBuffer) {
        FfiConverterULong.write(value.revision, buf)
        FfiConverterLong.write(value.computedAtMs, buf)
        FfiConverterBoolean.write(value.pinsReady, buf)
        FfiConverterBoolean.write(value.synced, buf)
        FfiConverterTypeFrontPage.write(value.front, buf)
        FfiConverterSequenceTypeProjectView.write(value.projects, buf)
        FfiConverterSequenceTypeSessionRow.write(value.projectless, buf)
        FfiConverterTypePullRequestGroups.write(value.pullRequests, buf)
        FfiConverterSequenceTypeSessionRow.write(value.archived, buf)
        FfiConverterSequenceTypeDeviceView.write(value.devices, buf)
    }
}
