/*
 * Dev and WorkOs both name a user and an organisation, WorkOs also carrying AuthTokens, while Demo
 * carries only DemoOptions; being sealed, a when over Credentials can cover all three without an
 * else.
 */
package uniffi.zeron_core

/**
 * Credentials for configuring a session.
 */
sealed class Credentials {
    
    data class Dev(
        val userId: kotlin.String, 
        val orgId: kotlin.String) : Credentials() {
        companion object
    }
    
    data class WorkOs(
        val userId: kotlin.String, 
        val orgId: kotlin.String, 
        val tokens: AuthTokens) : Credentials() {
        companion object
    }
    
    data class Demo(
        val options: DemoOptions) : Credentials() {
        companion object
    }
    

    
}
