package app.syndicate.com.view.delivery.basket

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.core.view.isGone
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.syndicate.com.R

/**
 * Wraps another adapter in one row that holds a titled horizontal list. The offsets are dimension
 * resource ids, turned into pixels when a holder is created.
 */
class ContainerAdapter(
    val adapter: RecyclerView.Adapter<*>,
    val title: String? = null,
    private val itemsOffset: Int = R.dimen.default_margin_padding,
    private val startOffset : Int = R.dimen.default_padding,
    private val endOffset: Int = R.dimen.default_padding,
    private var useStartOffsetForTitle : Boolean = true
) :
    RecyclerView.Adapter<ContainerAdapter.ContainerAdapterHolder>() {



    /**
     * This flag is per adapter, not per holder, so the fade-in plays only on the first bind for
     * the adapter's lifetime.
     */
    private var isAnimationStarted = false

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ContainerAdapterHolder {

        val view = createView(parent)
        val vh = ContainerAdapterHolder(view)
        val layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
        // Indents the title to line up with the list's start offset.
        if(useStartOffsetForTitle) {
            setViewStartOffset(vh.titleView)
        }
        vh.recyclerView.layoutManager = layoutManager
        vh.recyclerView.addItemDecoration(createItemDecorator(vh.itemView.context))
        return vh
    }

    class ContainerAdapterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView : RecyclerView = itemView.findViewById(R.id.recycler_view)!!
        val titleView : TextView = itemView.findViewById(R.id.title_view)!!
    }

    override fun onBindViewHolder(holder: ContainerAdapterHolder, position: Int) {
        holder.titleView.text = title
        holder.titleView.isGone = title == null

        // Sets the inner adapter only once, so rebinding this row doesn't attach it again.
        if (holder.recyclerView.adapter == null) {
            holder.recyclerView.adapter = adapter
        }
        setAnimation(holder)
    }

    override fun getItemCount(): Int {
        // There is always exactly one row, even when the inner adapter is empty.
        return 1
    }


    /**
     * Stops a pending or running fade when the row leaves the window.
     */
    override fun onViewDetachedFromWindow(holder: ContainerAdapterHolder) {
        holder.itemView.clearAnimation()
    }


    private fun setAnimation(holder: ContainerAdapterHolder) {
        if (isAnimationStarted)
            return
        isAnimationStarted = true
        val anim = AnimationUtils.loadAnimation(holder.itemView.context, android.R.anim.fade_in)
        // The fade starts after a 500 ms delay.
        anim.startOffset = 500
        holder.itemView.startAnimation(anim)
    }

    private fun createView(parent: ViewGroup) : View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_container, parent, false)
    }

    private fun createItemDecorator(context: Context) : ItemOffsetDecoration {
       return  ItemOffsetDecoration(
            context.resources.getDimensionPixelSize(itemsOffset),
            context.resources.getDimensionPixelSize(startOffset),
            context.resources.getDimensionPixelSize(endOffset)
        )
    }

    private fun setViewStartOffset(view: View) {
        view.setPadding(view.context.resources.getDimensionPixelSize(startOffset), view.paddingTop, view.paddingRight, view.paddingBottom)
    }
}
