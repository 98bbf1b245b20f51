/*
 * Item decoration that adds bottom spacing, in pixels, between the rows of a RecyclerView.
 */
package app.syndicate.com.usecases.library.customviews

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves spacePx of space under every row but the last.
 */
class SpaceItemDivider(private val spacePx: Int = 16) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // NO_POSITION and the last position get no offset; with three items, rows 0 and 1 get
        // spacePx below them.
        if (position != RecyclerView.NO_POSITION && position < (parent.adapter?.itemCount ?: 0) - 1) {
            outRect.bottom = spacePx
        }
    }
}
