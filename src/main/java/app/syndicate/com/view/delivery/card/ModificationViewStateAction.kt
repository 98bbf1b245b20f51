/*
 * A no-argument action that refreshes the dialog's add-product button state.
 */
package app.syndicate.com.view.delivery.card

class ModificationViewStateAction(private val dialog: BaseProductBottomDialog) : () -> Unit {
    override fun invoke() {
        dialog.setStateAddProductBtn()
    }
}
