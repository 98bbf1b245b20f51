/*
 * A FrameLayout that inflates its own stepper layout. A click steps currentNumber, redraws it and
 * then notifies the single listener.
 */
package app.syndicate.com.usecases.library.customviews.incrdecrview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.syndicate.com.databinding.IncreaseDecreaseViewBinding

/**
 * Quantity stepper: minus, the number, plus. Each step changes the number by one with no bounds
 * (it may go below 1) and tells the listener, which decides what a number means.
 */
class IncrDecrView(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), IIncrDecrView {

    private val binding = IncreaseDecreaseViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Only one listener at a time; setting another one replaces it.
     */
    private var listener: OnNumberChangedListener? = null

    /**
     * Starts at 0 until setCurrentNumber is called.
     */
    override var currentNumber: Int = 0
        private set

    init {
        binding.incrDecrViewMinusIv.setOnClickListener { step(currentNumber - 1) }
        binding.incrDecrViewPlusIv.setOnClickListener { step(currentNumber + 1) }
    }

    fun setOnNumberChangedListener(listener: OnNumberChangedListener) {
        this.listener = listener
    }

    /**
     * Only shows number; the view's own steps report to the listener.
     */
    override fun setCurrentNumber(number: Int) {
        currentNumber = number
        binding.incrDecrViewCountTv.text = number.toString()
    }

    private fun step(number: Int) {
        // The number is shown before the listener runs, so a listener that calls setCurrentNumber,
        // e.g. to turn 0 back into 1, has the last word; that call does not notify again.
        setCurrentNumber(number)
        listener?.onChanged(number)
    }
}
