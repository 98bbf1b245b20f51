/*
 * Gives a nullable Int a fallback: null.orDefault(3) is 3, and 5.orDefault(3) is 5.
 */
package app.syndicate.com.viewmodel

fun Int?.orDefault(default: Int): Int = this ?: default
