/*
 * Configures the date-time picker dialog from a WorkTimeRange: the step comes from config, the
 * title from the work-time type, and the bounds from the first and last computed times. The
 * listener override snaps a picked time to the first computed time at or after it. For example,
 * with times ending at 14:00 and resuming at 16:00, a pick of 15:00 becomes 16:00. A pick after
 * the last time passes through unchanged.
 */
package app.syndicate.com.view.delivery.checkout.timepicker

import android.content.Context
import app.syndicate.com.R
import app.syndicate.com.config.pojos.general.GeneralConfig
import app.syndicate.com.ui.screens.establishmentdetails.WorkTimeType
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog

/**
 * The delivery or pickup time picker over the times of timeRangeHolder. A time picked in a break
 * between working periods moves to the next time open for orders.
 */
class DeliveryTimePickerBuilder(
    context: Context,
    private val timeRangeHolder: WorkTimeRange,
    generalConfig: GeneralConfig
) : SingleDateAndTimePickerDialog.Builder(context) {

    init {
        // Falls back to 5 minutes when the config has no delivery section or no range.
        minutesStep(generalConfig.pages.viewsConfig.delivery?.deliveryTimeRange ?: 5)
        title(context.getString(if (timeRangeHolder.workTimeType == WorkTimeType.Delivery) R.string.delivery_time else R.string.pickup_time))
        timeRangeHolder.times.firstOrNull()?.let { minDateRange(it) }
        timeRangeHolder.times.lastOrNull()?.let { maxDateRange(it) }
    }

    override fun listener(listener: SingleDateAndTimePickerDialog.Listener): SingleDateAndTimePickerDialog.Builder =
        super.listener { date ->
            listener.onDateSelected(timeRangeHolder.times.firstOrNull { !it.before(date) } ?: date)
        }
}
