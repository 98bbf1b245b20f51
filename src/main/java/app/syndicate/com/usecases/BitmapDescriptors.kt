package app.syndicate.com.usecases

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/**
 * Draws the drawable at its own size into a map marker icon.
 */
fun bitmapDescriptorFromVector(drawable: Drawable): BitmapDescriptor =
    BitmapDescriptorFactory.fromBitmap(drawable.toBitmap())
