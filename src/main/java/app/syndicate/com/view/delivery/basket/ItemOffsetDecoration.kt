/*
 * Spacing for a horizontal list by adapter position: start, between and end offsets.
 */
package app.syndicate.com.view.delivery.basket

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a horizontal list, in pixels: startOffset before the first item, itemsOffset before
 * every other item and endOffset after the last one.
 */
class ItemOffsetDecoration(
    private val itemsOffset: Int,
    private val startOffset: Int,
    private val endOffset: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position == 0) startOffset else itemsOffset
        // With three items, position 0 gets startOffset on the left, positions 1 and 2 get
        // itemsOffset, and position 2 also gets endOffset on the right; a single item gets both
        // ends.
        outRect.right = if (position == state.itemCount - 1) endOffset else 0
    }
}
