package app.syndicate.com.view.delivery.checkout

import androidx.navigation.fragment.findNavController
import app.syndicate.com.R
import app.syndicate.com.config.pojos.general.GeneralConfig
import app.syndicate.com.databinding.FragmentCheckoutBinding
import app.syndicate.com.models.DeliveryType
import app.syndicate.com.usecases.library.base.fragments.BaseFragment
import app.syndicate.com.usecases.library.base.util.safeNavigate
import app.syndicate.com.usecases.library.customviews.SpaceItemDivider
import app.syndicate.com.utils.ViewFormatHelper
import app.syndicate.com.view.delivery.navigateTo
import app.syndicate.com.view.delivery.checkout.payment.PaymentMethodsType
import app.syndicate.com.view.delivery.checkout.promo.PromoState
import app.syndicate.com.view.fragments.Toolbar
import app.syndicate.com.viewmodel.CheckoutViewModel
import app.syndicate.com.viewmodel.DeliveryViewModel
import javax.inject.Inject

class CheckoutFragment : BaseFragment<FragmentCheckoutBinding, CheckoutViewModel>(), Toolbar {

    private lateinit var deliveryViewModel: DeliveryViewModel

    internal var checkoutAdapter: CheckoutAdapter? = null

    @Inject
    lateinit var formatHelper: ViewFormatHelper

    @Inject
    lateinit var generalConfig: GeneralConfig

    private fun initACheckoutRv() {
        changeValidation()
        fillSum()

        // Copies the checkout establishment's cutlery categories onto the shared establishment
        // before the adapter reads it.
        deliveryViewModel.currentEstablishmentEvent.value
            ?.cutleryCategories = viewModel.establishment?.cutleryCategories

        // First setup. It runs only when neither the RecyclerView nor the fragment holds an
        // adapter, so the adapter and its divider are created once per fragment instance.
        if (binding?.checkoutRv?.adapter == null && checkoutAdapter == null) {
            binding?.checkoutRv?.addItemDecoration(SpaceItemDivider())
            checkoutAdapter = CheckoutAdapter(
                ::checkoutClickEvent,
                deliveryViewModel,
                generalConfig,
                formatHelper
            )
            binding?.checkoutRv?.adapter = checkoutAdapter
            checkoutAdapter?.submitList(viewModel.checkoutTypesList)

            loadDeliveryEstimateWithFullSum()

            // The delivery type is resolved only while still DEFAULT. setActiveServiceType must
            // run before the lookup, and it falls back to DEFAULT when no service type is
            // selected.
            if (deliveryViewModel.deliveryType == DeliveryType.DEFAULT) {
                deliveryViewModel.currentEstablishmentEvent.value?.let { establishment ->
                    establishment.setActiveServiceType()
                    deliveryViewModel.deliveryType =
                        establishment.serviceTypes?.find { it.isSelected }?.deliveryType
                            ?: DeliveryType.DEFAULT

                    deliveryViewModel.deliveryId =
                        establishment.serviceTypes?.find { it.isSelected }?.id
                }
            }

            getAutoPromoCodes()
            deliveryViewModel
                .currentEstablishmentEvent
                .value
                ?.let {
                    updateDeliveryTimeView(it)
                }
            updateCheckoutBonusHolder()
        } else if (
            binding?.checkoutRv?.adapter == null && checkoutAdapter != null
            || deliveryViewModel.changeEstablishmentId != deliveryViewModel.currentEstablishment?.id
        ) {
            // A retained adapter is being reattached to a freshly inflated RecyclerView. The
            // divider is added only in that case, so dividers do not stack on a reused view.
            if (binding?.checkoutRv?.adapter == null) {
                val spaceItemDivider = SpaceItemDivider()
                binding?.checkoutRv?.addItemDecoration(spaceItemDivider)
            }
            // The pending establishment change is cleared once it has been handled here.
            deliveryViewModel.changeEstablishmentId = null
            binding?.checkoutRv?.adapter = checkoutAdapter
            // The adapter's own current list is resubmitted so the new view binds the existing
            // items without rebuilding them.
            checkoutAdapter?.submitList(checkoutAdapter?.currentList)
            loadDeliveryEstimateWithFullSum()
            getAutoPromoCodes()
            updateCheckoutBonusHolder()
            viewModel.isLoading().postValue(false)
        }
    }

    private var isTransitionInProgress: Boolean = false

    private fun navigateToDeliveryDestinationFragment() {
        if (isTransitionInProgress) return
        isTransitionInProgress = true
        // Debounce: taps within 800 ms of a navigation are ignored, so a double tap cannot push
        // the destination screen twice.
        view?.postDelayed({ isTransitionInProgress = false }, 800)
        findNavController().navigateTo(
            R.id.action_checkoutFragment_to_deliveryDestinationFragment
        )
    }

    internal fun checkoutClickEvent(e: CheckoutEvent) {
        when (e) {
            is CheckoutEvent.ChangeDeliveryType -> {
                // A delivery type change refreshes time, sum, payment types, button state,
                // estimate and promo validity, in that order.
                deliveryViewModel.currentEstablishmentEvent.value?.let {
                    updateDeliveryTimeView(it)
                }
                fillSum()

                updatePaymentTypes()
                validateConfirmBtnStatus()
                loadDeliveryEstimateWithFullSum()
                getValidPromoCode(deliveryViewModel.deliveryDate.value)
            }

            is CheckoutEvent.ToDeliveryDestinationFragment -> {
                navigateToDeliveryDestinationFragment()
            }

            is CheckoutEvent.DeliverySumVisibility -> {
                binding?.llDeliverySum?.visibility = e.deliverySumState
            }

            is CheckoutEvent.UpdateStateBtnConfirm -> {
                updateConfirmBtnStatus(e.state)
            }

            is CheckoutEvent.ShowTimePicker -> {
                showTimePickerEvent()
            }

            is CheckoutEvent.NavigateToChangeEstablishment -> {
                navigateToChangeEstablishment()
            }

            is CheckoutEvent.AddPromoCode -> {
                deliveryViewModel.applyPromoCode(
                    e.code,
                    viewModel.handPromoCodes,
                    false
                )
            }

            is CheckoutEvent.DeletePromoCode -> {
                // The confirmation dialog is shown only while an activity is attached. The promo
                // code is removed only on confirm.
                activity?.let { activity ->
                    templateBeautyDialogHelper.removePromoCodeDialog(activity) {
                        removePromoCode()
                    }.show(childFragmentManager, "removePromoCodeDialog")
                }
            }

            is CheckoutEvent.ToPromoCodeFragment -> {
                findNavController().safeNavigate(
                    CheckoutFragmentDirections.actionCheckoutFragmentToPromoBottomDialog(
                        deliveryViewModel.currentEstablishmentEvent.value?.id
                            ?: deliveryViewModel.currentEstablishment?.id
                            ?: -1
                    )
                )
            }

            is CheckoutEvent.ContinueTimeGoing -> {
                deliveryViewModel.makeTimeContinueGoing(viewModel.timeRangeHolder)
            }

            is CheckoutEvent.SetDeliveryAddressManually -> {
                validateConfirmBtnStatus()
            }

            is CheckoutEvent.AutoPromoCode -> {
                // An auto promo code is selected only once a delivery date exists.
                deliveryViewModel.deliveryDate.value?.let {
                    selectDatePromoCode(it, e.rbId)
                }
            }

            is CheckoutEvent.NavigateToChangePostOffice -> {
                findNavController().safeNavigate(
                    CheckoutFragmentDirections.actionCheckoutFragmentToNovaPoshtaDialog()
                )
            }

            CheckoutEvent.ChooseBankCard -> {
                findNavController().safeNavigate(
                    CheckoutFragmentDirections.actionCheckoutFragmentToBankCardsGraph(true)
                )
            }

            CheckoutEvent.DeleteBankCard -> {
                // Every PaymentMethod item gets an empty BankCard while other items are kept as
                // they are. copy yields new instances, so the list diff sees the change.
                val newList = checkoutAdapter
                    ?.currentList
                    ?.map { model ->
                        when (model) {
                            is PaymentMethod -> {
                                model.copy(
                                    paymentMethodsType = PaymentMethodsType.BankCard(null)
                                )
                            }

                            else -> {
                                model
                            }
                        }
                    }?.toMutableList()

                checkoutAdapter?.submitList(newList)
            }

            is CheckoutEvent.SetBonusAmount -> {
                getValidPromoCode(
                    deliveryViewModel.deliveryDate.value,
                    deliveryViewModel.getValidBonusFromString(e.bonusAmount)
                )
            }

            else -> {}
        }
    }

    private fun removePromoCode() {
        updatePromoStatus(
            PromoState.New(),
            true
        )
        // The applied promo response is cleared before fillSum, so the recalculated sum no longer
        // includes the discount.
        deliveryViewModel.applyPromoCodeResponse = null
        fillSum()
        loadDeliveryEstimateWithFullSum()
    }
}
