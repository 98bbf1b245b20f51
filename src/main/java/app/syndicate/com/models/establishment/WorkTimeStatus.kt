/*
 * A sealed set of states that describe an establishment's hours. Each state carries string
 * resource ids, and Open, NotWork and Pause also carry the times to put into them. A when
 * expression over them must cover all six.
 */
package app.syndicate.com.models.establishment

import androidx.annotation.StringRes

/**
 * What to say about an establishment's hours right now. The Int fields are string resource
 * ids; start and end are times such as "09:00". Open and NotWork give a format with four
 * arguments: start prefix, start, end prefix, end.
 */
sealed class WorkTimeStatus {
    /**
     * Has the same fields as NotWork; only the subclass tells them apart.
     */
    data class Open(
        @StringRes val format: Int,
        @StringRes val startPrefix: Int,
        val start: String,
        @StringRes val endPrefix: Int,
        val end: String
    ) : WorkTimeStatus()

    data class NotWork(
        @StringRes val format: Int,
        @StringRes val startPrefix: Int,
        val start: String,
        @StringRes val endPrefix: Int,
        val end: String
    ) : WorkTimeStatus()

    /**
     * Carries only a text id, with no times.
     */
    data class OpenByPeriods(@StringRes val text: Int) : WorkTimeStatus()

    /** A break: text says what, start is when work resumes. */
    data class Pause(@StringRes val text: Int, val start: String) : WorkTimeStatus()

    data class Tomorrow(@StringRes val text: Int) : WorkTimeStatus()

    data class Close(@StringRes val text: Int) : WorkTimeStatus()
}
