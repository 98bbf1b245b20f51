/*
 * Inflates a basket row to reach its quantity stepper, binds the stepper's first child to get the
 * plus, minus and count views, and records every number the OnNumberChangedListener reports. Each
 * click moves the number by one and is reported, even when it goes from 1 to 0.
 */
package app.syndicate.com.usecases.library.customviews.incrdecrview

import android.view.LayoutInflater
import app.syndicate.com.databinding.IncreaseDecreaseViewBinding
import app.syndicate.com.databinding.ItemBasketBinding
import app.syndicate.com.hostActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IncrDecrViewTest {

    @Test
    fun plusAndMinusStepByOneAndReportEvenBelowOne() {
        val stepper = ItemBasketBinding.inflate(LayoutInflater.from(hostActivity()))
            .itemCatalogContentBlockQuantity
        // The stepper's own layout is its first child, so binding that child gives the inner views
        // directly.
        val parts = IncreaseDecreaseViewBinding.bind(stepper.getChildAt(0))
        // This is set before the listener is attached, so the starting 1 is never reported.
        stepper.setCurrentNumber(1)
        val reported = mutableListOf<Int>()
        stepper.setOnNumberChangedListener(object : OnNumberChangedListener {
            override fun onChanged(currentNumber: Int) {
                reported += currentNumber
            }
        })

        parts.incrDecrViewPlusIv.performClick()
        parts.incrDecrViewMinusIv.performClick()
        parts.incrDecrViewMinusIv.performClick()
        assertEquals(listOf(2, 1, 0), reported)
        assertEquals(0, stepper.currentNumber)
        assertEquals("0", parts.incrDecrViewCountTv.text.toString())

        // a listener that refuses the delete puts the number back through the interface: shown, not reported
        (stepper as IIncrDecrView).setCurrentNumber(1)
        assertEquals(listOf(2, 1, 0), reported)
        assertEquals("1", parts.incrDecrViewCountTv.text.toString())
    }
}
