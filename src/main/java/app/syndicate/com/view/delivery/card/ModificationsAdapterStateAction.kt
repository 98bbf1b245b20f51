/*
 * Callback that asks the dialog to refresh its add-product button state.
 */
package app.syndicate.com.view.delivery.card

class ModificationsAdapterStateAction(private val dialog: BaseProductBottomDialog) : () -> Unit {
    override fun invoke() {
        dialog.setStateAddProductBtn()
    }
}
