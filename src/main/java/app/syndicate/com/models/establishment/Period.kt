package app.syndicate.com.models.establishment

import java.util.Date

/**
 * One stretch of working time; end is after start and may fall on the next day.
 */
data class Period(
    val start: Date,
    val end: Date
)
