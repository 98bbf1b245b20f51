/*
 * ModificationsAdapter calls this with the tapped modification after its isSelected flag is
 * updated.
 */
package app.syndicate.com.view.delivery.card

import app.syndicate.com.models.catalog.product.Modification

interface OnIngredientCheckListener {
    fun onCheckChanged(modification: Modification)
}
