/*
 * A stateless function object that ignores its argument and always returns null.
 */
package sh.zeron.android.ui

private object ProviderPageNullLambda : (Any?) -> Nothing? {
    @Suppress("RedundantSamConstructor")
    override fun invoke(item: Any?): Nothing? = null
}
