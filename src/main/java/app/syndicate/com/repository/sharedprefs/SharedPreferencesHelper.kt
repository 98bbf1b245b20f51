/*
 * Wraps one private SharedPreferences file, named by PREFS_NAME, for the whole app. Free-form keys
 * go through getString and putString, and the login fields go through loginPrefs, which uses the
 * same file.
 */
package app.syndicate.com.repository.sharedprefs

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app's stored values: plain strings by key ("timeServer", "carNumber", "cardNumber",
 * "firebaseAppInstanceId") and the signed-in user's login data.
 */
@Singleton
class SharedPreferencesHelper @Inject constructor(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    val loginPrefs = LoginPrefs(prefs)

    fun getString(key: String): String? = prefs.getString(key, null)

    /**
     * apply writes to disk in the background. A null value removes the key, so getString then
     * returns null.
     */
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    /**
     * A user without a token is a guest.
     */
    class LoginPrefs(private val prefs: SharedPreferences) {
        // Each read goes to the preferences, so a value set anywhere is seen at once.
        var token: String?
            get() = prefs.getString(TOKEN, null)
            set(value) = prefs.edit().putString(TOKEN, value).apply()

        var phone: String?
            get() = prefs.getString(PHONE, null)
            set(value) = prefs.edit().putString(PHONE, value).apply()

        // An empty token counts as a guest, the same as no token.
        val isGuest: Boolean
            get() = token.isNullOrEmpty()
    }

    companion object {
        const val PREFS_NAME = "app_prefs"
        private const val TOKEN = "token"
        private const val PHONE = "phone"
    }
}
