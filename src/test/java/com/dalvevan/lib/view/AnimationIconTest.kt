/*
 * Renders an AnimationIcon's Lottie drawable into a 100x100 bitmap with Robolectric's native
 * graphics and compares the centre pixel with a colour resource. One test shows the cancel-payment
 * dialog and finds its icon by walking the dialog's view tree, then waits for the composition to
 * load. The other test sets the composition synchronously and tints every layer with one colour.
 */
package com.dalvevan.lib.view

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.syndicate.com.R
import app.syndicate.com.hostActivity
import app.syndicate.com.view.dialog.DialogBuilder
import app.syndicate.com.view.dialog.TemplateBeautyDialog
import com.airbnb.lottie.LottieCompositionFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AnimationIconTest {

    @Test
    fun cancelPaymentDialogIconTakesThePaletteColourOfItsLayer() {
        val activity = hostActivity()
        // Built as BasePaymentFragment.showCancelPaymentDialog builds it
        DialogBuilder(DialogBuilder.DialogType.SMALL).getDialog()
            .animationId(R.raw.order_canceled_icon)
            .title(activity.getString(R.string.payment_cancel))
            .build()
            .show(activity.supportFragmentManager, "CallDialog")
        // Idling runs the pending fragment transaction, so the dialog exists and its views are
        // created before they are looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("CallDialog") as TemplateBeautyDialog
        val icon = findIcon(dialog.requireDialog().window!!.decorView)!!
        // At most 250 rounds of 20 ms, about 5 s: sleeping leaves time for the composition to
        // load, and idling delivers results posted to the main looper.
        repeat(250) {
            if (icon.composition == null) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        // The layer "color_Error" is drawn grey in the file and tinted with App.defaultColorsMap["Error"]
        assertEquals(activity.getColor(R.color.colorError), centrePixel(icon))
    }

    @Test
    fun fullLayersColourTintsEveryLayerWhateverItsName() {
        val icon = AnimationIcon(hostActivity())
        icon.setComposition(
            LottieCompositionFactory.fromRawResSync(icon.context, R.raw.order_canceled_icon).value!!
        )

        // Only a colour resource id is passed; the expected pixel is that id resolved against the
        // icon's context.
        icon.changeFullLayersColor(R.color.success)

        assertEquals(icon.context.getColor(R.color.success), centrePixel(icon))
    }

    /**
     * Searches depth first and returns the first AnimationIcon found, or null when the tree has
     * none.
     */
    private fun findIcon(view: View): AnimationIcon? = when (view) {
        is AnimationIcon -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findIcon(view.getChildAt(it)) }
        else -> null
    }

    private fun centrePixel(icon: AnimationIcon): Int {
        val bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        // The bounds stretch the drawable over the whole bitmap, so the pixel at 50,50 is the
        // middle of the animation.
        icon.drawable!!.apply { setBounds(0, 0, 100, 100) }.draw(Canvas(bitmap))
        return bitmap.getPixel(50, 50)
    }
}
