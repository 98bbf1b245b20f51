/*
 * When no title is configured, only NEWS and BASKET get a string resource of their own; every
 * other type, and a null type, falls through to else and shows the app name.
 */
package app.syndicate.com.config.navigation

import android.content.Context
import app.syndicate.com.R
import app.syndicate.com.config.NavTabsType
import app.syndicate.com.config.pojos.general.NavTab

/**
 * A tab's title: the one the configuration gives, else the screen's default title.
 */
fun getTitleByNavItemType(context: Context, tab: NavTab): String =
    tab.title ?: context.getString(
        when (tab.type) {
            NavTabsType.NEWS -> R.string.news
            NavTabsType.BASKET -> R.string.basket
            else -> R.string.app_name
        }
    )
