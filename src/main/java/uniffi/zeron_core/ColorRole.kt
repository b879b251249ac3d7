package uniffi.zeron_core

/**
 * Theme-bindable color roles a [SpanStyle] can reference. Hosts map
 * each role to a platform color in their shared theme module.
 */
enum class ColorRole {
    
    /**
     * Primary text.
     */
    TEXT,
    /**
     * Secondary text / captions.
     */
    TEXT_SECONDARY,
    /**
     * Tertiary text / placeholders.
     */
    TEXT_TERTIARY,
    /**
     * Link accent color.
     */
    LINK,
    /**
     * Themed accent (selection, emphasis).
     */
    ACCENT,
    /**
     * Error / destructive.
     */
    DANGER,
    /**
     * Success / positive.
     */
    SUCCESS,
    /**
     * Warning / caution.
     */
    WARNING,
    /**
     * Inline code text (monospace).
     */
    INLINE_CODE_TEXT,
    /**
     * Inline code background.
     */
    INLINE_CODE_BACKGROUND,
    /**
     * Fenced code block text.
     */
    CODE_TEXT,
    /**
     * Fenced code block background.
     */
    CODE_BACKGROUND,
    /**
     * Fenced code block border.
     */
    CODE_BORDER,
    /**
     * Blockquote leading bar.
     */
    QUOTE_BAR,
    /**
     * Horizontal rule.
     */
    RULE,
    /**
     * Table border.
     */
    TABLE_BORDER,
    /**
     * Table header background.
     */
    TABLE_HEADER_BACKGROUND,
    /**
     * User message bubble background.
     */
    USER_BUBBLE,
    /**
     * Reference / language chip background.
     */
    CHIP_BACKGROUND,
    /**
     * Syntax: keyword.
     */
    SYNTAX_KEYWORD,
    /**
     * Syntax: string literal.
     */
    SYNTAX_STRING,
    /**
     * Syntax: comment.
     */
    SYNTAX_COMMENT,
    /**
     * Syntax: number literal.
     */
    SYNTAX_NUMBER,
    /**
     * Syntax: function name.
     */
    SYNTAX_FUNCTION,
    /**
     * Syntax: type name.
     */
    SYNTAX_TYPE,
    /**
     * Syntax: constant.
     */
    SYNTAX_CONSTANT,
    /**
     * Syntax: variable.
     */
    SYNTAX_VARIABLE,
    /**
     * Syntax: property.
     */
    SYNTAX_PROPERTY,
    /**
     * Syntax: operator.
     */
    SYNTAX_OPERATOR,
    /**
     * Syntax: punctuation.
     */
    SYNTAX_PUNCTUATION,
    /**
     * Syntax: tag.
     */
    SYNTAX_TAG,
    /**
     * Syntax: attribute.
     */
    SYNTAX_ATTRIBUTE,
    /**
     * Syntax: escape sequence.
     */
    SYNTAX_ESCAPE,
    /**
     * Faint ink — subtle rules, end-of-transcript fade.
     */
    TEXT_FAINT,
    /**
     * Softer body text — human prose, aside from the pure-white headline.
     */
    TEXT_SOFT,
    /**
     * Vertical rail behind tool-call chains.
     */
    TOOL_RAIL,
    /**
     * Circular tool-call badge fill.
     */
    TOOL_BADGE,
    /**
     * Status-dot well inside a tool badge (= the page background).
     */
    TOOL_WELL,
    /**
     * Agent-dispatch card fill.
     */
    AGENT_CARD,
    /**
     * Agent-dispatch card border (a whisper).
     */
    AGENT_CARD_BORDER,
    /**
     * Isometric cube tile fill.
     */
    AGENT_TILE,
    /**
     * Subtle green wash behind added diff lines.
     */
    DIFF_ADD_WASH,
    /**
     * Subtle red wash behind deleted diff lines.
     */
    DIFF_DEL_WASH,
    /**
     * `+` marker and added-line accent.
     */
    DIFF_ADD_BAR,
    /**
     * `-` marker and removed-line accent.
     */
    DIFF_DEL_BAR,
    /**
     * `@@` hunk-header text.
     */
    DIFF_HUNK,
    /**
     * Danger wash — failed tool rail, failure-chip fill.
     */
    DANGER_WASH,
    /**
     * Soft danger wash — failed agent-card fill, completeness dots.
     */
    DANGER_SOFT;

    /**
     * The empty companion lets extension members be called on ColorRole itself. Declaration order
     * fixes each role's ordinal and the order of entries, so new roles appended at the end leave
     * existing ordinals unchanged. An exhaustive when over ColorRole with no else branch stops
     * compiling once a role is added, which points to every mapping that needs a color for it.
     */
    companion object
}
