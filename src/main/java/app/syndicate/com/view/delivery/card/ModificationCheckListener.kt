/*
 * Turns a toggled modification into the product with the same id from the given list and hands
 * that product to the dialog.
 */
package app.syndicate.com.view.delivery.card

import app.syndicate.com.models.catalog.product.Modification
import app.syndicate.com.models.catalog.product.ProductResponse

class ModificationCheckListener(private val products: List<ProductResponse>, private val dialog: BaseProductBottomDialog) : OnIngredientCheckListener {
    override fun onCheckChanged(modification: Modification) {
        // With no matching id nothing happens; with duplicate ids only the first match is used.
        products.firstOrNull { it.id == modification.id }?.let { found ->
            dialog.changeGroupProduct(found)
        }
    }
}
