/*
 * Draws a Google map centred on the given coordinates at zoom 13.5, with one custom marker placed
 * there. Taps on the map are passed to the caller through onMapClick. The marker icon is built
 * from a vector drawable by bitmapDescriptorFromVector.
 */
package app.syndicate.com.ui.screens.establishmentdetails

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import app.syndicate.com.R
import app.syndicate.com.usecases.bitmapDescriptorFromVector
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState

@Composable
fun EstablishmentDetailsMapView(
    coordinates: LatLng,
    onMapClick: () -> Unit
) {
    // This initializer runs only when the camera state is first created, so later changes to
    // coordinates do not move the camera.
    val cameraPositionState = rememberCameraPositionState {
        position = CameraPosition.fromLatLngZoom(coordinates, 13.5f)
    }

    val context = LocalContext.current

    // The tapped LatLng is dropped, so the callback gets no position.
    GoogleMap(
        modifier = Modifier.fillMaxSize(),
        cameraPositionState = cameraPositionState,
        // Only the third setting is enabled; all other UI controls and gestures are off
        uiSettings = MapUiSettings(
        false, false, true, false, false, false, false, false, false, false,
        ),
        onMapClick = { onMapClick() }
    ) {
        val markerState = MarkerState(coordinates)
        // If the drawable cannot be loaded, the block returns early and the map is shown without a
        // marker.
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_google_marker) ?: return@GoogleMap

        Marker(
            state = markerState,
            icon = bitmapDescriptorFromVector(drawable)
        )
    }
}
