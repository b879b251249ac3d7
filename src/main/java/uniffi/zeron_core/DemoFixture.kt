package uniffi.zeron_core

/**
 * Which repo fixture a [Credentials.Demo] session resolves to.
 */
enum class DemoFixture {
    
    STANDARD,
    NO_PROJECTS,
    IOS_ONLY;
    /**
     * The empty companion object lets extensions be declared on DemoFixture itself.
     */
    companion object
}
