/*
 * Filters server promo code lists down to the codes usable for a given date, service type, basket
 * products and basket sum, and explains why a single code fails. getValidPromo clears
 * isPromoCodeCurrent on every element, then combines work-time, deletion-date, service-type,
 * product and sum checks. setPromoCodeCurrentField then flags the matching sum tier. All upper
 * limits go through safeSumMax.
 */
package app.syndicate.com.models.promocode.response

import android.os.Parcelable

import app.syndicate.com.Constants
import app.syndicate.com.models.promocode.Description
import app.syndicate.com.view.delivery.checkout.PromoCodeErrorType
import app.syndicate.com.view.delivery.checkout.timepicker.dateFromTimeString
import app.syndicate.com.view.delivery.checkout.timepicker.getDateFromString
import app.syndicate.com.view.delivery.checkout.timepicker.isInRange
import app.syndicate.com.view.delivery.checkout.timepicker.isProperDayOfWeek

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import java.util.Date

@Parcelize
data class PromoCodeResponse(
    @SerializedName("id") val id: Long?,
    @SerializedName("code") val code: String?,
    @SerializedName("type") val type: Int?,
    @SerializedName("image") val image: String?,
    @SerializedName("deleted_at") val deletedAt: String?,
    @SerializedName("work_time") val workTime: List<WorkTimeResponse>? = listOf(),
    @SerializedName("is_autocomplete") var isAutocomplete: Int?,
    @SerializedName("service_types_ids") val serviceTypesIds: List<Int>,
    @SerializedName("min_sum") val minSum: Int? = 0,
    @SerializedName("max_sum") var maxSum: Int?,
    @SerializedName("products_ids") val productIds: List<Int>?,
    @SerializedName("absolute_sum") val absoluteSum: Double?,
    @SerializedName("description") val description: Description?,
    @SerializedName("info") val info: String?,
    @SerializedName("can_use_bonus_payment") val isBonusPaymentAvailable: Int?,

    var descriptionLevel: String? = null,
    var isPromoCodeCurrent: Boolean = false
) : Parcelable {

    // A missing or zero max sum means there is no upper limit
    @IgnoredOnParcel
    val safeSumMax: Int
        get() = if (maxSum == null || maxSum == 0) Int.MAX_VALUE else maxSum!!

    companion object {

        fun List<PromoCodeResponse>.getValidPromo(
            date: Date,
            serviceTypeId: Int?,
            basketSum: Double,
            isNeedFilterByServiceTypeId: Boolean = true,
            basketProductsIds: List<Int>?,
            isNeedFilterByPromoRangeSum: Boolean = false
        ): List<PromoCodeResponse> {
            // The flag is cleared on the receiver itself, including codes the filter drops, so
            // marks from an earlier call do not survive.
            forEach {
                it.isPromoCodeCurrent = false
            }
            return this.filter {

                // Elvis binds tighter than ||, so a null workTime passes and an empty list fails
                // unless isAutocomplete is 0. A day whose start equals its end, for example both
                // null, counts as open, even though isCurrentTimeValid returns false for it.
                val promoCodeWithWorkTimePass =
                    it.workTime?.any { workDay ->
                        workDay.isWork == true
                                && date.isProperDayOfWeek(workDay.dayOfWeek)
                                && (date.isCurrentTimeValid(workDay.start, workDay.end)
                                || workDay.start == workDay.end)
                    } ?: true || (it.isAutocomplete == 0)

                // A deleted_at that getDateFromString turns into a date works as an expiry: the
                // code passes only while date is before it, unless isAutocomplete is 0. A null
                // result passes.
                val deletedAtDate = getDateFromString(Constants.DATE_SERVER_FORMAT, it.deletedAt)
                val promoCodeDatePass = if (deletedAtDate != null) {
                    date < deletedAtDate || it.isAutocomplete == 0
                } else {
                    true
                }

                val promoCodeServiceTypePass =
                    if (isNeedFilterByServiceTypeId) it.serviceTypesIds.contains(serviceTypeId) else true

                // True only when productIds is non-null and shares at least one id with the
                // basket. Because this term is also in the final result, codes with null or empty
                // productIds, or a null basket list, are never returned.
                val promoCodeProductPass =
                    !it.productIds?.filter { id -> basketProductsIds?.contains(id) == true }
                        .isNullOrEmpty()

                // With a single code, a basket below minSum is still accepted when products match.
                // For example, with minSum 500 and maxSum 1000, a basket of 300 passes, but 1200
                // fails because 1200 is not below 500.
                val promoCodeSumPass = if (this.size == 1) {
                    when {
                        isNeedFilterByPromoRangeSum -> isPromoSumValid(basketSum, it)

                        isPromoSumValid(
                            basketSum,
                            it
                        ).not() -> promoCodeProductPass && basketSum < (it.minSum ?: 0).toDouble()

                        else -> true
                    }
                } else {
                    when {
                        isNeedFilterByPromoRangeSum -> isPromoSumValid(basketSum, it)

                        promoCodeProductPass -> {
                            // Only the last element is capped, by its maxSum with null or zero
                            // meaning no cap; data class equality lets an equal earlier element
                            // count as last.
                            if (this.lastOrNull() == it)
                                basketSum <= it.safeSumMax.toDouble()
                            else
                                true
                        }

                        else -> false
                    }
                }

                promoCodeWithWorkTimePass && promoCodeDatePass && promoCodeSumPass && promoCodeServiceTypePass
                        && promoCodeProductPass
            }
        }

        /**
         * Keeps codes whose inclusive range holds the basket, groups them by (minSum, maxSum) in
         * order of first appearance, and marks every code in the last group. The receiver is
         * returned whole. Example: basket 700 with A(0,500), B(500,1000) and C(500,1000) marks B
         * and C. Flags are only set here, never cleared.
         */
        fun List<PromoCodeResponse>.setPromoCodeCurrentField(
            basketSum: Double
        ): List<PromoCodeResponse> {
            return this
                .filter {
                    // A null maxSum compares against Double.MAX_VALUE; a zero maxSum is accepted
                    // by the explicit check.
                    basketSum >= (it.minSum ?: 0).toDouble() &&
                            (basketSum <= it.maxSum?.toDouble() ?: Double.MAX_VALUE ||
                                    it.maxSum == null || it.maxSum == 0)
                }
                .groupBy { Pair(it.minSum, it.maxSum) }
                .values
                .lastOrNull()
                ?.forEach { it.isPromoCodeCurrent = true }
                .let {
                    this
                }
        }

        /**
         * Null or empty bounds fail outright; otherwise both times become dates relative to this
         * date and isInRange decides.
         */
        private fun Date.isCurrentTimeValid(startTime: String?, endTime: String?): Boolean {
            return if (startTime.isNullOrEmpty() || endTime.isNullOrEmpty()) {
                false
            } else {
                val currentTime = this

                val startTimeDate = currentTime.dateFromTimeString(startTime)
                val endTimeDate = currentTime.dateFromTimeString(endTime)

                currentTime.isInRange(startTimeDate, endTimeDate)
            }
        }

        /**
         * Both ends are inclusive: with minSum 500 and maxSum 0, a basket of 500 passes and no
         * upper limit applies.
         */
        fun isPromoSumValid(
            basketSum: Double,
            promoCode: PromoCodeResponse
        ) = promoCode.safeSumMax.toDouble() >= basketSum &&
                (promoCode.minSum ?: 0).toDouble() <= basketSum

        /**
         * Checks run in the order minimum, products, maximum, so the first failure decides the
         * type. Both sum comparisons are strict: with minSum 500, a basket of exactly 500 gives
         * MinSum, and a basket equal to the cap gives MaxSum. A null code is reported as an empty
         * string.
         */
        fun PromoCodeResponse.getPromoCodeError(
            date: Date,
            basketSum: Double,
            basketProductsIds: List<Int>?
        ): PromoCodeErrorType {
            val promoCodeProductsPass =
                !this.productIds?.filter { id -> basketProductsIds?.contains(id) == true }
                    .isNullOrEmpty()

            val promoCodeSumMinPass = (this.minSum ?: 0).toDouble() < basketSum

            val promoCodeSumMaxPass = safeSumMax > basketSum

            return when {
                promoCodeSumMinPass.not() ->
                    PromoCodeErrorType.MinSum(this.minSum ?: 0, this.code ?: "")

                promoCodeProductsPass.not() ->
                    PromoCodeErrorType.Products

                promoCodeSumMaxPass.not() ->
                    PromoCodeErrorType.MaxSum(safeSumMax, this.code ?: "")

                else -> PromoCodeErrorType.Default
            }
        }
    }
}
