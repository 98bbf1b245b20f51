/*
 * Maps a ChangeValidationStatus to its message and shows it in a small dialog with an OK button.
 * The dialog goes into the fragment's child fragment manager under a fixed tag.
 */
package app.syndicate.com.view.delivery.checkout

import androidx.fragment.app.Fragment
import app.syndicate.com.R
import app.syndicate.com.view.dialog.DialogBuilder
import app.syndicate.com.viewmodel.ChangeValidationStatus

/**
 * The checkout's dialogs about an order that cannot go as it is.
 */
class CheckoutDialogHelper(private val fragment: Fragment) {

    fun showValidationStatusDialog(status: ChangeValidationStatus) {
        // Nothing is shown when the fragment is not attached to a context.
        val context = fragment.context ?: return
        val text = when (status) {
            ChangeValidationStatus.LESS -> R.string.validation_change_less
            ChangeValidationStatus.TOO_MUCH -> R.string.validation_change_too_much
            ChangeValidationStatus.OUT_OF_RADIUS -> R.string.validation_out_of_radius
            ChangeValidationStatus.NO_DELIVERY_ADDRESS -> R.string.validation_no_delivery_address
            ChangeValidationStatus.DELIVERY_NOT_WORKING -> R.string.validation_delivery_not_working
            ChangeValidationStatus.NO_PRODUCTS -> R.string.validation_no_products
            // OK returns before any dialog is built. The when has no else branch, so a new status
            // must be given a message here.
            ChangeValidationStatus.OK -> return
        }
        DialogBuilder(DialogBuilder.DialogType.SMALL).getDialog()
            .title(context.getString(R.string.validation_title))
            .description(context.getString(text))
            .onOkBtnText(context.getString(R.string.ok))
            .build()
            .show(fragment.childFragmentManager, VALIDATION_DIALOG_TAG)
    }

    companion object {
        const val VALIDATION_DIALOG_TAG = "validationStatusDialog"
    }
}
