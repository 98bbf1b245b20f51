package app.syndicate.com.view.delivery.basket

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.syndicate.com.R
import app.syndicate.com.hostActivity
import app.syndicate.com.layoutAt
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContainerAdapterTest {

    /** Three 50 px wide cells. */
    private class Cells : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(View(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(50, 50)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        override fun getItemCount() = 3
    }

    private fun show(adapter: ContainerAdapter): ContainerAdapter.ContainerAdapterHolder {
        val activity = hostActivity()
        val outer = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        activity.setContentView(outer)
        outer.layoutAt(480, 800)
        return outer.findViewHolderForAdapterPosition(0) as ContainerAdapter.ContainerAdapterHolder
    }

    @Test
    fun titledRowHoldsTheInnerListWithEdgeAndItemOffsets() {
        val cells = Cells()
        val row = show(ContainerAdapter(cells, "Recommended"))
        val res = row.itemView.resources
        val edge = res.getDimensionPixelSize(R.dimen.default_padding)
        val between = res.getDimensionPixelSize(R.dimen.default_margin_padding)

        assertEquals("Recommended", row.titleView.text.toString())
        assertEquals(View.VISIBLE, row.titleView.visibility)
        assertEquals(edge, row.titleView.paddingLeft)
        assertEquals(cells, row.recyclerView.adapter)
        val lm = row.recyclerView.layoutManager!!
        val cellViews = (0 until 3).map { row.recyclerView.getChildAt(it) }
        assertEquals(listOf(edge, between, between), cellViews.map { lm.getLeftDecorationWidth(it) })
        assertEquals(listOf(0, 0, edge), cellViews.map { lm.getRightDecorationWidth(it) })
    }

    @Test
    fun withoutTitleTheTitleIsGoneAndKeepsItsPadding() {
        val row = show(ContainerAdapter(Cells(), useStartOffsetForTitle = false))

        assertEquals(View.GONE, row.titleView.visibility)
        assertEquals(0, row.titleView.paddingLeft)
    }
}
