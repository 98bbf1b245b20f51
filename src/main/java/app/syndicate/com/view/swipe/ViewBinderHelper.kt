/*
 * Remembers which item ids are open and which layout currently shows each id, and wires each bound
 * layout's state callback back into that record. bind must run on every adapter bind so that the
 * open set, not the recycled view, decides the row's state.
 */
package app.syndicate.com.view.swipe

/**
 * Keeps the open or closed state of recycled SwipeRevealLayouts by item id, so a row shows its
 * item's state whichever layout it is bound to.
 */
class ViewBinderHelper {
    private val openIds = HashSet<String>()
    private val layouts = HashMap<String, SwipeRevealLayout>()
    private var openOnlyOne = false

    /**
     * With true, opening one row closes the others.
     */
    fun setOpenOnlyOne(openOnlyOne: Boolean) {
        this.openOnlyOne = openOnlyOne
    }

    fun bind(layout: SwipeRevealLayout, id: String) {
        // A recycled layout leaves the id it showed before.
        layouts.values.remove(layout)
        layouts[id] = layout
        layout.onStateChanged = { opened ->
            if (opened) {
                // openIds is copied to a list first because closeLayout removes entries during the
                // loop. The id being opened is skipped so that it stays open.
                if (openOnlyOne) openIds.toList().forEach { if (it != id) closeLayout(it) }
                openIds.add(id)
            } else {
                openIds.remove(id)
            }
        }
        // The state is applied without animation, so a recycled row shows its item's state at
        // once.
        if (id in openIds) layout.open(false) else layout.close(false)
    }

    fun closeLayout(id: String) {
        openIds.remove(id)
        // Only an id that still has a bound layout animates closed; otherwise only the open set
        // changes.
        layouts[id]?.close(true)
    }
}
