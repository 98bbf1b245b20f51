package app.syndicate.com.models.catalog.modifications

import app.syndicate.com.models.catalog.product.Modification

/**
 * The modifications of the requested products; the server sends a plain JSON array.
 */
class ModificationsResponse : ArrayList<Modification>()
