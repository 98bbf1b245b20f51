/*
 * A Parcelable establishment with its service types, payment types and two weekly schedules.
 * setActiveServiceType changes the isSelected flags of the objects in serviceTypes in place.
 * getWorkTimePeriodsForPicker turns a weekly schedule into dated Period values. It walks the days
 * from yesterday on, matches each day's ISO weekday against dayOfWeek and builds the times with
 * atTime. It moves an overnight end to the next day and keeps only periods that have not ended.
 */
package app.syndicate.com.models.establishment

import android.os.Parcelable
import app.syndicate.com.models.DeliveryServiceType
import app.syndicate.com.models.PaymentType
import app.syndicate.com.models.promocode.response.WorkTimeResponse
import app.syndicate.com.ui.screens.establishmentdetails.WorkTimeType
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.util.Calendar
import java.util.Date

/**
 * An establishment that takes delivery or pickup orders. workTime holds its own (pickup) hours,
 * deliveryWorkTime the delivery hours; without delivery hours the own hours apply to delivery.
 */
@Parcelize
data class EstablishmentDeliveryObject(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("description") val description: EstablishmentDescription = EstablishmentDescription(),
    @SerializedName("telephones") val telephones: List<String>? = null,
    @SerializedName("service_types") val serviceTypes: List<DeliveryServiceType>? = null,
    @SerializedName("payment_types") val paymentTypes: List<PaymentType>? = null,
    @SerializedName("cutlery_categories") var cutleryCategories: List<CutleryCategory>? = null,
    @SerializedName("bonus") val bonus: EstablishmentBonus? = null,
    @SerializedName("latitude_ui") val latitudeUi: Double? = null,
    @SerializedName("longitude_ui") val longitudeUi: Double? = null,
    @SerializedName("work_time") val workTime: List<WorkTimeResponse>? = null,
    @SerializedName("delivery_work_time") val deliveryWorkTime: List<WorkTimeResponse>? = null
) : Parcelable {

    /**
     * Selects the first service type when none is selected yet; with no service types nothing
     * is selected.
     */
    fun setActiveServiceType() {
        val types = serviceTypes ?: return
        // An existing selection is kept as it is, even when several entries are selected.
        if (types.none { it.isSelected }) types.firstOrNull()?.isSelected = true
    }

    /**
     * The working periods from yesterday to six days after [from] that have not ended by
     * [from], sorted by start. An end at or before the start (e.g. 18:00-02:00, 00:00-00:00)
     * lies on the next day; a working day without times is open all day.
     */
    fun getWorkTimePeriodsForPicker(workTimeType: WorkTimeType, from: Date = Date()): ArrayList<Period> {
        val schedule = when (workTimeType) {
            // Falls back to workTime only when deliveryWorkTime is null; an empty delivery list is
            // used as is and gives no periods.
            WorkTimeType.Delivery -> deliveryWorkTime ?: workTime
            // An entry with isWork false or null is skipped.
            WorkTimeType.Pickup -> workTime
        }.orEmpty().filter { it.isWork == true }

        val periods = ArrayList<Period>()
        // Offsets -1 to 6 give eight days; yesterday is included so that a shift running past
        // midnight is still found.
        for (dayOffset in -1 until PICKER_DAYS) {
            val day = startOfDay(from).apply { add(Calendar.DAY_OF_YEAR, dayOffset) }
            val dayOfWeek = isoDayOfWeek(day)
            // A weekday with several entries gives several periods.
            schedule.filter { it.dayOfWeek == dayOfWeek }.forEach { time ->
                val start = atTime(day, time.start) ?: day.time
                // With no end, end equals start and the next step makes the period a full 24
                // hours; with no start either, the period runs from midnight to midnight.
                var end = atTime(day, time.end) ?: start
                // E.g. 18:00-02:00 on Friday: the end at Friday 02:00 is before the start, so it
                // becomes Saturday 02:00.
                if (!end.after(start)) end = plusDays(end, 1)
                // A period that ends exactly at from is dropped.
                if (end.after(from)) periods.add(Period(start, end))
            }
        }
        // Entries within a day come in schedule order, so the sort puts the periods in time order.
        periods.sortBy { it.start }
        return periods
    }

    private companion object {
        const val PICKER_DAYS = 7

        /**
         * A new Calendar in the default time zone, set to midnight of the given date.
         */
        fun startOfDay(date: Date): Calendar = Calendar.getInstance().apply {
            time = date
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        /** 1 = Monday ... 7 = Sunday, as WorkTimeResponse.dayOfWeek. */
        fun isoDayOfWeek(day: Calendar): Int = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1

        /** "HH:mm" or "HH:mm:ss" on the given day; null for a missing or unreadable time. */
        fun atTime(day: Calendar, time: String?): Date? {
            // "09:30:00" splits into three parts; the seconds are ignored.
            val parts = time?.trim()?.split(":") ?: return null
            val hour = parts.getOrNull(0)?.toIntOrNull() ?: return null
            // A missing minute means :00, so "9" gives 09:00.
            val minute = parts.getOrNull(1)?.toIntOrNull() ?: 0
            // The clone leaves the day Calendar unchanged for the other entries of that day.
            // Seconds stay zero from startOfDay.
            return (day.clone() as Calendar).apply {
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minute)
            }.time
        }

        /**
         * Adds calendar days and keeps the clock time across daylight-saving changes.
         */
        fun plusDays(date: Date, days: Int): Date = Calendar.getInstance().apply {
            time = date
            add(Calendar.DAY_OF_YEAR, days)
        }.time
    }
}
