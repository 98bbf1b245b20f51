/*
 * Recolors a Lottie animation view by attaching color-filter value callbacks to chosen layers. On
 * construction it applies App.defaultColorsMap, and changeColors can later apply another map of
 * layer-name suffixes to color resources. changeFullLayersColor instead tints whatever key path
 * Constants.LOTTIE_ANIMATION_KEYPATH names with one color.
 */
package com.dalvevan.lib.view

import android.content.Context
import android.graphics.ColorFilter
import android.util.AttributeSet

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import app.syndicate.com.App

import app.syndicate.com.Constants
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback

class AnimationIcon(context: Context, attrs: AttributeSet? = null) : LottieAnimationView(context, attrs) {
    init {
        changeColors(App.defaultColorsMap)
    }

    fun changeColors(colorsMap: HashMap<String, Int>) {
        // Each map entry is handled on its own, so an empty map changes nothing.
        for ((colorName, colorRes) in colorsMap) {
            changeLayersColor(colorName, colorRes)
        }
    }

    // Tints every layer named "color_<colorName>", at the root or nested at any depth
    private fun changeLayersColor(colorName: String, colorRes: Int) {
        // The value is a color resource id, not a packed color, and it is resolved against the
        // view's context.
        val color = ContextCompat.getColor(context, colorRes)

        val simpleColorFilter = SimpleColorFilter(color)
        val keyPath1 = KeyPath("**", "color_$colorName", "**")
        val keyPath2 = KeyPath("color_$colorName", "**")
        // A single callback serves both key paths, so both apply the same filter.
        val callBack = LottieValueCallback<ColorFilter>(simpleColorFilter)
        addValueCallback(keyPath1, LottieProperty.COLOR_FILTER, callBack)
        addValueCallback(keyPath2, LottieProperty.COLOR_FILTER, callBack)
    }

    fun changeFullLayersColor(@ColorRes colorRes: Int) {
        val color = ContextCompat.getColor(context, colorRes)

        val simpleColorFilter = SimpleColorFilter(color)
        val keyPath1 = KeyPath(Constants.LOTTIE_ANIMATION_KEYPATH)
        val callBack = LottieValueCallback<ColorFilter>(simpleColorFilter)
        addValueCallback(keyPath1, LottieProperty.COLOR_FILTER, callBack)
    }


}
