/*
 * Shows the summary of one FullOrderInfo as a column of OrderFields title/value rows, rendered
 * when the instance is invoked as a composable. The rows come in a fixed order. Money figures come
 * first: order sum, paid bonuses, discount, promo code, delivery cost and total. A dashed
 * separator follows, then persons count, payment method, address and time, and a 16 dp spacer
 * closes the block. Optional rows are left out when their value is null. Discount and delivery
 * cost are also left out when the digits in their text read exactly "0".
 */
package app.syndicate.com.view.delivery.confir_order

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import app.syndicate.com.R
import app.syndicate.com.models.DeliveryType
import app.syndicate.com.models.PaymentMethodType
import app.syndicate.com.models.basket.FullOrderInfo
import app.syndicate.com.models.getFullAddress
import app.syndicate.com.ui.theme.LocalTypography

internal class ConfirmOrderDetailsItem(
    private val orderInfo: FullOrderInfo,
) {

    @Composable
    operator fun invoke(item: LazyItemScope) {
        OrderFields (
            title1 = stringResource(R.string.confirm_order_sum),
            body1 = orderInfo.orderPrice
        )
        // The bonuses row appears only when payedPoints is non-null.
        orderInfo.payedPoints?.let {
            OrderFields(
                title1 = stringResource(R.string.confirm_payment_bonuses),
                body1 = orderInfo.payedPoints
            )
        }
        // A discount whose digits read "0" is not shown
        var discount: String? = orderInfo.discount
        // Only the digits are kept, so formatted text such as "-0%" reduces to "0" and is hidden,
        // while "-15%" gives "15" and stays. A null discount gives null digits and stays null.
        val discountDigits = discount?.filter { it.isDigit() }
        discount = if (discountDigits == "0") null else discount
        discount?.let {
            OrderFields(
                title1 = stringResource(R.string.order_total_discount),
                body1 = discount
            )
        }
        orderInfo.promoCode?.let {
            OrderFields(
                title1 = stringResource(R.string.confirm_promo),
                body1 = orderInfo.promoCode
            )
        }

        // A delivery price whose digits read "0" is not shown
        var deliveryPrice: String? = orderInfo.deliveryPrice
        // Same check as for the discount. A price written as "0 USD" filters to "0", becomes null
        // and is skipped, while "50 USD" is shown as written.
        val deliveryPriceDigits = deliveryPrice?.filter { it.isDigit() }
        deliveryPrice = if (deliveryPriceDigits == "0") null else deliveryPrice
        deliveryPrice?.let {
            OrderFields(
                title1 = stringResource(R.string.orders_history_delivery_cost),
                body1 = deliveryPrice
            )
        }
        // The total row is always shown. Its text colour, semi-bold weight and subTitleMedium
        // style set it apart from the plain price rows above.
        OrderFields(
            title1 = stringResource(R.string.orders_history_total),
            body1 = orderInfo.totalPrice,
            body1Color = colorResource(id = R.color.text),
            fontWeight = FontWeight.SemiBold,
            body1TextStyle = LocalTypography.current.subTitleMedium
        )
        // This dash pattern and padding separate the money rows from the order details below.
        DrawDashedLine(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = dimensionResource(R.dimen.default_regular_padding),
                    vertical = dimensionResource(R.dimen.default_regular_padding)
                ),
            dashLength = 4f,
            gapLength = 30f
        )
        OrderFields(
            title1 = stringResource(R.string.order_persons_count),
            body1 = orderInfo.personsCount.toString()
        )
        val paymentType = stringResource(R.string.confirm_payment_type)
        // Any payment type other than ONLINE or CASH falls to the terminal label.
        val paymentMethod = when(orderInfo.paymentType) {
            PaymentMethodType.ONLINE -> stringResource(R.string.confirm_payment_title)
            PaymentMethodType.CASH -> stringResource(R.string.confirm_cash)
            else -> stringResource(R.string.confirm_terminal)
        }
        OrderFields(
            title1 = paymentType,
            body1 = paymentMethod
        )
        val isPickup = orderInfo.deliveryType == DeliveryType.PICKUP
        // For pickup, the restaurant address is shown. Otherwise the user address parts go to
        // getFullAddress, and each part is null when userAddress itself is null.
        val addressText = if (isPickup) orderInfo.restAddress else
            getFullAddress(
                street = orderInfo.userAddress?.street,
                building = orderInfo.userAddress?.home,
                entrance = orderInfo.userAddress?.entrance,
                floor = orderInfo.userAddress?.floor,
                apartments = orderInfo.userAddress?.apartments,
                resources = LocalContext.current.resources
            )
        // The address row is skipped when the chosen text is null. Its title depends on the same
        // pickup check.
        if (addressText != null) {
            OrderFields(
                title1 = if (isPickup)
                    stringResource(R.string.confirm_address)
                else stringResource(R.string.delivery),
                body1 = addressText
            )
        }
        // The time row depends on time being non-null, even though isAsap then replaces the value
        // with the "now" label. With a null time, no row is drawn at all.
        orderInfo.time?.let {
            val time =
                if (orderInfo.deliveryType == DeliveryType.PICKUP) R.string.pickup_time
                else R.string.delivery_time
            OrderFields(
                title1 = stringResource(time),
                body1 = if (orderInfo.isAsap) stringResource(id = R.string.confirm_delivery_now) else orderInfo.time,
                body1Color = colorResource(id = R.color.text),
                fontWeight = FontWeight.SemiBold,
                body1TextStyle = LocalTypography.current.subTitleMedium
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
    }

}
