/*
 * Click helpers: a tap filter based on elapsed real time, and a branch between guest and user
 * actions.
 */
package app.syndicate.com.usecases.library.base.usecases

import android.os.SystemClock
import android.view.View

private const val ONE_CLICK_INTERVAL = 800L

/**
 * Taps that come within ONE_CLICK_INTERVAL ms of the last handled one are ignored.
 */
fun View.setOnOneClickListener(action: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= ONE_CLICK_INTERVAL) {
            // Only handled taps move lastClick, so taps at 0, 500 and 900 ms run the first and the
            // third.
            lastClick = now
            action(it)
        }
    }
}

/**
 * Runs guestAction for a guest and userAction for a signed-in user.
 */
fun guestDependentFun(isGuest: Boolean, guestAction: () -> Unit, userAction: () -> Unit) {
    if (isGuest) guestAction() else userAction()
}
