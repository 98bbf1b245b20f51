/*
 * Launches the app against the test backend, scrolls the basket list to its fourth adapter item
 * and checks the ContainerAdapterHolder there. It checks the holder's title and padding, its
 * RecommendedProductsAdapter, the item decorations on its two cells, and that a cell's add button
 * opens the product card for that product. The backend is stopped in finally, so it also shuts
 * down when an assertion fails.
 */
package app.syndicate.com.view.delivery.basket

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.syndicate.com.R
import app.syndicate.com.currentFragment
import app.syndicate.com.launchApp
import app.syndicate.com.screenTexts
import app.syndicate.com.shown
import app.syndicate.com.startBackend
import app.syndicate.com.view.delivery.card.ProductBottomDialog
import app.syndicate.com.view.delivery.card.RecommendedProductsAdapter
import app.syndicate.com.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The basket's lines' recommended products, a titled horizontal row under the lines.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ContainerAdapterTest {

    @Test
    fun titledRowHoldsTheRecommendedProductsWithEdgeAndItemOffsetsAndOpensTheCard() {
        val backend = startBackend()
        try {
            val activity = launchApp()
            val list = activity.currentFragment!!.requireView().findViewById<RecyclerView>(R.id.rvBasket)
            // Three basket lines plus the recommended container make four adapter items.
            waitUntil { list.adapter!!.itemCount == 4 }
            list.scrollToPosition(3)
            // Position 3 may be off screen, so the wait also covers the holder being bound and its
            // two cells being laid out.
            waitUntil { (list.findViewHolderForAdapterPosition(3) as? ContainerAdapter.ContainerAdapterHolder)?.recyclerView?.childCount == 2 }
            val row = list.findViewHolderForAdapterPosition(3) as ContainerAdapter.ContainerAdapterHolder
            val res = row.itemView.resources
            val edge = res.getDimensionPixelSize(R.dimen.default_padding)
            val between = res.getDimensionPixelSize(R.dimen.default_margin_padding)

            assertEquals("Recommended", row.titleView.text.toString())
            assertEquals(edge, row.titleView.paddingLeft)
            assertTrue(row.recyclerView.adapter is RecommendedProductsAdapter)
            val lm = row.recyclerView.layoutManager!!
            val cells = (0 until 2).map { row.recyclerView.getChildAt(it) }
            assertEquals(listOf("Margherita", "Cheesecake"), cells.map { screenTexts(it)[0] })
            // The outer edges get default_padding and the gap gets default_margin_padding: the
            // first cell has the edge on its left and nothing on its right, and the second has the
            // gap on its left and the edge on its right.
            assertEquals(listOf(edge, between), cells.map { lm.getLeftDecorationWidth(it) })
            assertEquals(listOf(0, edge), cells.map { lm.getRightDecorationWidth(it) })

            cells[1].findViewById<View>(R.id.btnRecommendedAdd).performClick()
            waitUntil { activity.shown<ProductBottomDialog>() != null }
            val card = activity.shown<ProductBottomDialog>()!!.productViewModel
            // The card opened from the second cell knows it came from the recommended row, at
            // position 1.
            assertEquals(listOf("Cheesecake", true, 1), listOf(card.product.value?.title, card.recommended, card.position))
        } finally {
            backend.stop()
        }
    }
}
