/*
 * Tags each modification with its kind of group, so ModificationsAdapter knows whether checking it
 * clears the group's other rows.
 */
package app.syndicate.com.view.delivery.card

import app.syndicate.com.models.catalog.product.Modification

/**
 * A row of a modification list: one of a single-choice group or of a multiple-choice group.
 */
sealed class ModificationListType(val modification: Modification) {
    class Single(modification: Modification) : ModificationListType(modification)
    class Multiply(modification: Modification) : ModificationListType(modification)
}
