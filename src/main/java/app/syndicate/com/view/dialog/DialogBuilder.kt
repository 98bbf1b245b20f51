/*
 * Collects a TemplateBeautyDialog's texts, animation and button actions by chaining setters on one
 * dialog instance, and build returns that same instance. Every setter writes straight into the
 * dialog, so a setter called after build, or a second build, changes the dialog already handed
 * out.
 */
package app.syndicate.com.view.dialog

/**
 * Fluent builder of a TemplateBeautyDialog: DialogBuilder(type).getDialog().title(...)...build().
 */
class DialogBuilder(val type: DialogType) {

    enum class DialogType { SMALL }

    private val dialog = TemplateBeautyDialog()

    fun getDialog() = this

    fun animationId(id: Int) = apply { dialog.animationId = id }

    fun title(text: String) = apply { dialog.title = text }

    fun description(text: String) = apply { dialog.description = text }

    fun onOkBtnText(text: String) = apply { dialog.okText = text }

    fun onCloseBtnText(text: String) = apply { dialog.closeText = text }

    fun onOkBtnClickAction(action: () -> Unit) = apply { dialog.onOk = action }

    fun onCloseBtnClickAction(action: () -> Unit) = apply { dialog.onClose = action }

    fun build(): TemplateBeautyDialog = dialog
}
