/*
 * Shows the order confirmation step as a Compose screen inside a fragment, filled from the order
 * info in the navigation arguments. On confirm, online payments send a new order through the
 * shared DeliveryViewModel and stay on this screen. Other payment types post onConfirmClick and go
 * back. onViewCreated watches checkoutSuccessEvent and reads orderIsCreated when the event
 * arrives. It moves to the payment screen only if that order has a payment reference.
 */
package app.syndicate.com.view.delivery.confir_order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.syndicate.com.Constants
import app.syndicate.com.R
import app.syndicate.com.databinding.FragmentConfirmOrderBinding
import app.syndicate.com.models.OrderResponseObject
import app.syndicate.com.models.PaymentMethodType
import app.syndicate.com.models.basket.FullOrderInfo
import app.syndicate.com.usecases.library.base.fragments.BaseFragment
import app.syndicate.com.usecases.library.base.util.safeNavigate
import app.syndicate.com.usecases.library.repository.network.launchSafe
import app.syndicate.com.viewmodel.DeliveryViewModel

class ConfirmOrderFragment : BaseFragment<FragmentConfirmOrderBinding, DeliveryViewModel>(
    FragmentConfirmOrderBinding::inflate
) {

    override fun getViewModelClass() = DeliveryViewModel::class.java

    /**
     * Renaming the getter avoids a clash with Fragment.getArguments(), which returns the raw
     * Bundle.
     */
    @get:JvmName("getNavArguments")
    val arguments: ConfirmOrderFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view made by the base class is thrown away, and the ComposeView below becomes the
        // root.
        super.onCreateView(inflater, container, savedInstanceState)

        val context = requireContext()

        return ComposeView(context).apply {
            setContent {
                val orderInfo: FullOrderInfo = arguments.orderInfo
                ConfirmOrderScreen(
                    orderInfo = orderInfo,
                    onBackClick = { this.findNavController().navigateUp() },
                    onConfirmClick = {
                        if (arguments.orderInfo.paymentType == PaymentMethodType.ONLINE) {
                            // Nothing navigates here: leaving the screen for online payment
                            // depends on the observer in onViewCreated.
                            viewModel.postNewOrder(
                                viewModel.currentList.value,
                                this@apply.context?.resources?.getString(R.string.custom_comment_order_utm_table)
                            )
                        } else {
                            // postValue hands the signal to the main thread without waiting, then
                            // the screen pops back at once.
                            lifecycleScope.launchSafe {
                                viewModel.onConfirmClick.postValue(Unit)
                                this@apply.findNavController().navigateUp()
                            }
                        }
                    }
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.checkoutSuccessEvent.observe(
            viewLifecycleOwner
        ) {
            it.contentIfNotHandled?.let {
                val successOrder: OrderResponseObject? = viewModel.orderIsCreated.value
                // isNullOrEmpty is true for a null order, null payment, null reference or "", so
                // navigation needs a reference of at least one character.
                if (successOrder?.payment?.paymentRef.isNullOrEmpty().not()) {
                    // If paymentRef is not empty and not null, navigate to the payment fragment
                    findNavController().safeNavigate(
                        ConfirmOrderFragmentDirections.actionConfirmOrderFragmentToPaymentFragment(
                            viewModel.orderIsCreated.value,
                            viewModel.paymentSystem != Constants.PAYMENT_SYSTEM_AMERIABANK
                        )
                    )
                }
            }
        }
    }
}
