/*
 * Draws a full-screen box in the dark text colour with a centred hint in the primary colour;
 * nothing here reads a camera or a scanned code.
 */
package app.syndicate.com.ui.screens.general

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.syndicate.com.R
import app.syndicate.com.ui.theme.LocalTypography

/**
 * The QR scanner's screen. The camera is a device this build has none of, so its place shows
 * what to point it at.
 */
@Composable
fun QrScannerScreen() {
    // contentAlignment centres the single child, so the hint sits in the middle of the screen at
    // any size.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.dark_text)),
        contentAlignment = Alignment.Center
    ) {
        // The 32 dp padding keeps a wrapped hint away from the screen edges, and textAlign centres
        // its lines.
        Text(
            text = stringResource(R.string.qr_scanner_hint),
            modifier = Modifier.padding(32.dp),
            color = colorResource(R.color.primary),
            style = LocalTypography.current.subTitleMedium,
            textAlign = TextAlign.Center
        )
    }
}
