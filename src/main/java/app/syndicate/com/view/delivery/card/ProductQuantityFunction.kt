/*
 * Function object that gets a product's quantity from the dialog and returns the dialog's nullable
 * result unchanged.
 */
package app.syndicate.com.view.delivery.card

import app.syndicate.com.models.catalog.product.ProductResponse

class ProductQuantityFunction(private val dialog: BaseProductBottomDialog) : (ProductResponse) -> Int? {
    override fun invoke(product: ProductResponse): Int? {
        return dialog.getQuantityProduct(product)
    }
}
