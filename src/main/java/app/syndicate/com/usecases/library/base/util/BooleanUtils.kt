/*
 * Converts between the backend's 1 and 0 flags and Kotlin booleans.
 */
package app.syndicate.com.usecases.library.base.util

/**
 * The backend sends flags as 0 or 1; anything but 1 reads false.
 */
fun Int.toBoolean(): Boolean = this == 1

fun booleanToString(value: Boolean): String = if (value) "1" else "0"
