/*
 * Draws a full-width, 56 dp toolbar in the primary colour with an optional back button and a
 * one-line title; NewsScreen uses it for both the feed and the opened item.
 */
package app.syndicate.com.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.syndicate.com.R
import app.syndicate.com.ui.theme.LocalTypography

/**
 * A screen's top bar: the title centred and, when backClick is given, a back arrow.
 */
@Composable
fun ToolbarView(title: String, backClick: (() -> Unit)?) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(colorResource(R.color.primary))
    ) {
        // A null backClick leaves no button, so this bar then offers no way back.
        if (backClick != null) {
            IconButton(onClick = backClick, modifier = Modifier.align(Alignment.CenterStart)) {
                Icon(
                    painter = painterResource(R.drawable.ic_back),
                    contentDescription = stringResource(R.string.back),
                    tint = colorResource(R.color.text)
                )
            }
        }
        // The 56 dp padding on both sides keeps the title clear of the back button and centred on
        // the bar whether or not the button is shown. A long title is cut to one line with an
        // ellipsis.
        Text(
            text = title,
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 56.dp),
            color = colorResource(R.color.text),
            style = LocalTypography.current.subTitleMedium,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
