/*
 * Compares Constants.baseUrl with Constants.DEV_URL minus its trailing slashes; any base URL that
 * does not start with it counts as production.
 */
package app.syndicate.com.usecases.library.base.usecases

import app.syndicate.com.Constants
import javax.inject.Inject

/**
 * Tells whether the app talks to the production backend (true) or the development one.
 */
class DomainSwitchHelper @Inject constructor() {
    fun getMode(): Boolean = !Constants.baseUrl.startsWith(Constants.DEV_URL.trimEnd('/'))
}
