package sh.zeron.android.ui

import android.net.Uri

/** Navigation routes and builders for their concrete destinations. */
object Routes {
    /**
     * Patterns use {name} placeholders, and each builder below must produce paths matching its
     * pattern.
     */
    const val HOME = "home"
    const val NEW = "new"
    const val ARCHIVED = "archived"
    const val SEARCH = "search"
    const val SETTINGS = "settings"
    const val APPEARANCE = "appearance"
    const val BILLING = "billing"
    const val CLOUD = "cloud"
    const val CLOUD_REPOS = "cloud-repos"
    /**
     * The query argument is optional: providers(null) yields plain "providers".
     */
    const val PROVIDERS = "providers?target={target}"
    const val ACCOUNTS = "accounts/{target}?signin={signin}"
    const val WELCOME = "welcome?step={step}"
    const val VOICE = "voice"
    const val VOICE_SETTINGS = "voice-settings"
    const val CHAT = "chat/{id}"
    const val TERMINAL = "terminal/{chat}?id={id}"
    const val SUBAGENT = "subagent/{parent}/{doc}?title={title}&running={running}"

    fun chat(id: String) = "chat/$id"

    // The optional target is appended as an encoded query argument.
    fun providers(target: String?): String = "providers" + (target?.let { "?target=${Uri.encode(it)}" } ?: "")

    /**
     * The flag is written as "true" or "false", e.g. accounts("a b", true) gives
     * "accounts/a%20b?signin=true".
     */
    fun accounts(target: String, signIn: Boolean): String =
        "accounts/${Uri.encode(target)}?signin=$signIn"

    // The optional step is appended as an encoded query argument.
    fun welcome(step: String?): String =
        "welcome" + (step?.let { "?step=${Uri.encode(it)}" } ?: "")

    // The optional terminal id is appended as an encoded query argument.
    fun terminal(chat: String, id: String?): String =
        "terminal/${Uri.encode(chat)}" + (id?.let { "?id=${Uri.encode(it)}" } ?: "")

    /**
     * Every text segment is encoded, e.g. subagent("p", "d", "x y", false) gives
     * "subagent/p/d?title=x%20y&running=false".
     */
    fun subagent(parent: String, doc: String, title: String, running: Boolean): String =
        "subagent/${Uri.encode(parent)}/${Uri.encode(doc)}" +
            "?title=${Uri.encode(title)}&running=$running"
}
