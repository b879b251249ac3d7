package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeQueueEditStart : FfiConverterRustBuffer<QueueEditStart> {
    override fun read(buf: ByteBuffer): QueueEditStart {
        // Tags 1 to 4 name the variants; only Acquired is followed by a lease payload, the others
        // are a bare tag. Unknown tags throw.
        return when(buf.getInt()) {
            1 -> QueueEditStart.Acquired(
                FfiConverterTypeQueueEditLease.read(buf),
                )
            2 -> QueueEditStart.Locked
            3 -> QueueEditStart.Missing
            4 -> QueueEditStart.Unavailable
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Field-less variants take just the 4-byte tag; Acquired adds the size of its lease.
     */
    override fun allocationSize(value: QueueEditStart) = when (value) {
        is QueueEditStart.Acquired -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterTypeQueueEditLease.allocationSize(value.lease)
            )
        }
        is QueueEditStart.Locked -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
        is QueueEditStart.Missing -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
        is QueueEditStart.Unavailable -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
    }

    override fun write(value: QueueEditStart, buf: ByteBuffer) {
        when(value) {
            is QueueEditStart.Acquired -> {
                // Tag numbers here must match those read accepts, so writing Locked as 2 reads
                // back as Locked.
                buf.putInt(1)
                FfiConverterTypeQueueEditLease.write(value.lease, buf)
                Unit
            }
            is QueueEditStart.Locked -> {
                buf.putInt(2)
                Unit
            }
            is QueueEditStart.Missing -> {
                buf.putInt(3)
                Unit
            }
            is QueueEditStart.Unavailable -> {
                buf.putInt(4)
                Unit
            }
        }
    }
}
