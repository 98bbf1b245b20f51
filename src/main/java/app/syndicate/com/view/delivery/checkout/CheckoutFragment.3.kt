package app.syndicate.com.view.delivery.checkout

import app.syndicate.com.R
import app.syndicate.com.databinding.FragmentCheckoutBinding
import app.syndicate.com.models.DeliveryType
import app.syndicate.com.usecases.library.base.fragments.BaseFragment
import app.syndicate.com.usecases.library.base.util.toBoolean
import app.syndicate.com.usecases.library.base.viewmodel.BaseViewModel
import app.syndicate.com.view.delivery.checkout.payment.PaymentEvent
import app.syndicate.com.view.delivery.checkout.payment.PaymentMethodsType
import app.syndicate.com.view.delivery.checkout.payment.UpdateCheckoutEvent
import app.syndicate.com.view.delivery.checkout.promo.PromoState
import app.syndicate.com.view.delivery.checkout.timepicker.createDateFromServer
import app.syndicate.com.view.fragments.Toolbar
import app.syndicate.com.viewmodel.ChangeValidationStatus
import app.syndicate.com.viewmodel.CheckoutViewModel
import app.syndicate.com.viewmodel.DeliveryViewModel
import app.syndicate.com.viewmodel.SharedViewModel

class CheckoutFragment : BaseFragment<FragmentCheckoutBinding, CheckoutViewModel>(),
    Toolbar {

    var checkoutAdapter: CheckoutAdapter? = null
    lateinit var deliveryViewModel: DeliveryViewModel
    private lateinit var sharedViewModel: SharedViewModel

    // Connects the live data of the delivery and checkout view models to the screen.
    private fun setObservers() {
        // With no attached activity nothing is observed at all; the captured activity is reused
        // for the dialogs below.
        val act = activity ?: return

        deliveryViewModel.apply {
            loadingDataDeliverySystemEstimate.observe(viewLifecycleOwner) {
                it?.also {
                    this@CheckoutFragment.apply {
                        // The fare id is stored before the sums are redrawn with the first price
                        // of the estimate.
                        deliveryViewModel.fareId = it.fareId
                        setTotalAndDeliverySum(it.prices?.firstPrice, deliveryViewModel.totalSum)
                    }
                }
            }

            // On an estimate failure the confirm button is enabled again and the total is shown
            // with no delivery cost.
            loadingErrorDeliverySystemEstimate.observe(viewLifecycleOwner) {
                updateConfirmBtnStatus(true)
                updateEnableViewsWhenDeliverySystem(false)
                setTotalAndDeliverySum(null, deliveryViewModel.totalSum)
                errorHandler.handleAllServerErrors(it.peekContent(), context)
            }

            loadingState.observe(viewLifecycleOwner) { state: BaseViewModel.LoadingState? ->
                if (state == BaseViewModel.LoadingState.IN_PROCESS) {
                    updateConfirmBtnStatus(false)
                    updateEnableViewsWhenDeliverySystem(true)
                    return@observe
                }
                updateEnableViewsWhenDeliverySystem(false)
                // Only UKLON delivery revalidates the confirm button once loading ends.
                if (deliveryViewModel.deliveryType == DeliveryType.UKLON) validateConfirmBtnStatus()
            }
        }

        viewModel.apply {
            availableBankCard.observe(viewLifecycleOwner) {
                it?.also {
                    checkoutAdapter?.apply {
                        // The bank card is set on the existing payment item, and copy() puts a new
                        // instance into the submitted list.
                        submitList(currentList.map { checkout ->
                            when (checkout) {
                                is PaymentMethod -> {
                                    checkout.apply {
                                        bankCard = PaymentMethodsType.BankCard(it)
                                    }.copy()
                                }

                                else -> checkout
                            }

                        }.toMutableList())
                    }
                }
            }
        }

        deliveryViewModel.apply {
            changeValidation.observe(viewLifecycleOwner) { event ->
                val state = event.contentIfNotHandled

                // A null state means the event was already handled; OK needs no dialog.
                if (state != null && state != ChangeValidationStatus.OK) {
                    validateConfirmBtnStatus()
                    CheckoutDialogHelper(this@CheckoutFragment).showValidationStatusDialog(state)
                }
            }

            deliveryDate.observe(viewLifecycleOwner) {
                it?.run {
                    val currentList = checkoutAdapter?.currentList
                    // The list is rebuilt only when the formatted date differs from the one shown,
                    // so an unchanged date does no work.
                    currentList?.firstOrNull { checkout -> checkout is DeliveryTime }
                        ?.takeIf { checkout -> (checkout as DeliveryTime).deliveryTime != deliveryViewModel.formatDeliveryDate(this) }
                        ?.apply {
                            updateTimeRange()
                            checkoutAdapter?.submitList(
                                checkoutAdapter?.currentList?.map { checkout ->
                                    when (checkout) {
                                        is DeliveryTime -> {
                                            // Both the ASAP and on-time flags are worked out from
                                            // the server time stored under "timeServer".
                                            checkout.copy(
                                                deliveryTime = deliveryViewModel.formatDeliveryDate(
                                                    it
                                                ),
                                                showAsap = deliveryViewModel.isShowAsap(
                                                    viewModel.timeRangeHolder,
                                                    createDateFromServer(deliveryViewModel.sharedPreferencesHelper.getString("timeServer"))),
                                                showOnTime = deliveryViewModel.isShowOnTime(
                                                    viewModel.timeRangeHolder,
                                                    createDateFromServer(deliveryViewModel.sharedPreferencesHelper.getString("timeServer")))
                                            )
                                        }

                                        else -> checkout
                                    }
                                }?.toMutableList()
                            )
                        }
                }
            }

            basketChanged.observe(viewLifecycleOwner) {
                // An empty basket keeps the previous product IDs, but the sums are still
                // recomputed.
                if (it.isNotEmpty()) {
                    deliveryViewModel.productIDs = deliveryViewModel.getProductIDs(it)
                }

                fillSum()
                setTotalAndDeliverySum(deliveryViewModel.getDeliveryCost(), totalSum)
            }

            checkoutErrorEvent.observe(
                viewLifecycleOwner,
                { },
                {
                    // Error code 455 shows the promo-code dialog, whose callback leaves checkout:
                    // TRUCK goes to delivery home, any other type goes back to the establishment.
                    if (it.errorCode == 455) {
                        templateBeautyDialogHelper.applyPromoCodeErrorDialog(
                            act,
                            it.errorMessage
                        ) {
                            when (this@CheckoutFragment.deliveryViewModel.deliveryType) {
                                DeliveryType.TRUCK -> navigateToDeliveryHome()
                                else -> backToEstablishmentFragment()
                            }
                        }.show(childFragmentManager, "APPLY_PROMO_CODE_DIALOG_TAG")
                    } else {
                        errorHandler.handleAllServerErrors(it, context)
                    }
                    // The confirm button is enabled again on both server and internal errors.
                    binding?.btnConfirmCheckout?.isEnabled = true
                    onCheckoutError(it.errorCode)
                },
                {
                    errorHandler.handleInternalError(it, context)
                    binding?.btnConfirmCheckout?.isEnabled = true
                })

            viewModel.ordersFailEvent.observe(viewLifecycleOwner) {
                errorHandler.handleAllServerErrors(
                    it.peekContent(),
                    context
                )
            }

            checkoutSuccessEvent.observe(viewLifecycleOwner) {
                // Analytics, order reload and completion run once per success event, while the
                // button is enabled on every emission.
                it.contentIfNotHandled?.apply {
                    sendPurchaseAnalyticsEvents()
                    viewModel.loadOrders()
                    deliveryViewModel.createOrderComplete()
                }

                binding?.btnConfirmCheckout?.isEnabled = true
            }

            updateCheckout.observe(viewLifecycleOwner) {
                // Payment-id updates refresh the list for that payment; any other update refreshes
                // service types. Both then revalidate the button.
                if (it is UpdateCheckoutEvent.UpdateByPaymentId)
                    this@CheckoutFragment.updateCheckoutList(PaymentEvent.UpdateCheckout(it.id))
                else
                    updateServiceTypes()

                validateConfirmBtnStatus()
            }


            // The bonus state is updated only when the response says bonuses are not available; a
            // missing response or flag skips it.
            applyPromoCode.observe(viewLifecycleOwner) { state ->
                if (deliveryViewModel.applyPromoCodeResponse?.isBonusPaymentAvailable()
                        ?.toBoolean() == false
                )
                    updateBonusState()
                fillSum()
                loadDeliveryEstimateWithFullSum()
                updatePromoStatus(
                    state,
                    deliveryViewModel.applyPromoCodeResponse?.isBonusPaymentAvailable()
                        ?.toBoolean() == true
                )
            }

            // Online-only payment is chosen only when the first rule of the first client group has
            // the key "only_online_payment".
            currentEstablishmentEvent.observe(viewLifecycleOwner) { establishment ->
                viewModel.createCheckoutList(deliveryType,
                    establishment,
                    sharedViewModel.userData.value?.clientGroups?.firstOrNull()?.rules?.firstOrNull()?.key == "only_online_payment")
                updateDeliveryTimeView(establishment)
            }

            viewModel.apply {
                checkoutTypesListLiveData.observe(
                    viewLifecycleOwner,
                ) {
                    // Without a current establishment the list is not initialised. Bank cards are
                    // requested only if none have been loaded yet.
                    deliveryViewModel.currentEstablishmentEvent.value?.also {
                        initData(it)
                        initACheckoutRv()
                        if (availableBankCard.value == null) this@CheckoutFragment.viewModel.getBankCards()
                        viewModel.isLoading().postValue(false)
                        initAlertDialog()
                    }
                }

                ordersSuccessEvent.observe(viewLifecycleOwner) { deliveries ->
                    deliveries?.firstOrNull()?.id?.also { orderId ->
                        this@CheckoutFragment.binding?.btnConfirmCheckout?.isEnabled = true
                        // The dialog uses the first order's id. Its callback closes the fragment
                        // before showing the send-order dialog.
                        templateBeautyDialogHelper.getOrderConfirmDialog(act) {
                            (activity as Toolbar).closeFragment(null)
                            showSendOrderDialog(orderId)
                        }.show(childFragmentManager, "CheckoutSuccessDialog")
                    }
                }
            }

            deliveryViewModel.user.observe(viewLifecycleOwner) {
                // The adapter is redrawn only when the user has a non-empty warehouse ref.
                if (!it?.wareHouses?.ref.isNullOrEmpty()) {
                    checkoutAdapter?.notifyDataSetChanged()
                }
            }
            viewModel.validAutoPromoCodesResult.observe(
                viewLifecycleOwner,
                {
                    // The first valid auto code is applied. With none, an auto-applied code is
                    // removed, and a code entered by hand is applied again with the hand-entered
                    // list.
                    it.firstOrNull()?.code?.let { code ->
                        deliveryViewModel.applyPromoCode(code, it)
                    } ?: let {
                        with(deliveryViewModel) {
                            applyPromoCodeResponse?.also { apply ->
                                if (apply.isAutocomplete()?.toBoolean() == true) this@CheckoutFragment.removePromoCode() else apply.code?.let { code ->
                                    applyPromoCode(
                                        code,
                                        viewModel.handPromoCodes,
                                        false
                                    )
                                }
                            }
                        }
                    }
                    deliveryViewModel.apply {
                        // Null confirm payloads are ignored. Payment is subscribed and the order
                        // is sent before createOrder runs.
                        onConfirmClick.observe(viewLifecycleOwner) {
                            it ?: return@observe
                            initPaymentSubscription(it)
                            viewModel.sendOrder(
                                spotId,
                                deliveryType,
                                baseContext
                            )
                            createOrder(it)
                        }
                    }
                }
            )

            viewModel.autoPromoCodesResponse.observe(viewLifecycleOwner) { autoPromo ->
                autoPromo?.let {
                    // Auto codes can only be validated against a basket, so a null basket skips
                    // the check.
                    deliveryViewModel.basketChanged.value.takeIf { it != null }?.also {
                        viewModel.getValidAutoPromoCode(
                            deliveryViewModel.deliveryDate.value,
                            deliveryViewModel.deliveryId,
                            autoPromo,
                            it
                        )
                    }
                }
            }

            deliveryViewModel.appliedBonusLiveData.observe(viewLifecycleOwner) {
                // The code is revalidated only when a promo is applied and the first auto code's
                // minimum sum is at least the promo total for the applied bonus.
                if (deliveryViewModel.applyPromoCodeResponse != null &&
                    (deliveryViewModel.applyPromoCode.value as? PromoState.Applied)?.let { promo ->
                        val minSum = promo.validAutoPromoCodes?.firstOrNull()?.minSum
                        val totalSumForPromo = deliveryViewModel.getTotalSumForPromo(
                            it
                        )
                        minSum != null && minSum >= totalSumForPromo
                    } == true
                )
                    getValidPromoCode()
            }

            deliveryViewModel.promoCodeNotValidByProducts.observe(viewLifecycleOwner)
            { error ->
                this@CheckoutFragment.activity?.also { activity ->
                    val text = when (error) {
                        is PromoCodeErrorType.MinSum ->
                            activity.resources.getString(
                                R.string.promo_code_min_order_sum_android,
                                error.code,
                                formatHelper.formatPrice(error.minSum.toDouble())
                            )

                        is PromoCodeErrorType.MaxSum ->
                            activity.resources.getString(
                                R.string.promo_code_max_order_sum_android,
                                error.code,
                                formatHelper.formatPrice(error.maxSum.toDouble())
                            )

                        is PromoCodeErrorType.Default, PromoCodeErrorType.Products -> activity.resources.getString(
                            R.string.no_products_for_promocode
                        )

                        is PromoCodeErrorType.ServerError ->
                            error.message

                        else -> ""
                    }
                    // Error types not matched above still open the dialog, with empty text.
                    showDialog(
                        activity,
                        "unavailablePromoCodeDialogTag",
                        templateBeautyDialogHelper.showErrorPromoCodeNotByProducts(activity, text)
                    )
                }
            }
        }
    }

}
