/*
 * Maps each kind of app message to a TemplateBeautyDialog by resolving string resources through
 * one private builder; callers still call show on the result. Every dialog gets an OK button, and
 * only the promo-code removal also gets a cancel button.
 */
package app.syndicate.com.view.dialog

import android.content.Context
import app.syndicate.com.R
import javax.inject.Inject

/**
 * The dialogs the screens show, each built from its strings.
 */
class TemplateBeautyDialogHelper @Inject constructor() {

    /**
     * A null text becomes an empty description, and a null closeText leaves the second button out.
     * The OK action defaults to doing nothing, and no close action is ever set here, so the second
     * button only dismisses.
     */
    private fun dialog(
        context: Context,
        title: Int,
        text: String?,
        okText: Int = R.string.ok,
        closeText: Int? = null,
        onOk: () -> Unit = {}
    ) = DialogBuilder(DialogBuilder.DialogType.SMALL).getDialog()
        .title(context.getString(title))
        .description(text.orEmpty())
        .onOkBtnText(context.getString(okText))
        .onOkBtnClickAction(onOk)
        .apply { closeText?.let { onCloseBtnText(context.getString(it)) } }
        .build()

    fun showCourierRules(context: Context, text: String) =
        dialog(context, R.string.couriers_rules_title, text)

    fun applyPromoCodeErrorDialog(context: Context, message: String, callback: () -> Unit) =
        dialog(context, R.string.promo_code_error_title, message, onOk = callback)

    /**
     * The arguments are positional: the delete text labels the button that runs callback, and
     * cancel is the close text.
     */
    fun removePromoCodeDialog(context: Context, callback: () -> Unit) =
        dialog(context, R.string.remove_promo_code_title, context.getString(R.string.remove_promo_code_message),
            R.string.delete, R.string.cancel, callback)

    fun getOrderConfirmDialog(context: Context, callback: () -> Unit) =
        dialog(context, R.string.order_confirmed_title, context.getString(R.string.order_confirmed_message), onOk = callback)

    fun showErrorPromoCodeNotByProducts(context: Context, text: String) =
        dialog(context, R.string.promo_code_error_title, text)

    fun getAuthDialog(context: Context) =
        dialog(context, R.string.auth_dialog_title, context.getString(R.string.auth_dialog_message))

    /**
     * The default no-op callback lets ErrorHandler show this dialog without passing an action.
     */
    fun getErrorDialog(context: Context, text: String, callback: () -> Unit = {}) =
        dialog(context, R.string.error_title, text, onOk = callback)
}
