/*
 * Function object that forwards a chosen product variant to the dialog's variant-change request,
 * doing nothing else itself.
 */
package app.syndicate.com.view.delivery.card

import app.syndicate.com.models.catalog.product.ProductVariant

class ProductVariantChangeAction(private val dialog: BaseProductBottomDialog) :
    (ProductVariant) -> Unit {
    override fun invoke(variant: ProductVariant) {
        dialog.changeProductVariantRequest(variant)
    }
}
