/*
 * Fills the choice list with the delivery establishments fetched from the network, one row for
 * each, in a coroutine tied to the view's lifecycle. Tapping a row first sets that establishment
 * on the activity-scoped DeliveryViewModel, then hands its id back through choose. A failed
 * request shows its error message as the only row.
 */
package app.syndicate.com.view.delivery.checkout

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.syndicate.com.Constants
import app.syndicate.com.R
import app.syndicate.com.network.interactors.RestaurantRemoteInteractor
import app.syndicate.com.usecases.library.repository.network.launchSafe
import app.syndicate.com.viewmodel.DeliveryViewModel
import javax.inject.Inject

/**
 * The establishments the order can go to; the one tapped becomes the order's establishment and
 * goes back as result "changeEstablishmentId". The current one (argument establishmentId) is marked.
 */
class ChangeEstablishmentFragment : ChoiceListFragment(R.string.change_establishment_title) {

    @Inject
    lateinit var remoteInteractor: RestaurantRemoteInteractor

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This is null when the fragment has no arguments, so no row is marked; getInt gives 0 for
        // a missing key.
        val currentId = arguments?.getInt(ESTABLISHMENT_ID_ARG)
        viewLifecycleOwner.lifecycleScope.launchSafe {
            remoteInteractor.getDeliveryEstablishmentsById(emptyList()).getResultSafe({ establishments ->
                establishments.forEach { establishment ->
                    val text = getString(R.string.checkout_establishment, establishment.description.title.orEmpty(),
                        establishment.description.address.orEmpty())
                    addRow(text, establishment.id == currentId) {
                        // The ViewModel is scoped to the activity, so other screens of the same
                        // activity see the new establishment before the result is delivered.
                        ViewModelProvider(requireActivity(), viewModelFactory)[DeliveryViewModel::class.java].changeEstablishment(establishment)
                        choose(Constants.CHANGE_ESTABLISHMENT_KEY, establishment.id)
                    }
                }
            }, { addRow(it.peekContent().errorMessage) })
        }
    }

    companion object {
        const val ESTABLISHMENT_ID_ARG = "establishmentId"
    }
}
