/*
 * Suspending loader that triggers the dialog's allergen repository; result is discarded.
 */
package app.syndicate.com.view.delivery.card

class ProductAllergensLoader(private val dialog: BaseProductBottomDialog) {
    suspend fun load() {
        dialog.productAllergenRepository.getProductAllergens()
    }
}
