/*
 * Defines the app's three text styles and hands them to Compose through LocalTypography.
 * GeneralTheme provides them around MaterialTheme, and the GeneralTheme object reads them back
 * inside composables.
 */
package app.syndicate.com.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.syndicate.com.R

/**
 * The app's text styles, all in SF Pro Display.
 */
@Immutable
data class GeneralTypography(
    val defaultRegular: TextStyle,
    val subTitleMedium: TextStyle,
    val captionRegular: TextStyle
)

/**
 * A single regular font file backs the family; the styles differ only by size and requested
 * weight.
 */
private val sfProDisplay = FontFamily(Font(R.font.sf_pro_display_regular))

private val generalTypography = GeneralTypography(
    defaultRegular = TextStyle(fontFamily = sfProDisplay, fontWeight = FontWeight.Normal, fontSize = 14.sp),
    subTitleMedium = TextStyle(fontFamily = sfProDisplay, fontWeight = FontWeight.Medium, fontSize = 16.sp),
    captionRegular = TextStyle(fontFamily = sfProDisplay, fontWeight = FontWeight.Normal, fontSize = 12.sp)
)

/**
 * The typography in force; screens drawn outside GeneralTheme get the same styles.
 */
val LocalTypography = staticCompositionLocalOf { generalTypography }

/**
 * Wraps a Compose screen in the app's theme.
 */
@Composable
fun GeneralTheme(content: @Composable () -> Unit) {
    // Provides the same object that is already the default, so the styles match inside and outside
    // this theme. MaterialTheme keeps its own default colours and typography.
    CompositionLocalProvider(LocalTypography provides generalTypography) {
        MaterialTheme(content = content)
    }
}

object GeneralTheme {
    /**
     * ReadOnlyComposable fits because the getter only reads a composition local and emits nothing.
     */
    val typography: GeneralTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalTypography.current
}
