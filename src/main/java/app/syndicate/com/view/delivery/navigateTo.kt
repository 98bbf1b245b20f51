/*
 * Navigates by action id only after checking that the current destination defines that action;
 * with no current destination nothing happens.
 */
package app.syndicate.com.view.delivery

import androidx.navigation.NavController

/**
 * Follows actionId only from a destination that has it, so a repeated tap does nothing.
 */
fun NavController.navigateTo(actionId: Int) {
    if (currentDestination?.getAction(actionId) != null) navigate(actionId)
}
