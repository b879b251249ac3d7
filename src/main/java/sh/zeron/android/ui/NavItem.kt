/*
 * Holds a navigation entry's label, icon id, selection state and click action.
 */
package sh.zeron.android.ui

class NavItem(val label: String, val icon: Int, val selected: Boolean, val onClick: () -> Unit)
