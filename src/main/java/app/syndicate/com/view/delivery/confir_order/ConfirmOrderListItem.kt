/*
 * Hands the rendering of this list entry to ItemsList, passing the FullOrderInfo given at
 * construction; the LazyItemScope argument is not forwarded.
 */
package app.syndicate.com.view.delivery.confir_order

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import app.syndicate.com.models.basket.FullOrderInfo

internal class ConfirmOrderListItem(
    private val orderInfo: FullOrderInfo,
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        ItemsList(orderInfo)
    }
}
