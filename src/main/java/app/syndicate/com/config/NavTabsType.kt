/*
 * Gson reads each tab kind from the lower-case string in its SerializedName, for example
 * "bonus_card" gives BONUS_CARD; a string that matches none of them reads as null.
 */
package app.syndicate.com.config

import com.google.gson.annotations.SerializedName

/**
 * Screens that can be a bottom navigation tab.
 */
enum class NavTabsType {
    @SerializedName("general") GENERAL,
    @SerializedName("delivery") DELIVERY,
    @SerializedName("restaurants") RESTAURANTS,
    @SerializedName("news") NEWS,
    @SerializedName("basket") BASKET,
    @SerializedName("orders") ORDERS,
    @SerializedName("bonus_card") BONUS_CARD,
    @SerializedName("profile") PROFILE
}
