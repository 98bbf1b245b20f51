/*
 * Provides two reusable Compose buttons: a full-width rounded text button that takes its colours
 * as Color values, and a small round icon button that takes its tint as a colour resource id.
 */
package app.syndicate.com.ui.components.button

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.syndicate.com.R
import app.syndicate.com.ui.theme.LocalTypography

/**
 * A full-width button with the text of the string resource text.
 */
@Composable
fun ButtonView(text: Int, backgroundColor: Color, contentColor: Color, onClick: () -> Unit) {
    // text is a string resource id resolved here, so a number that is not a resource throws when
    // the button is drawn.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(backgroundColor = backgroundColor, contentColor = contentColor)
    ) {
        // Uses the medium subtitle style from LocalTypography, so the label follows the app's
        // typography.
        Text(text = stringResource(text), style = LocalTypography.current.subTitleMedium)
    }
}

/**
 * A round icon button; contentColor is a colour resource that tints the icon.
 */
@Composable
fun CircleIconButtonView(modifier: Modifier = Modifier, icon: Int, contentColor: Int, onClick: () -> Unit) {
    // clip comes after size, so the 32 dp circle also bounds the press ripple.
    IconButton(
        onClick = onClick,
        modifier = modifier
            .size(32.dp)
            .clip(CircleShape)
    ) {
        // The content description is always the close string, whatever icon is passed.
        Icon(
            painter = painterResource(icon),
            contentDescription = stringResource(R.string.close),
            tint = colorResource(contentColor)
        )
    }
}
