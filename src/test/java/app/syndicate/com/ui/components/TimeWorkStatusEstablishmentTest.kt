/*
 * Renders one TimeWorkStatusEstablishment for each WorkTimeStatus variant in a themed Column on
 * the host activity, then checks that each variant's formatted text is on screen. Open and NotWork
 * fill a shared format with two label resources and two times, while the other variants take one
 * string resource and at most one time.
 */
package app.syndicate.com.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import app.syndicate.com.R
import app.syndicate.com.models.establishment.WorkTimeStatus
import androidx.activity.compose.setContent
import app.syndicate.com.hostActivity
import app.syndicate.com.ui.theme.GeneralTheme
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TimeWorkStatusEstablishmentTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun eachStatusSaysItsText() {
        // Open and NotWork both fill this one format, so their texts differ only in the labels and
        // times passed to them.
        val format = R.string.work_time_format
        hostActivity().setContent {
            GeneralTheme {
                Column {
                    TimeWorkStatusEstablishment(WorkTimeStatus.Open(format, R.string.work_time_open_from, "09:00", R.string.work_time_until, "22:00"))
                    TimeWorkStatusEstablishment(WorkTimeStatus.NotWork(format, R.string.work_time_closed_works_from, "10:00", R.string.work_time_until, "18:00"))
                    TimeWorkStatusEstablishment(WorkTimeStatus.OpenByPeriods(R.string.work_time_by_periods))
                    TimeWorkStatusEstablishment(WorkTimeStatus.Pause(R.string.work_time_break, "15:30"))
                    TimeWorkStatusEstablishment(WorkTimeStatus.Tomorrow(R.string.work_time_tomorrow))
                    TimeWorkStatusEstablishment(WorkTimeStatus.Close(R.string.work_time_closed))
                }
            }
        }
        // Each expected text is matched exactly, so changing any of these string resources or the
        // time format fails this check.
        listOf(
            "Open from 09:00 until 22:00", "Closed now, works from 10:00 until 18:00", "Open today at set periods",
            "Break, from 15:30", "Opens tomorrow", "Closed today"
        ).forEach { rule.onNodeWithText(it).assertExists() }
    }
}
