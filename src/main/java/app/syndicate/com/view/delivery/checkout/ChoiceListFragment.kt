/*
 * Base screen for simple pick-one lists. It builds its own vertical layout in code, with the title
 * on top and rows that subclasses append through addRow. choose posts a value as a fragment result
 * and navigates up, so the screen that opened the list has to listen for that key. The layout root
 * is held in list only between onCreateView and onDestroyView.
 */
package app.syndicate.com.view.delivery.checkout

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import app.syndicate.com.App
import app.syndicate.com.R

/**
 * A titled list of choices, for the checkout's plain picking screens: a row tapped hands its
 * value back as a fragment result and closes the list.
 */
abstract class ChoiceListFragment(@StringRes private val title: Int) : Fragment() {

    /**
     * This is the root layout itself; rows land after the title because addView appends.
     */
    private var list: LinearLayoutCompat? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so members injected into subclasses are set before
        // any lifecycle callback uses them.
        App.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val padding = resources.getDimensionPixelSize(R.dimen.default_padding)
        return LinearLayoutCompat(requireContext()).apply {
            orientation = LinearLayoutCompat.VERTICAL
            setBackgroundResource(R.color.background)
            setPadding(padding, padding, padding, padding)
            addView(AppCompatTextView(context).apply { setText(title) })
            list = this
        }
    }

    protected fun addRow(text: String, isCurrent: Boolean = false, onClick: () -> Unit = {}) {
        val padding = resources.getDimensionPixelSize(R.dimen.default_padding)
        list?.addView(AppCompatTextView(requireContext()).apply {
            this.text = text
            // isCurrent only changes the text colour, marking the value already chosen.
            setTextColor(ContextCompat.getColor(context, if (isCurrent) R.color.accent else R.color.text))
            setPadding(0, padding, 0, padding)
            setOnClickListener { onClick() }
        })
    }

    /** Sends value back as result key (under the same key) and closes the list. */
    protected fun choose(key: String, value: Any) {
        setFragmentResult(key, bundleOf(key to value))
        findNavController().navigateUp()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the reference dropped, list?.addView adds nothing once the view is gone.
        list = null
    }
}
