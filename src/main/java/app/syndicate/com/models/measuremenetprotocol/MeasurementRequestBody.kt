package app.syndicate.com.models.measuremenetprotocol

import com.google.gson.annotations.SerializedName

/**
 * GA4 Measurement Protocol body for a Firebase app: {"app_instance_id", "user_id", "events"}.
 * Gson leaves out null ids.
 */
data class MeasurementRequestBody(
    @SerializedName("app_instance_id") val appInstanceId: String?,
    @SerializedName("user_id") val userId: String?,
    @SerializedName("events") val events: List<MeasurementEvent>
)
