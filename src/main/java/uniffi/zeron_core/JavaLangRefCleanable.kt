/*
 * Adapts a java.lang.ref.Cleaner.Cleanable to UniffiCleaner.Cleanable by forwarding clean().
 */
package uniffi.zeron_core

internal class JavaLangRefCleanable(
    val cleanable: java.lang.ref.Cleaner.Cleanable,
) : UniffiCleaner.Cleanable {
    override fun clean() = cleanable.clean()
}
