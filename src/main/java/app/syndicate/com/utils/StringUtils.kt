/*
 * True only when the whole string matches Constants.CYRILLIC_PATTERN.
 */
package app.syndicate.com.utils

import app.syndicate.com.Constants

fun String.isCyrillic(): Boolean = Regex(Constants.CYRILLIC_PATTERN).matches(this)
