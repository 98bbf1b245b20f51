/*
 * Renders its public fields into an AlertDialog each time the fragment creates its dialog, so the
 * fields must be set before show is called.
 */
package app.syndicate.com.view.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dalvevan.lib.view.AnimationIcon

/**
 * The app's message dialog: an optional animation, a title, a description and up to two buttons.
 * A button shows only when it has a text; either button closes the dialog after its action.
 */
class TemplateBeautyDialog : DialogFragment() {
    var animationId: Int? = null
    var title: String? = null
    var description: String? = null
    var okText: String? = null
    var closeText: String? = null
    /**
     * No-op defaults let a button be shown without a handler.
     */
    var onOk: () -> Unit = {}
    var onClose: () -> Unit = {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(description)
        // The animation view becomes the dialog's custom content. Without an id, the dialog shows
        // only the title and the message.
        animationId?.let { res ->
            builder.setView(AnimationIcon(requireContext()).apply {
                setAnimation(res)
                playAnimation()
            })
        }
        // The listeners read onOk and onClose at click time, so a handler reassigned after
        // creation still runs.
        okText?.let { builder.setPositiveButton(it) { _, _ -> onOk() } }
        closeText?.let { builder.setNegativeButton(it) { _, _ -> onClose() } }
        return builder.create()
    }
}
