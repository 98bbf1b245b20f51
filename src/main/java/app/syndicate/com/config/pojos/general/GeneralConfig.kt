package app.syndicate.com.config.pojos.general

import com.google.gson.annotations.SerializedName

/**
 * App configuration, read with Gson from assets/general_config.json. showRushHourAlert null
 * means no rush-hour warning; deliveryIsNetwork lets checkout switch establishments.
 */
data class GeneralConfig(
    @SerializedName("pages") val pages: Pages = Pages(),
    @SerializedName("show_rush_hour_alert") val showRushHourAlert: RushHourAlert? = null,
    @SerializedName("is_show_blackout_alert") val isShowBlackoutAlert: Boolean? = null,
    @SerializedName("delivery_is_network") val deliveryIsNetwork: Boolean = false,
    @SerializedName("is_geocoding_available") val geocodingAvailable: Boolean? = null
) {
    /** Whether delivery addresses are checked against the map; null counts as false. */
    fun isGeocodingAvailable(): Boolean = geocodingAvailable == true
}

/**
 * The rush-hour window, "HH:mm" each.
 */
data class RushHourAlert(
    @SerializedName("from") val from: String? = null,
    @SerializedName("to") val to: String? = null
)
