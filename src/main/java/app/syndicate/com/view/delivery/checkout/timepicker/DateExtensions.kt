/*
 * Date helpers for the checkout time picker: parsing server strings, moving dates by minutes,
 * setting a clock time on a day, and checking ranges and weekdays. Calendar work uses
 * Calendar.getInstance(), so the device's default time zone applies. Parsing uses Locale.US and
 * switches to UTC only for formats containing a quoted 'Z'.
 */
package app.syndicate.com.view.delivery.checkout.timepicker

import app.syndicate.com.Constants
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The server's date-time format, as the "timeServer" value and order times use it.
 */
fun getSimpleDateFormatFromServer() = SimpleDateFormat(Constants.DEFAULT_DATE_TIME_FORMAT, Locale.US)

/**
 * The server time saved from the server-time header ("yyyy-MM-dd HH:mm:ss", a zone after it is
 * ignored), read as wall time; the device time when it is missing or unreadable.
 */
fun createDateFromServer(serverTime: String?): Date =
    getDateFromString(Constants.DEFAULT_DATE_TIME_FORMAT, serverTime) ?: Date()

/**
 * Parses value with format; a quoted 'Z' in the format means the value is UTC. Null when value
 * is null or does not match.
 */
fun getDateFromString(format: String, value: String?): Date? = try {
    value?.let {
        SimpleDateFormat(format, Locale.US).apply {
            if (format.contains("'Z'")) timeZone = TimeZone.getTimeZone("UTC")
        }.parse(it)
    }
} catch (e: Exception) {
    // Any parse failure, such as a ParseException, lands here and returns null, so callers fall
    // back as createDateFromServer does.
    null
}

/**
 * The Calendar uses the default time zone, so hour fields read as device wall time.
 */
fun Date.calendar(): Calendar = Calendar.getInstance().also { it.time = this }

fun Date.offsetMinutes(minutes: Int): Date = calendar().apply { add(Calendar.MINUTE, minutes) }.time

/**
 * This date's day at the given "HH:mm"; this date itself when time is null or unreadable.
 */
fun Date.dateFromTimeString(time: String?): Date {
    // "9:05" gives [9, 5], and the result is 09:05:00.000 on this date's day. "9" has only one
    // part, so this date comes back unchanged.
    val parts = time?.split(":")?.mapNotNull { it.trim().toIntOrNull() }
    if (parts == null || parts.size < 2) return this
    return calendar().apply {
        set(Calendar.HOUR_OF_DAY, parts[0])
        set(Calendar.MINUTE, parts[1])
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time
}

/**
 * Whether this date lies between start and end, both included; an end before the start (a range
 * over midnight) takes the times after the start or before the end.
 */
fun Date.isInRange(start: Date, end: Date): Boolean =
    if (end.before(start)) !before(start) || !after(end) else !before(start) && !after(end)

/**
 * Whether this date falls on dayOfWeek, 1 = Monday ... 7 = Sunday.
 */
fun Date.isProperDayOfWeek(dayOfWeek: Int?): Boolean =
    dayOfWeek == (calendar().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1
