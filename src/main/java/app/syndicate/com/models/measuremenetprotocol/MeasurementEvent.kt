package app.syndicate.com.models.measuremenetprotocol

import com.google.gson.annotations.SerializedName

/**
 * One GA4 Measurement Protocol event: {"name": ..., "params": {...}}.
 */
data class MeasurementEvent(
    @SerializedName("name") val name: String,
    @SerializedName("params") val params: Map<String, Any>
)
