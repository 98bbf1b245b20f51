/*
 * Draws the top of the confirm-order view: a centered row holding an 80 dp logo with the
 * restaurant title beside it, then a dashed separator below. The order is fixed at construction,
 * and invoking the instance renders it.
 */
package app.syndicate.com.view.delivery.confir_order

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import app.syndicate.com.R
import app.syndicate.com.models.basket.FullOrderInfo
import app.syndicate.com.ui.theme.LocalTypography

internal class ConfirmOrderHeaderItem(
    private val orderInfo: FullOrderInfo,
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // A null contentDescription marks the logo as decorative, so accessibility services
            // skip it.
            Image(
                painter = painterResource(id = R.drawable.logo),
                contentDescription = null,
                modifier = Modifier.size(80.dp)
            )

            // When restTitle is null, only the logo remains in the row, and it stays centered.
            orderInfo.restTitle?.let { title ->
                Text(
                    text = title,
                    color = colorResource(id = R.color.text),
                    style = LocalTypography.current.defaultRegular,
                )
            }
        }

        // This uses the same 4/30 dash pattern as the details separator. Only horizontal padding
        // is applied, so the line sits directly under the row.
        DrawDashedLine(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = dimensionResource(R.dimen.default_regular_padding)),
            dashLength = 4f,
            gapLength = 30f
        )
    }
}
