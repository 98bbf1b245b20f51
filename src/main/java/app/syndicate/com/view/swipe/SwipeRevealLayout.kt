/*
 * Lays two children on top of each other and lets a ViewDragHelper drag the front one
 * horizontally, clamped between covering and fully revealing the back one. open and close move the
 * front view either by an animated settle, advanced frame by frame by a posted Runnable, or at
 * once by offsetting it. isOpened is the single state: moveTo sets it before moving, and onLayout
 * reads it to place the front view after any relayout. onStateChanged fires only on a real change,
 * which is how ViewBinderHelper learns of user swipes.
 */
package app.syndicate.com.view.swipe

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper

/**
 * A row of two children: the first (secondary) lies behind at the end edge, the second (main)
 * covers it. Dragging the main view left reveals the secondary one; a release past half its width
 * opens the row, otherwise it closes.
 */
class SwipeRevealLayout(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    /**
     * Children are read by index on every access, so the layout needs exactly two children, with
     * the secondary one first.
     */
    private val secondaryView: View get() = getChildAt(0)
    private val mainView: View get() = getChildAt(1)

    var isOpened = false
        private set

    /**
     * Told the new state whenever the row opens or closes; set by ViewBinderHelper.
     */
    internal var onStateChanged: ((Boolean) -> Unit)? = null

    /**
     * This value is negative: it is the main view's left edge when the row is fully open, for
     * example -120 for a 120 px secondary view.
     */
    private val openLeft: Int get() = -secondaryView.width

    private val dragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        // Only the main view can be captured for dragging.
        override fun tryCaptureView(child: View, pointerId: Int) = child === mainView

        // A non-zero range lets ViewDragHelper treat horizontal motion over the child as a drag.
        override fun getViewHorizontalDragRange(child: View) = secondaryView.width

        // Keeps the main view between openLeft and 0. With a 120 px secondary view, a drag to -200
        // stops at -120, and a drag to the right past 0 stops at 0.
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int) =
            left.coerceIn(openLeft, 0)

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // The halfway test works on the negative scale. For width 120, openLeft / 2 is -60, so
            // a release at -70 opens and a release at -50 closes. Velocity is not used, so a quick
            // fling that ends before halfway closes.
            if (releasedChild.left < openLeft / 2) open(true) else close(true)
        }
    })

    fun open(animated: Boolean) = moveTo(true, animated)

    fun close(animated: Boolean) = moveTo(false, animated)

    private fun moveTo(opened: Boolean, animated: Boolean) {
        // changed is computed before isOpened is overwritten. Setting the state before the move
        // means a relayout during the animation already places the view at its target.
        val changed = isOpened != opened
        isOpened = opened
        val left = if (opened) openLeft else 0
        // smoothSlideViewTo returns false when the view already sits at left. In that case the
        // else branch offsets by zero.
        if (animated && dragHelper.smoothSlideViewTo(mainView, left, 0)) {
            ViewCompat.postOnAnimation(this, settle)
        } else {
            // abort stops any settle in progress so that it cannot fight the direct offset.
            dragHelper.abort()
            // offsetLeftAndRight moves by a relative amount, hence the difference: going from 0 to
            // open with width 120 shifts the view by -120.
            mainView.offsetLeftAndRight(left - mainView.left)
        }
        // Reported once per real change, even before an animation finishes. Closing a row that is
        // already closed reports nothing.
        if (changed) onStateChanged?.invoke(opened)
    }

    private val settle = object : Runnable {
        override fun run() {
            // continueSettling advances one step and returns true while movement remains, so the
            // runnable reposts itself every frame until the slide ends.
            if (dragHelper.continueSettling(false)) ViewCompat.postOnAnimation(this@SwipeRevealLayout, this)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent) = dragHelper.shouldInterceptTouchEvent(ev)

    /**
     * Returning true for every event keeps the gesture coming to this layout after an intercept,
     * which ViewDragHelper needs in order to track the drag.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // The larger child decides each dimension, and resolveSize then fits that size to the
        // parent's constraints.
        val width = maxOf(mainView.measuredWidth, secondaryView.measuredWidth)
        val height = maxOf(mainView.measuredHeight, secondaryView.measuredHeight)
        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = r - l
        // The secondary view is pinned to the right edge at its measured width, and the main view
        // is laid over it from 0.
        secondaryView.layout(
            width - secondaryView.measuredWidth, 0, width, secondaryView.measuredHeight
        )
        // Uses the measured width, the same width openLeft uses, so a relayout keeps an open row
        // open.
        val mainLeft = if (isOpened) -secondaryView.measuredWidth else 0
        mainView.layout(mainLeft, 0, mainLeft + mainView.measuredWidth, mainView.measuredHeight)
    }
}
