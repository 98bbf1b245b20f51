/*
 * showPhonesToCall builds a list dialog over the given numbers and passes the picked one to
 * showCallActivity, which fires the dial intent.
 */
package app.syndicate.com.usecases

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.syndicate.com.R
import javax.inject.Inject

/**
 * Opens the dialer with a phone number; several numbers are offered in a chooser first.
 */
class PhoneManager @Inject constructor() {

    fun showCallActivity(context: Context, phone: String) {
        // ACTION_DIAL only fills in the dialer, so no call permission is needed and the user still
        // presses call.
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    /** Without an activity nothing is shown. */
    fun showPhonesToCall(activity: Activity?, phones: Array<String>) {
        activity ?: return
        // which is the tapped row's index, so it maps straight into phones. Cancel just closes the
        // dialog.
        AlertDialog.Builder(activity)
            .setTitle(R.string.choose_phone)
            .setItems(phones) { _, which -> showCallActivity(activity, phones[which]) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
