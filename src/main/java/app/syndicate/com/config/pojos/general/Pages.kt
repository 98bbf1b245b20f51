/*
 * Holds the view options and the ordered tab list from the config's pages section.
 */
package app.syndicate.com.config.pojos.general

import app.syndicate.com.config.NavTabsType
import com.google.gson.annotations.SerializedName

/**
 * tabs are the bottom navigation tabs in order.
 */
data class Pages(
    @SerializedName("views_config") val viewsConfig: ViewsConfig = ViewsConfig(),
    @SerializedName("tabs") val tabs: List<NavTab>? = null
) {
    /**
     * The first match wins, so a later tab with the same type is ignored; the result is null if
     * tabs is null or no type matches.
     */
    fun findTabOrNull(type: NavTabsType): NavTab? = tabs?.firstOrNull { it.type == type }
}

/**
 * A null title means the screen's default title.
 */
data class NavTab(
    @SerializedName("type") val type: NavTabsType? = null,
    @SerializedName("title") val title: String? = null
)
