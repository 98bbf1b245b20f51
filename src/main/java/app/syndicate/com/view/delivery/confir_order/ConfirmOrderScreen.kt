/*
 * Renders an order-review screen from a FullOrderInfo. A toolbar and a white card hold a list of
 * header, ordered items and details, above a bottom bar whose button fires onConfirmClick.
 * ItemsList lays out one row per item, joining title and price with a DrawDashedLine leader and
 * adding modification text underneath. OrderFields is a label/value row with optional color,
 * weight and style overrides. Everything is read from orderInfo and resources on each
 * recomposition; no state is kept.
 */
package app.syndicate.com.view.delivery.confir_order

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat

import app.syndicate.com.R
import app.syndicate.com.models.PaymentMethodType
import app.syndicate.com.models.basket.FullOrderInfo
import app.syndicate.com.models.priceString
import app.syndicate.com.ui.components.ToolbarView
import app.syndicate.com.ui.theme.LocalTypography

/**
 * The upper column takes weight 1f, so it gets whatever height remains after the 100dp bottom bar
 * is measured, keeping the button pinned at the bottom of the screen.
 */
@Composable
fun ConfirmOrderScreen(orderInfo: FullOrderInfo, onBackClick: () -> Unit, onConfirmClick: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {

        Column(
            modifier = Modifier
                .weight(1f)
                .padding(bottom = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ToolbarView(stringResource(R.string.check_your_order), backClick = onBackClick)

            Card(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                shape = RoundedCornerShape(16.dp),
                backgroundColor = colorResource(id = R.color.white)
            ) {
                LazyColumn(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Item order sets the on-screen order: header, spacer, the item list, then
                    // details. ItemsList is one lazy item, so all its rows compose together rather
                    // than one by one.
                    item { ConfirmOrderHeaderItem(orderInfo)(this) }
                    item(content = ComposableSingletons.spacerItem)
                    item { ItemsList(orderInfo) }
                    item { ConfirmOrderDetailsItem(orderInfo)(this) }
                }
            }
        }
        Row(horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .background(colorResource(id = R.color.white))
                .fillMaxWidth()
                .height(100.dp)) {
            Button(

                onClick = onConfirmClick,
                colors = ButtonDefaults.buttonColors(colorResource(id = R.color.accent)),

                modifier = Modifier
                    .fillMaxWidth()
                    .padding(24.dp)
                    .height(56.dp)
                    .clip(RoundedCornerShape(12.dp)),
            ) {
                // The label depends only on payment type: ONLINE shows the pay label and any other
                // type the confirm label, while the click goes to onConfirmClick either way.
                Text(
                    if(orderInfo.paymentType==PaymentMethodType.ONLINE)
                    stringResource(R.string.pay_for_order)
                    else  stringResource(R.string.confirm_order),
                    color = colorResource(id = R.color.primary),
                    style = LocalTypography.current.subTitleMedium
                )
            }
        }
    }


}
}

/**
 * Emits one Column per entry of orderInfo.items, in list order; an empty list draws nothing.
 */
@Composable
fun ItemsList(orderInfo: FullOrderInfo) {
    val context = LocalContext.current

    orderInfo.items.forEach { item ->
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {

                // The quantity prefix appears only above one, so quantity 3 reads "X3", a 16dp
                // gap, then the title, while quantity 1 shows the title alone.
                if (item.quantity > 1) {
                    Text(
                        text = "X${item.quantity}",
                        color = colorResource(id = R.color.text),
                        style = LocalTypography.current.defaultRegular
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                }

                Text(
                    text = item.product.title,
                    color = colorResource(id = R.color.text),
                    style = LocalTypography.current.defaultRegular
                )

                // With weight 1f the dashed line fills the width left after quantity, title and
                // price, so a longer title shortens the leader.
                DrawDashedLine(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 8.dp, top = 8.dp, end = 8.dp),
                    strokeWidth = 2f,
                    dashLength = 10f,
                    gapLength = 10f
                )

                // item.product.price is formatted as is; this code does not multiply it by
                // quantity.
                Text(
                    text = item.product.price.priceString(context),
                    color = colorResource(id = R.color.text),
                    style = LocalTypography.current.defaultRegular
                )
            }

            // Empty modification text is skipped with no gap. Otherwise it is set to half the
            // screen width (180dp on a 360dp screen), and the explicit 16.sp overrides the caption
            // style's font size.
            item.modificationText.takeIf { it.isNotEmpty() }?.let { text ->
                Text(
                    text = text,
                    color = colorResource(id = R.color.disabled),
                    fontSize = 16.sp,
                    style = LocalTypography.current.captionRegular,
                    modifier = Modifier
                        .padding(
                            vertical = 4.dp
                        )
                        .width(LocalConfiguration.current.screenWidthDp.dp / 2)
                )
            }
        }
    }
}

/**
 * Each text has weight 1f, so label and value each take half the row, with the value end-aligned.
 * A given body1Color, fontWeight or body1TextStyle applies to both texts; when null, the label
 * uses the disabled color and the value the text color, both in normal weight and default regular
 * style.
 */
@Composable
fun OrderFields(
    title1: String,
    body1: String,
    body1Color: Color? = null,
    fontWeight: FontWeight? = null,
    body1TextStyle: TextStyle? = null
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = title1,
            modifier = Modifier.weight(1f),
            color = body1Color ?: colorResource(id = R.color.disabled),
            fontWeight = fontWeight ?: FontWeight.Normal,
            style = body1TextStyle ?: LocalTypography.current.defaultRegular
        )

        Text(
            text = body1,
            modifier = Modifier
                .weight(1f)

                .width(LocalConfiguration.current.screenWidthDp.dp / 2),
            color = body1Color ?: colorResource(id = R.color.text),
            fontWeight = fontWeight ?: FontWeight.Normal,
            textAlign = TextAlign.End,
            style = body1TextStyle ?: LocalTypography.current.defaultRegular

        )
    }
}

/**
 * Draws a horizontal dashed line across the width set by modifier, inside an 8dp-tall canvas;
 * strokeWidth, like the dash lengths, is in pixels.
 */
@Composable
fun DrawDashedLine(
    modifier: Modifier,
    strokeWidth: Float = 2f,
    dashLength: Float,
    gapLength: Float
) {
    // The context is read here because the Canvas draw lambda is not composable and cannot read
    // composition locals.
    val context = LocalContext.current
    Box(
        modifier = modifier
    ) {
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(8.dp)
        ) {
            // Dash and gap lengths are in pixels rather than dp. For example, 10f and 10f draw
            // 10px dashes separated by 10px gaps.
            val pathEffect = PathEffect.dashPathEffect(
                floatArrayOf(dashLength, gapLength),
                phase = 0f
            )
            // Using size.height / 2 centers the stroke: an 8dp canvas at density 2 is 16px tall,
            // so the line runs at y = 8px from x = 0 to the full width.
            drawLine(
                color = Color(ContextCompat.getColor(context, R.color.input)),
                start = Offset(0f, size.height / 2),
                end = Offset(size.width, size.height / 2),
                strokeWidth = strokeWidth,
                pathEffect = pathEffect
            )
        }
    }
}
