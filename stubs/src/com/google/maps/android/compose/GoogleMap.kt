// Stand-in for com.google.maps.android:maps-compose (GoogleMap, MapUiSettings, Marker, MarkerState,
// rememberCameraPositionState): the real GoogleMap needs Google Play services, which Robolectric and
// this build do not have (its MapView only says so and never gives a map). This one draws a plain
// area that passes taps on to onMapClick with the camera's target and shows its markers in the middle.
// It also stands in for Play services' bitmap-descriptor factory, which the real map sets up as it starts.
package com.google.maps.android.compose

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zzk
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import java.lang.reflect.Proxy

class CameraPositionState(position: CameraPosition = CameraPosition(LatLng(0.0, 0.0), 0f, 0f, 0f)) {
    var position by mutableStateOf(position)
}

/**
 * This uses plain remember, so the state is lost when the activity is recreated, unlike the
 * library's rememberCameraPositionState, which uses rememberSaveable.
 */
@Composable
fun rememberCameraPositionState(init: CameraPositionState.() -> Unit = {}): CameraPositionState =
    remember { CameraPositionState().apply(init) }

/** The real class's settings, in its order; the stand-in only keeps them. */
data class MapUiSettings(
    val compassEnabled: Boolean = true,
    val indoorLevelPickerEnabled: Boolean = true,
    val mapToolbarEnabled: Boolean = true,
    val myLocationButtonEnabled: Boolean = true,
    val rotationGesturesEnabled: Boolean = true,
    val scrollGesturesEnabled: Boolean = true,
    val scrollGesturesEnabledDuringRotateOrZoom: Boolean = true,
    val tiltGesturesEnabled: Boolean = true,
    val zoomControlsEnabled: Boolean = true,
    val zoomGesturesEnabled: Boolean = true
)

class MarkerState(position: LatLng = LatLng(0.0, 0.0)) {
    var position by mutableStateOf(position)
}

/** Each descriptor holds what it is made from (the bitmap of fromBitmap, the resource id of fromResource...). */
private val descriptorFactory = Proxy.newProxyInstance(zzk::class.java.classLoader, arrayOf(zzk::class.java)) { _, _, args ->
    ObjectWrapper.wrap(args?.singleOrNull())
} as zzk

/**
 * uiSettings is never read here, so gesture, zoom-control and compass settings change nothing,
 * whereas the real map applies them.
 */
@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = rememberCameraPositionState(),
    uiSettings: MapUiSettings = MapUiSettings(),
    onMapClick: (LatLng) -> Unit = {},
    content: @Composable () -> Unit = {}
) {
    BitmapDescriptorFactory.zza(descriptorFactory)
    Box(
        modifier = modifier
            .background(Color(0xFFDDE8D0))
            .clickable { onMapClick(cameraPositionState.position.target) },
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}

/** The icon's bitmap shows the marker; without one a red square stands for it. */
@Composable
fun Marker(state: MarkerState, icon: BitmapDescriptor? = null) {
    val bitmap = icon?.let { ObjectWrapper.unwrap<Any>(it.zza()) } as? Bitmap
    if (bitmap != null) Image(bitmap.asImageBitmap(), contentDescription = null)
    else Box(modifier = Modifier.size(24.dp).background(Color(0xFFD32F2F)))
}
