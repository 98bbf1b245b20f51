/*
 * Gives a listener read and overwrite access to a stepper's displayed number.
 */
package app.syndicate.com.usecases.library.customviews.incrdecrview

/**
 * What a listener may do with the stepper it was told about, e.g. put back the shown number when
 * a delete is not confirmed.
 */
interface IIncrDecrView {
    val currentNumber: Int

    fun setCurrentNumber(number: Int)
}
