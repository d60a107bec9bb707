/*
 * Sums the intrinsic widths of all buttons in the list, returning 0 for an empty list.
 */
package com.dalvetra.utility

fun List<SwipeHelper.UnderlayButton>.intrinsicWidth(): Float {
    if (isEmpty()) return 0f
    return map { it.intrinsicWidth }.reduce { acc, width -> acc + width }
}

class SwipeHelper {
    class UnderlayButton(val intrinsicWidth: Float)
}
