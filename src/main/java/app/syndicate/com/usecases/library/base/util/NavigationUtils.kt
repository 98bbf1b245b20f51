/*
 * With no current destination, or an action missing from it, the call does nothing and reports
 * nothing.
 */
package app.syndicate.com.usecases.library.base.util

import androidx.navigation.NavController
import androidx.navigation.NavDirections

/**
 * Navigates only when the current destination has the action, so a second tap that arrives after
 * the screen changed does not crash.
 */
fun NavController.safeNavigate(direction: NavDirections) {
    currentDestination?.getAction(direction.actionId)?.run { navigate(direction) }
}
