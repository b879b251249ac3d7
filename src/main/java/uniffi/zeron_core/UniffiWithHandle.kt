/*
 * Declares an empty singleton object with no fields or methods.
 */
package uniffi.zeron_core

object UniffiWithHandle
