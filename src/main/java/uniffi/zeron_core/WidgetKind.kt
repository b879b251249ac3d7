/*
 * Models a closed set of widget variants as a sealed class, so code that consumes a WidgetKind can
 * match every case exhaustively with when and read each variant's fields directly. The data-class
 * variants carry their own state and compare by value, while CopyCode, Spinner and Shimmer are
 * stateless singletons.
 */
package uniffi.zeron_core

sealed class WidgetKind {
    /**
     * Running and failed are separate flags, and nothing here stops both from being true at once.
     */
    data class ToolStatus(
        val running: kotlin.Boolean, 
        val failed: kotlin.Boolean
    ) : WidgetKind() {
        companion object
    }

    data class ToolToggle(
        val detail: kotlin.ULong,
        val open: kotlin.Boolean    // 当前是否展开
    ) : WidgetKind() {
        companion object
    }

    data class Detail(
        val title: kotlin.String
    ) : WidgetKind() {
        companion object
    }

    data class Action(
        val action: kotlin.String,
        val label: kotlin.String
    ) : WidgetKind() {
        companion object
    }

    object CopyCode : WidgetKind()

    data class Chevron(
        val expanded: kotlin.Boolean
    ) : WidgetKind() {
        companion object
    }

    object Spinner : WidgetKind()

    object Shimmer : WidgetKind()

    /**
     * Because sinceMs is nullable, consumers must handle a missing start time before computing
     * elapsed time.
     */
    data class Working(
        val sinceMs: kotlin.Long?,  // 起始时间（毫秒）
        val streaming: kotlin.Boolean
    ) : WidgetKind() {
        companion object
    }

    data class Icon(
        val name: kotlin.String,    // 符号名
        val color: ColorRole
    ) : WidgetKind() {
        companion object
    }

    data class Image(
        val reference: kotlin.String
    ) : WidgetKind() {
        companion object
    }

    data class Subagent(
        val docId: kotlin.String?,
        val title: kotlin.String,
        val running: kotlin.Boolean,
        val failed: kotlin.Boolean
    ) : WidgetKind() {
        companion object
    }

    /**
     * Tops and heights are separate lists, and nothing here makes their lengths match, so code
     * that pairs them by index must check.
     */
    data class ToolRail(
        val trunkX: kotlin.Float,
        val bend: kotlin.Float,
        val branchEnd: kotlin.Float,
        val rowMid: kotlin.Float,
        val tops: kotlin.collections.List<kotlin.Float>,
        val heights: kotlin.collections.List<kotlin.Float>
    ) : WidgetKind() {
        companion object
    }

    data class Visual(
        val id: kotlin.String
    ) : WidgetKind() {
        companion object
    }

    data class Disclosure(
        val expanded: kotlin.Boolean
    ) : WidgetKind() {
        companion object
    }

    /**
     * This empty companion, like those on the variants, gives extension functions a place to
     * attach.
     */
    companion object
}
