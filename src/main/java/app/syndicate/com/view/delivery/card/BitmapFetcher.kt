/*
 * Runs a Coil image request and hands the resulting bitmap, if there is one, to the callback.
 */
package app.syndicate.com.view.delivery.card

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable

import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult

class BitmapFetcher(
    private val imageLoader: ImageLoader,
    private val request: ImageRequest,
    private val callback: (Bitmap?) -> Unit
) {
    suspend fun load() {
        // A failed request or a drawable that isn't a BitmapDrawable yields null, so the callback
        // still runs.
        callback((imageLoader.execute(request) as? SuccessResult)?.drawable.let { drawable ->
            (drawable as? BitmapDrawable)?.bitmap
        })
    }
}
