/*
 * Mutable record of whether the vault is available, its connections, and a nullable install URL.
 */
package uniffi.zeron_core

data class VaultInfo (
    var `available`: kotlin.Boolean, 
    var `connections`: List<VaultConnectionInfo>, 
    var `githubInstallUrl`: kotlin.String?
) {
    companion object
}
