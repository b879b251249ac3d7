package uniffi.zeron_core

// Marker object standing for "no handle".
object `NoHandle`
