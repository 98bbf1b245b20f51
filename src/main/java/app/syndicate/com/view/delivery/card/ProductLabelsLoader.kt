/*
 * Suspending loader that triggers the dialog's label repository; result is discarded.
 */
package app.syndicate.com.view.delivery.card

class ProductLabelsLoader(private val dialog: BaseProductBottomDialog) {
    suspend fun load() {
        dialog.productLabelRepository.getProductLabels()
    }
}
