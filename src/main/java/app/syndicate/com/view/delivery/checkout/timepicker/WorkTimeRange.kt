/*
 * Computes the orderable times once in init and again on each updateTimeRange call; times and
 * periods change only there. isTimeRangeReady is false when no period yields any time, for example
 * when every period ends before the earliest time.
 */
package app.syndicate.com.view.delivery.checkout.timepicker

import app.syndicate.com.models.establishment.EstablishmentDeliveryObject
import app.syndicate.com.models.establishment.Period
import app.syndicate.com.repository.sharedprefs.SharedPreferencesHelper
import app.syndicate.com.ui.screens.establishmentdetails.WorkTimeType
import java.util.Calendar
import java.util.Date

/**
 * The times an order can be placed for: every deliveryTimeRange minutes inside the working
 * periods, from the server time plus timeOffset minutes. With deliveryTimeNewLogic a period's
 * first time is also timeOffset minutes after it opens.
 */
class WorkTimeRange(
    periods: ArrayList<Period>,
    val timeOffset: Int,
    val deliveryTimeRange: Int,
    val workTimeType: WorkTimeType,
    val establishment: EstablishmentDeliveryObject,
    private val deliveryTimeNewLogic: Boolean?,
    private val sharedPreferencesHelper: SharedPreferencesHelper
) {
    var periods: List<Period> = periods
        private set

    var times: List<Date> = emptyList()
        private set

    val isTimeRangeReady: Boolean
        get() = times.isNotEmpty()

    init {
        updateTimeRange(periods)
    }

    fun updateTimeRange(periods: List<Period>) {
        this.periods = periods
        // A step of at least 1 keeps the modulo in roundUp defined and keeps the per-period loop
        // advancing.
        val step = deliveryTimeRange.coerceAtLeast(1)
        val earliest = createDateFromServer(sharedPreferencesHelper.getString("timeServer")).offsetMinutes(timeOffset)
        times = periods.flatMap { period ->
            val opening = if (deliveryTimeNewLogic == true) period.start.offsetMinutes(timeOffset) else period.start
            // For example, server time 10:37 with timeOffset 30 gives 11:07. Step 15 rounds that
            // to 11:15, and a period ending at 12:00 then yields 11:15, 11:30, 11:45 and 12:00.
            var time = roundUp(maxOf(opening, earliest), step)
            // The period end is included. distinct then drops a time repeated where one period
            // ends as the next one begins.
            generateSequence { time.takeIf { !it.after(period.end) }?.also { time = it.offsetMinutes(step) } }.toList()
        }.distinct()
    }

    /** The first whole step at or after date, e.g. 10:37 with step 5 gives 10:40. */
    private fun roundUp(date: Date, step: Int): Date {
        val calendar = date.calendar().apply {
            if (get(Calendar.SECOND) > 0 || get(Calendar.MILLISECOND) > 0) add(Calendar.MINUTE, 1)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val rest = calendar.get(Calendar.MINUTE) % step
        if (rest != 0) calendar.add(Calendar.MINUTE, step - rest)
        return calendar.time
    }
}
