/*
 * Lays out a fixed Recommended section: a title and a horizontally scrolling row of product cards,
 * each built from the same private picture, name and favourite parts. The cards take no data, so
 * every card shows the same empty box and the fixed recommended_product string. Only the favourite
 * button keeps state of its own.
 */
package app.syndicate.com.ui.screens.general

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.syndicate.com.R
import app.syndicate.com.ui.theme.LocalTypography

/**
 * The "Recommended" block: its title over a scrolling row of recommended cards.
 */
@Composable
fun RecommendedView() {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Text(
            text = stringResource(R.string.recommended),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = colorResource(R.color.text),
            style = LocalTypography.current.subTitleMedium
        )
        // horizontalScroll comes before padding, so the 16 dp inset scrolls with the cards instead
        // of staying fixed at the edges.
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()).padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Always two vertical cards, both the same.
            VerticalRecommendedCardView()
            VerticalRecommendedCardView()
        }
    }
}

/**
 * A recommended product card laid out in a row: picture, then name and the favourite button.
 */
@Composable
fun HorizontalRecommendedCardView() {
    // The picture sits on the left, with the name and button stacked to its right after an 8 dp
    // gap.
    Row(
        modifier = Modifier.fillMaxWidth().card(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ProductPicture()
        Column(modifier = Modifier.padding(start = 8.dp)) {
            ProductName()
            ToFavoriteButtonView()
        }
    }
}

/**
 * A recommended product card laid out in a column: picture, name, favourite button.
 */
@Composable
fun VerticalRecommendedCardView() {
    // The fixed 140 dp width makes every card in the scrolling row the same width.
    Column(modifier = Modifier.width(140.dp).card()) {
        ProductPicture()
        ProductName()
        ToFavoriteButtonView()
    }
}

/**
 * Adds to or takes out of the favourites; the text tells which it does next.
 */
@Composable
fun ToFavoriteButtonView() {
    // The flag lives only in this composition. It starts false each time the button enters
    // composition and is kept nowhere else, so recreating the screen resets it.
    var isFavorite by remember { mutableStateOf(false) }
    TextButton(onClick = { isFavorite = !isFavorite }) {
        Text(
            text = stringResource(if (isFavorite) R.string.in_favorites else R.string.to_favorites),
            color = colorResource(R.color.accent),
            style = LocalTypography.current.captionRegular
        )
    }
}

/**
 * background comes before padding, so the white rounded fill also covers the 8 dp inset around the
 * content.
 */
private fun Modifier.card() = background(Color.White, RoundedCornerShape(16.dp)).padding(8.dp)

@Composable
private fun ProductPicture() {
    // An empty 64 dp rounded box; no image is loaded into it.
    Box(modifier = Modifier.size(64.dp).background(colorResource(R.color.input_background), RoundedCornerShape(8.dp)))
}

@Composable
private fun ProductName() {
    Text(
        text = stringResource(R.string.recommended_product),
        color = colorResource(R.color.text),
        style = LocalTypography.current.defaultRegular
    )
}
