package uniffi.zeron_core

/**
 * High-level core client.
 */
@Suppress("INAPPLICABLE_JVM_NAME")
public interface CoreClientInterface {
    
    /**
     * Archive a session.
     */
    fun `archiveSession`(`chatId`: kotlin.String)
    
    /**
     * Archived sessions.
     */
    fun `archivedSessions`(): List<SessionRow>
    
    /**
     * Assign a session to a section.
     */
    fun `assignSection`(`chatId`: kotlin.String, `sectionId`: kotlin.String)
    
    /**
     * Attach to an existing terminal.
     */
    fun `attachTerminal`(`terminal`: TerminalRef, `cols`: kotlin.UShort, `rows`: kotlin.UShort, `listener`: TerminalListener): TerminalSession
    
    /**
     * Start a billing checkout for `kind`, `plan` and `packs`.
     */
    suspend fun `billingCheckout`(`kind`: kotlin.String, `plan`: kotlin.String?, `packs`: kotlin.UInt?): kotlin.String
    
    /**
     * Open the billing portal.
     */
    suspend fun `billingPortal`(): kotlin.String
    
    /**
     * Billing status.
     */
    suspend fun `billingStatus`(): BillingInfo
    
    /**
     * Child sessions of `parent_id`.
     */
    fun `childSessions`(`parentId`: kotlin.String): List<SessionRow>
    
    /**
     * Close a session.
     */
    fun `closeSession`(`chatId`: kotlin.String)
    
    /**
     * Enable the cloud.
     */
    suspend fun `cloudEnable`(): CloudInfo
    
    /**
     * Cloud models for `harness`.
     */
    suspend fun `cloudModels`(`harness`: kotlin.String?): List<ModelInfo>
    
    /**
     * Apply an action to a cloud session; `wake` selects waking it.
     */
    suspend fun `cloudSessionAction`(`chatId`: kotlin.String, `wake`: kotlin.Boolean): CloudSessionInfo
    
    /**
     * Cloud sessions.
     */
    suspend fun `cloudSessions`(): List<CloudSessionInfo>
    
    /**
     * Cloud status.
     */
    suspend fun `cloudStatus`(): CloudInfo
    
    /**
     * Members without suspend return to the caller directly. Suspend members can only be called
     * from a coroutine or another suspend function.
     */
    fun `connectivity`(): Connectivity
    
    /**
     * Create a cloud project from `repo`.
     */
    suspend fun `createCloudProject`(`repo`: kotlin.String): kotlin.String
    
    /**
     * Create a cloud session for `space_id`.
     */
    suspend fun `createCloudSession`(`spaceId`: kotlin.String, `config`: ChatConfig, `branch`: kotlin.String, `title`: kotlin.String): kotlin.String
    
    /**
     * Create a project on a device.
     */
    suspend fun `createProject`(`deviceId`: kotlin.String, `path`: kotlin.String, `gitDetected`: kotlin.Boolean): kotlin.String
    
    /**
     * Create a section.
     */
    fun `createSection`(`name`: kotlin.String): kotlin.String
    
    /**
     * Create a session.
     */
    fun `createSession`(`newSession`: NewSession): kotlin.String
    
    /**
     * Create a side chat under `parent_id`.
     */
    fun `createSideChat`(`parentId`: kotlin.String): kotlin.String
    
    /**
     * Create a worktree off `base` in the repo `repo_path`.
     */
    suspend fun `createWorktree`(`deviceId`: kotlin.String, `spaceId`: kotlin.String, `repoPath`: kotlin.String, `base`: kotlin.String): kotlin.String
    
    /**
     * Delete a project.
     */
    fun `deleteProject`(`spaceId`: kotlin.String)
    
    /**
     * Delete a section.
     */
    fun `deleteSection`(`sectionId`: kotlin.String)
    
    /**
     * Delete a session.
     */
    fun `deleteSession`(`chatId`: kotlin.String)
    
    /**
     * Set the active account for `harness` on a device.
     */
    suspend fun `deviceActivateAccount`(`deviceId`: kotlin.String, `harness`: kotlin.String, `accountId`: kotlin.String): List<DeviceAccountInfo>
    
    /**
     * Agent-hosted accounts on a device.
     */
    suspend fun `deviceAgentAccounts`(`deviceId`: kotlin.String): List<DeviceAccountInfo>
    
    /**
     * Forget one account on a device.
     */
    suspend fun `deviceForgetAccount`(`deviceId`: kotlin.String, `harness`: kotlin.String, `accountId`: kotlin.String): List<DeviceAccountInfo>
    
    /**
     * This device's id.
     */
    fun `deviceId`(): kotlin.String
    
    /**
     * Cancel an in-flight login.
     */
    fun `deviceLoginCancel`(`deviceId`: kotlin.String, `loginId`: kotlin.String)
    
    /**
     * Complete a login with the pasted `code`.
     */
    suspend fun `deviceLoginComplete`(`deviceId`: kotlin.String, `loginId`: kotlin.String, `code`: kotlin.String): List<DeviceAccountInfo>
    
    /**
     * Poll a running login.
     */
    suspend fun `deviceLoginPoll`(`deviceId`: kotlin.String, `loginId`: kotlin.String, `doneUrl`: kotlin.String): DeviceLoginPollInfo
    
    /**
     * Start an account login.
     */
    suspend fun `deviceLoginStart`(`deviceId`: kotlin.String, `harness`: kotlin.String, `provider`: kotlin.String, `doneUrl`: kotlin.String): DeviceLoginInfo
    
    /**
     * All devices.
     */
    fun `devices`(): List<DeviceView>
    
    /**
     * Devices that can run sessions.
     */
    fun `executionDevices`(): List<DeviceView>
    
    /**
     * Fork `source_id`'s transcript into a new side chat.
     */
    suspend fun `forkSideChat`(`sourceId`: kotlin.String): kotlin.String
    
    /**
     * The front page.
     */
    fun `frontPage`(): FrontPage
    
    /**
     * GitHub repos matching `query`.
     */
    suspend fun `githubRepos`(`query`: kotlin.String?): List<GithubRepoInfo>
    
    /**
     * Branches of `repo`.
     */
    suspend fun `githubBranches`(`repo`: kotlin.String): List<kotlin.String>
    
    /**
     * Poll the GitHub connect flow once.
     */
    suspend fun `githubConnectPoll`(`flowId`: kotlin.String): GithubConnectInfo?
    
    /**
     * Start the GitHub device flow.
     */
    suspend fun `githubConnectStart`(): GithubDeviceFlowInfo
    
    /**
     * This is a plain Boolean query with no parameters, callable outside a coroutine.
     */
    fun `isDemo`(): kotlin.Boolean
    
    suspend fun `listFolders`(`deviceId`: kotlin.String, `path`: kotlin.String?): FolderListing
    
    suspend fun `listHarnesses`(`deviceId`: kotlin.String): List<HarnessInfo>
    
    suspend fun `listModels`(`deviceId`: kotlin.String, `harness`: kotlin.String): List<ModelInfo>
    
    suspend fun `listRefs`(`deviceId`: kotlin.String, `repoPath`: kotlin.String): List<RepoRef>
    
    fun `markSeen`(`chatId`: kotlin.String)
    
    /**
     * after and before may be null here; in pinSessionAt and in placeSession they are non-nullable
     * Strings, so each call there must supply both.
     */
    fun `movePin`(`chatId`: kotlin.String, `after`: kotlin.String?, `before`: kotlin.String?)
    
    fun `networkPathChanged`()
    
    fun `onBackground`()
    
    fun `onForeground`()
    
    fun `openSession`(`chatId`: kotlin.String): SessionHandle
    
    /**
     * Here and in attachTerminal, cols and rows are UShort, so a size must be 0 to 65535.
     * Converting an Int with toUShort wraps rather than failing: 70000 becomes 4464.
     */
    suspend fun `openTerminal`(`chatId`: kotlin.String, `cols`: kotlin.UShort, `rows`: kotlin.UShort, `listener`: TerminalListener): TerminalSession
    
    fun `orgId`(): kotlin.String
    
    fun `pinSession`(`chatId`: kotlin.String)
    
    fun `pinSessionAt`(`chatId`: kotlin.String, `after`: kotlin.String, `before`: kotlin.String)
    
    fun `placeSession`(`chatId`: kotlin.String, `sectionId`: kotlin.String, `after`: kotlin.String, `before`: kotlin.String)
    
    fun `preloadSessions`()
    
    fun `project`(`spaceId`: kotlin.String): ProjectView
    
    fun `projectlessSessions`(): List<SessionRow>
    
    fun `projects`(): List<ProjectView>
    
    /**
     * Cancelling is a plain call, while starting and finishing a provider login are suspend calls.
     */
    fun `providerLoginCancel`(`loginId`: kotlin.String)
    
    /**
     * The Unit return means completion yields no value. The started login is identified only by
     * the loginId passed in.
     */
    suspend fun `providerLoginFinish`(`loginId`: kotlin.String)
    
    suspend fun `providerLoginStart`(`provider`: kotlin.String, `doneUrl`: kotlin.String): ProviderLoginInfo
    
    fun `pullRequests`(): PullRequestGroups
    
    /**
     * The whole attachment comes back as one ByteArray, so its full size is held in memory at
     * once.
     */
    suspend fun `readAttachment`(`deviceId`: kotlin.String, `path`: kotlin.String): kotlin.ByteArray
    
    /**
     * Register a push `token` and its delivery `prefs`.
     */
    suspend fun `registerPushTarget`(`token`: kotlin.String, `environment`: kotlin.String, `prefs`: PushPrefs)
    
    fun `renameProject`(`spaceId`: kotlin.String, `name`: kotlin.String)
    
    /**
     * Rename a section.
     */
    fun `renameSection`(`sectionId`: kotlin.String, `name`: kotlin.String)
    
    /**
     * Rename a session.
     */
    fun `renameSession`(`chatId`: kotlin.String, `title`: kotlin.String)
    
    /**
     * Search, returning at most `limit` hits.
     */
    fun `search`(`query`: kotlin.String, `limit`: kotlin.UInt): List<SearchHit>
    
    suspend fun `searchFiles`(`deviceId`: kotlin.String, `chatId`: kotlin.String?, `spaceId`: kotlin.String, `query`: kotlin.String): List<FileMatch>
    
    /**
     * Both this and openSession take a chatId; this one returns its SessionHandle as an optional.
     */
    fun `session`(`chatId`: kotlin.String): SessionHandle?
    
    fun `sessionConfig`(`chatId`: kotlin.String): ChatConfig
    
    fun `sessionRow`(`chatId`: kotlin.String): SessionRow
    
    /**
     * This returns the same List<HarnessInfo> type as listHarnesses, so the result can take the
     * place of an earlier listing.
     */
    suspend fun `setHarnessEnabled`(`deviceId`: kotlin.String, `harness`: kotlin.String, `enabled`: kotlin.Boolean): List<HarnessInfo>
    
    fun `setNetworkOnline`(`online`: kotlin.Boolean)
    
    fun `setSectionCollapsed`(`sectionId`: kotlin.String, `collapsed`: kotlin.Boolean)
    
    /**
     * This takes the same ChatConfig type that sessionConfig returns and that createCloudSession
     * accepts.
     */
    fun `setSessionConfig`(`chatId`: kotlin.String, `config`: ChatConfig)
    
    fun `shutdown`()
    
    fun `startVoice`(`hostDeviceId`: kotlin.String, `voice`: kotlin.String?, `media`: VoiceMediaListener, `listener`: VoiceSessionListener): VoiceCall
    
    suspend fun `switchRef`(`deviceId`: kotlin.String, `repoPath`: kotlin.String, `refName`: kotlin.String)
    
    suspend fun `switchSessionRef`(`chatId`: kotlin.String, `reference`: RepoRef)
    
    fun `unarchiveSession`(`chatId`: kotlin.String)
    
    fun `unpinSession`(`chatId`: kotlin.String)
    
    suspend fun `unregisterPushTarget`()
    
    /**
     * This takes an AuthTokens value as a plain call, so the new tokens are handed over without a
     * coroutine.
     */
    fun `updateTokens`(`tokens`: AuthTokens)
    
    /**
     * data is passed as one ByteArray, so the upload is held fully in memory. The progress
     * callback is its only channel for intermediate status; the String result is returned on
     * completion.
     */
    suspend fun `uploadAttachment`(`deviceId`: kotlin.String, `name`: kotlin.String, `data`: kotlin.ByteArray, `progress`: UploadProgress?): kotlin.String
    
    fun `userId`(): kotlin.String
    
    suspend fun `vaultAccounts`(`provider`: kotlin.String): List<CloudAccountInfo>
    
    /**
     * This and vaultForget return the same List<CloudAccountInfo> type as vaultAccounts, so the
     * result can take the place of an earlier list.
     */
    suspend fun `vaultActivate`(`provider`: kotlin.String, `slot`: kotlin.String): List<CloudAccountInfo>
    
    suspend fun `vaultForget`(`provider`: kotlin.String, `slot`: kotlin.String): List<CloudAccountInfo>
    
    suspend fun `vaultPutApiKey`(`provider`: kotlin.String, `key`: kotlin.String)
    
    suspend fun `vaultStatus`(): VaultInfo
    
    suspend fun `vaultUsage`(`provider`: kotlin.String, `slot`: kotlin.String): CloudUsageInfo
    
    fun `warmDirect`(`chatId`: kotlin.String)
    
    /**
     * Workspace snapshot.
     */
    fun `workspace`(): WorkspaceSnapshot
    
    /**
     * Revision counter for [`workspace`].
     */
    fun `workspaceRevision`(): kotlin.ULong
    
    /**
     * This empty companion object, like those on ControlKind, gives callers a receiver for
     * extension functions.
     */
    companion object
}
