/*
 * Declares a single destroy operation and a companion helper that destroys several values at once,
 * reaching into collections only one level deep.
 */
package uniffi.zeron_core

public interface Disposable {
    public fun destroy()
    public companion object {
        // Destroys each argument, or the disposable elements of lists, maps and other iterables.
        public fun destroy(vararg args: Any?) {
            for (arg in args) {
                // The first matching branch wins, so a Disposable collection is destroyed only as
                // a whole; nulls and other values are skipped.
                when (arg) {
                    is Disposable -> arg.destroy()
                    is ArrayList<*> -> {
                        for (idx in 0 until arg.size) {
                            val element = arg[idx]
                            if (element is Disposable) {
                                element.destroy()
                            }
                        }
                    }
                    is Map<*, *> -> {
                        // Map is not Iterable, so its values need their own loop; keys are never
                        // destroyed.
                        for (element in arg.values) {
                            if (element is Disposable) {
                                element.destroy()
                            }
                        }
                    }
                    is Iterable<*> -> {
                        for (element in arg) {
                            if (element is Disposable) {
                                element.destroy()
                            }
                        }
                    }
                }
            }
        }
    }
}
