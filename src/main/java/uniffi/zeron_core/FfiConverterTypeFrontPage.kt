package uniffi.zeron_core

import java.nio.ByteBuffer

public object FfiConverterTypeFrontPage: FfiConverterRustBuffer<FrontPage> {
    /**
     * Both SessionRow lists use the same converter, so only their position tells pinned from
     * recent; swapping the first and third reads would silently exchange them.
     */
    override fun read(buf: ByteBuffer): FrontPage {
        return FrontPage(
            FfiConverterSequenceTypeSessionRow.read(buf),
            FfiConverterSequenceTypeSectionView.read(buf),
            FfiConverterSequenceTypeSessionRow.read(buf),
        )
    }

    override fun allocationSize(value: FrontPage) = (
            FfiConverterSequenceTypeSessionRow.allocationSize(value.`pinned`) +
            FfiConverterSequenceTypeSectionView.allocationSize(value.`sections`) +
            FfiConverterSequenceTypeSessionRow.allocationSize(value.`recent`)
    )

    override fun write(value: FrontPage, buf: ByteBuffer) {
        FfiConverterSequenceTypeSessionRow.write(value.`pinned`, buf)
        FfiConverterSequenceTypeSectionView.write(value.`sections`, buf)
        FfiConverterSequenceTypeSessionRow.write(value.`recent`, buf)
    }
}
