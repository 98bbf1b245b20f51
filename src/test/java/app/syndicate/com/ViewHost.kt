/*
 * Helpers for testing single views: an activity themed like the app to inflate them in, and a
 * one-step measure and layout at a fixed size.
 */
package app.syndicate.com

import android.view.View
import android.view.View.MeasureSpec
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.Robolectric

/**
 * A plain activity in the app's theme to host views under test (App and resources are the real ones).
 */
fun hostActivity(): AppCompatActivity =
    Robolectric.buildActivity(AppCompatActivity::class.java)
        .also { it.get().setTheme(R.style.AppTheme) }
        .setup().get()

/**
 * Measures and lays the view out at once at the given size in pixels.
 */
fun View.layoutAt(width: Int, height: Int) {
    // EXACTLY specs force the given size, whatever the view's own layout params ask for.
    measure(
        MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
    )
    layout(0, 0, width, height)
}
