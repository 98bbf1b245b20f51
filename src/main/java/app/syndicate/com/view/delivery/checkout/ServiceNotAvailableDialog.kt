/*
 * Reads the establishment and the work-time type from its arguments, under the keys
 * CheckoutFragmentDirections writes, and shows a message with the working days. For delivery it
 * lists deliveryWorkTime, falling back to workTime when that is null. For any other type, or a
 * missing one, it lists workTime and uses the pickup text.
 */
package app.syndicate.com.view.delivery.checkout

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.syndicate.com.R
import app.syndicate.com.models.establishment.EstablishmentDeliveryObject
import app.syndicate.com.ui.screens.establishmentdetails.WorkTimeType
import java.text.DateFormatSymbols

/**
 * Says that the establishment does not take delivery (or pickup) orders now, with its hours.
 */
class ServiceNotAvailableDialog : DialogFragment() {

    @Suppress("DEPRECATION")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val establishment = requireArguments().getParcelable<EstablishmentDeliveryObject>("establishment")
        val workTimeType = requireArguments().getSerializable("workTimeType") as? WorkTimeType
        val isDelivery = workTimeType == WorkTimeType.Delivery
        // Only entries with isWork true are listed; a null isWork counts as not working.
        val schedule = (if (isDelivery) establishment?.deliveryWorkTime ?: establishment?.workTime else establishment?.workTime)
            .orEmpty().filter { it.isWork == true }
        // dayOfWeek is 1 = Monday ... 7 = Sunday; shortWeekdays is indexed by Calendar's day (Sunday = 1).
        val weekdays = DateFormatSymbols().shortWeekdays
        // A missing dayOfWeek is shown as Monday. For example, dayOfWeek 7 gives 7 % 7 + 1 = 1,
        // which is Calendar's Sunday.
        val hours = schedule.joinToString("\n") { "${weekdays[(it.dayOfWeek ?: 1) % 7 + 1]} ${it.start.orEmpty()}–${it.end.orEmpty()}" }
        val title = establishment?.description?.title.orEmpty()
        val message = getString(if (isDelivery) R.string.service_not_available_delivery else R.string.service_not_available_pickup, title)
        return AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(if (hours.isEmpty()) message else "$message\n\n$hours")
            .setPositiveButton(R.string.ok, null)
            .create()
    }
}
