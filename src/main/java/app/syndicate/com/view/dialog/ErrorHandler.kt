/*
 * Turns server errors and internal failures into the error dialog from TemplateBeautyDialogHelper.
 * The dialog is shown through the activity's fragment manager under one fixed tag.
 */
package app.syndicate.com.view.dialog

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.syndicate.com.R
import app.syndicate.com.usecases.library.repository.repository.DataSourceError
import javax.inject.Inject

/**
 * Shows a failed request to the user as an error dialog; without an activity nothing is shown.
 */
class ErrorHandler @Inject constructor(private val dialogHelper: TemplateBeautyDialogHelper) {

    fun handleAllServerErrors(error: DataSourceError, context: Context?) =
        show(context, error.errorMessage)

    /**
     * Prefers the throwable's message. With a null throwable or message it falls back to the
     * unknown-error string, which is itself null when context is null.
     */
    fun handleInternalError(error: Throwable?, context: Context?) =
        show(context, error?.message ?: context?.getString(R.string.error_unknown))

    private fun show(context: Context?, text: String?) {
        // Only a FragmentActivity can host the DialogFragment, so any other Context, such as an
        // application context, or a null one silently drops the error.
        val activity = context as? FragmentActivity ?: return
        dialogHelper.getErrorDialog(activity, text.orEmpty()).show(activity.supportFragmentManager, ERROR_DIALOG_TAG)
    }

    companion object {
        const val ERROR_DIALOG_TAG = "errorDialog"
    }
}
