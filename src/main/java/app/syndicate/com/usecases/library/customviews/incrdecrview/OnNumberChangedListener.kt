/*
 * Callback that an IncrDecrView calls after each minus or plus step.
 */
package app.syndicate.com.usecases.library.customviews.incrdecrview

/**
 * Told the number an IncrDecrView shows after every change.
 */
interface OnNumberChangedListener {
    fun onChanged(currentNumber: Int)
}
