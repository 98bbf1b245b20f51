/*
 * Shows an alert dialog with two text fields, city and branch, prefilled from the refs of the
 * current user in the activity-scoped DeliveryViewModel. Save passes both trimmed texts to
 * saveNovaPoshta; cancel only closes the dialog. The view model comes from the activity, so this
 * dialog and the checkout share one instance and its user.
 */
package app.syndicate.com.view.delivery.checkout

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.syndicate.com.App
import app.syndicate.com.R
import app.syndicate.com.viewmodel.DeliveryViewModel
import javax.inject.Inject

/**
 * The Nova Poshta city and branch the order goes to, saved on the user.
 */
class NovaPoshtaDialog : DialogFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onAttach(context: Context) {
        // Injection before super.onAttach fills viewModelFactory before onCreateDialog needs it.
        App.inject(this)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val deliveryViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[DeliveryViewModel::class.java]
        // Read once when the dialog is built; a null user leaves both fields empty.
        val user = deliveryViewModel.user.value
        val context = requireContext()
        val city = AppCompatEditText(context).apply { setHint(R.string.nova_poshta_city); setText(user?.city?.ref) }
        val branch = AppCompatEditText(context).apply { setHint(R.string.nova_poshta_branch); setText(user?.wareHouses?.ref) }
        val padding = resources.getDimensionPixelSize(R.dimen.default_padding)
        return AlertDialog.Builder(context)
            .setTitle(R.string.service_type_nova_poshta)
            .setView(LinearLayoutCompat(context).apply {
                orientation = LinearLayoutCompat.VERTICAL
                setPadding(padding, 0, padding, 0)
                addView(city)
                addView(branch)
            })
            .setPositiveButton(R.string.save) { _, _ ->
                deliveryViewModel.saveNovaPoshta(city.text?.toString()?.trim(), branch.text?.toString()?.trim())
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
}
