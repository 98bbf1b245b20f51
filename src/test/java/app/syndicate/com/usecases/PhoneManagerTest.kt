/*
 * Shows PhoneManager's phone chooser over a bare activity, taps an entry in the latest AlertDialog
 * and checks that a dial intent carrying that entry's number was started.
 */
package app.syndicate.com.usecases

import android.app.Activity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PhoneManagerTest {

    @Test
    fun chooserDialsTheChosenNumber() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PhoneManager().showPhonesToCall(activity, arrayOf("+380441111111", "+380442222222"))
        // clickOnItem takes a zero-based index, so 1 picks the second number.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, intent.action)
        assertEquals("tel:+380442222222", intent.dataString)
    }
}
