/*
 * Runs the checkout screen: it builds the order's rows in a CheckoutAdapter, keeps the totals, the
 * delivery cost and the confirm button up to date, and passes the order to the view models. Data
 * flows from currentEstablishmentEvent into createCheckoutList, whose checkoutTypesListLiveData
 * leads to initCheckoutRv. Row taps come back through checkoutClickEvent, and most changes map the
 * adapter's currentList into copies and submit it again. Delivery type, payment, bonus, promo
 * response and delivery date live on the activity-scoped DeliveryViewModel and are read by most
 * methods, so fillSum, setTotalAndDeliverySum and validateConfirmBtnStatus run again after each
 * change. The view models must be set in onCreate before setObservers runs in onViewCreated, and
 * the keyboard listener built in onCreateView is attached only between onResume and onPause.
 */
package app.syndicate.com.view.delivery.checkout

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.syndicate.com.Constants
import app.syndicate.com.MainNavigationDirections
import app.syndicate.com.R
import app.syndicate.com.config.pojos.general.GeneralConfig
import app.syndicate.com.databinding.FragmentCheckoutBinding
import app.syndicate.com.databinding.ToolbarBinding
import app.syndicate.com.models.DeliveryType
import app.syndicate.com.models.PaymentMethodType
import app.syndicate.com.models.bankcards.BankCardsResponse
import app.syndicate.com.models.delivery_system.ClientAddressModel
import app.syndicate.com.models.delivery_system.DeliverySystemForEstimateRequest
import app.syndicate.com.models.establishment.EstablishmentDeliveryObject
import app.syndicate.com.models.establishment.Period
import app.syndicate.com.models.formatCurrency
import app.syndicate.com.repository.analytics.facebook.FacebookAnalyticsLogger
import app.syndicate.com.repository.analytics.firebase.FirebaseAnalyticsLogger
import app.syndicate.com.ui.screens.establishmentdetails.WorkTimeType
import app.syndicate.com.usecases.library.base.fragments.BaseFragment
import app.syndicate.com.usecases.library.base.usecases.setOnOneClickListener
import app.syndicate.com.usecases.library.base.util.safeNavigate
import app.syndicate.com.usecases.library.base.util.toBoolean
import app.syndicate.com.usecases.library.base.viewmodel.BaseViewModel
import app.syndicate.com.usecases.library.customviews.SpaceItemDivider
import app.syndicate.com.usecases.library.customviews.profile.Validator
import app.syndicate.com.usecases.library.repository.network.launchSafe
import app.syndicate.com.utils.ViewFormatHelper
import app.syndicate.com.utils.getKey
import app.syndicate.com.utils.isCyrillic
import app.syndicate.com.view.activity.MainActivity
import app.syndicate.com.view.delivery.checkout.payment.PaymentEvent
import app.syndicate.com.view.delivery.checkout.payment.PaymentMethodsType
import app.syndicate.com.view.delivery.checkout.payment.UpdateCheckoutEvent
import app.syndicate.com.view.delivery.checkout.promo.PromoState
import app.syndicate.com.view.delivery.checkout.timepicker.DeliveryTimePickerBuilder
import app.syndicate.com.view.delivery.checkout.timepicker.WorkTimeRange
import app.syndicate.com.view.delivery.checkout.timepicker.calendar
import app.syndicate.com.view.delivery.checkout.timepicker.createDateFromServer
import app.syndicate.com.view.delivery.checkout.timepicker.dateFromTimeString
import app.syndicate.com.view.delivery.checkout.timepicker.isInRange
import app.syndicate.com.view.delivery.checkout.timepicker.offsetMinutes
import app.syndicate.com.view.delivery.navigateTo
import app.syndicate.com.view.dialog.DialogBuilder
import app.syndicate.com.view.dialog.TemplateBeautyDialog
import app.syndicate.com.view.fragments.Toolbar
import app.syndicate.com.viewmodel.ChangeValidationStatus
import app.syndicate.com.viewmodel.CheckoutViewModel
import app.syndicate.com.viewmodel.DeliveryViewModel
import app.syndicate.com.viewmodel.SharedViewModel
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.internal.ViewUtils
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import kotlin.math.abs

// Checkout screen. Its injected helper and config dependencies can also be set from outside
// through their property setters.
@Suppress("DEPRECATION")
class CheckoutFragment : BaseFragment<FragmentCheckoutBinding, CheckoutViewModel>(FragmentCheckoutBinding::inflate), Toolbar {

    //region ----- Vars-----
    @Inject
    lateinit var firebaseAnalyticsLogger: FirebaseAnalyticsLogger
    /**
     * Together with the Firebase logger above, receives the begin-checkout event from
     * onViewCreated and the order-complete event once a checkout success is handled; both are
     * skipped when the basket is empty.
     */
    @Inject
    lateinit var facebookAnalyticsLogger: FacebookAnalyticsLogger
    /**
     * Formats every price, discount, bonus and promo amount shown on the screen and rounds the
     * total; the same instance is also handed to CheckoutAdapter.
     */
    @Inject
    lateinit var formatHelper: ViewFormatHelper

    /**
     * Supplies the delivery time step and rounding settings, the callback default, the rush hour
     * and blackout alert settings, the geocoding check and the network flag that gates changing
     * establishment.
     */
    @Inject
    lateinit var generalConfig: GeneralConfig

    /**
     * Holds the rows shown in the checkout list. It is kept on the fragment rather than the view,
     * so a recreated view can reattach the same adapter in initCheckoutRv. It is nulled when
     * another establishment is chosen, so the next initCheckoutRv builds a fresh one.
     */
    var checkoutAdapter: CheckoutAdapter? = null

    /**
     * Taken from the activity scope in onCreate, so delivery type, payment, bonus, promo and date
     * state is shared with other screens and outlives this fragment's view.
     */
    lateinit var deliveryViewModel: DeliveryViewModel
    /**
     * Also activity-scoped; it is read only for the client group rule that decides whether payment
     * is online-only.
     */
    private lateinit var sharedViewModel: SharedViewModel
    /**
     * Builder of the open time picker. It is kept so that updateTimeRange can move the picker's
     * bounds and so the picker can be closed when the time elements change or the view is
     * destroyed; it is cleared after a date is picked.
     */
    private var timePickerDialog: SingleDateAndTimePickerDialog.Builder? = null

    /**
     * Set for 800 ms after a tap on the address row, so that quick repeated taps navigate only
     * once.
     */
    private var isTransitionInProgress = false

    /**
     * Created in onCreateView, added to the activity container in onResume and removed in onPause,
     * so it only runs while this screen is in front.
     */
    private lateinit var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener

    /**
     * Passes every argument on unchanged to the Toolbar default; onCreateView calls it with only a
     * title and the first right button made visible.
     */
    override fun initToolbar(
        binding: ToolbarBinding,
        title: String?,
        firstRightBtnOnClick: (() -> Unit)?,
        secondRightBtnOnClick: (() -> Unit)?,
        btnOffersOnClick: (() -> Unit)?,
        icStartRes: Int?,
        firstRightBtnIconRes: Int?,
        secondRightBtnIconRes: Int?,
        isFirstRightBtnVisible: Boolean,
        isSecondRightBtnVisible: Boolean,
        isOffersBtnVisible: Boolean,
        firstBtnBadgeMenuItemNumber: Int?,
        secondBtnBadgeMenuItemNumber: Int?,
        btnOffersBadgeNumber: Int?,
        firstBtnMenuItemId: Int
    ) {
        super.initToolbar(
            binding = binding,
            title = title,
            firstRightBtnOnClick = firstRightBtnOnClick,
            secondRightBtnOnClick = secondRightBtnOnClick,
            btnOffersOnClick = btnOffersOnClick,
            icStartRes = icStartRes,
            firstRightBtnIconRes = firstRightBtnIconRes,
            secondRightBtnIconRes = secondRightBtnIconRes,
            isFirstRightBtnVisible = isFirstRightBtnVisible,
            isSecondRightBtnVisible = isSecondRightBtnVisible,
            isOffersBtnVisible = isOffersBtnVisible,
            firstBtnBadgeMenuItemNumber = firstBtnBadgeMenuItemNumber,
            secondBtnBadgeMenuItemNumber = secondBtnBadgeMenuItemNumber,
            btnOffersBadgeNumber = btnOffersBadgeNumber,
            firstBtnMenuItemId = firstBtnMenuItemId
        )
    }

    /**
     * Passes straight through to the Toolbar default without any change.
     */
    override fun setVisibilityFirstRightBtn(state: Int, binding: ToolbarBinding) {
        super.setVisibilityFirstRightBtn(state, binding)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both view models are fetched here, before any result listener or view callback can read
        // them; every later lifecycle method depends on these lateinit fields already being set.
        sharedViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[SharedViewModel::class.java]
        deliveryViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[DeliveryViewModel::class.java]

        // Receives the result from the promo dialog. A code that matches a restaurant auto promo
        // regardless of case, such as "SUMMER" against "summer", is applied with the auto list;
        // any other code is applied with handPromoCodes. A bundle without the key does nothing.
        setFragmentResultListener(Constants.REQUEST_PROMO_CODE_KEY) { _, bundle ->
            val promoCode: String? = bundle.getString(Constants.PROMO_CODE_KEY)

            promoCode?.let {
                // проверяем есть ли промокод в списке того что в ресторане
                val restaurantPromoCodeList = viewModel.validAutoPromoCodesResult.value
                val matchedPromoCode = restaurantPromoCodeList?.find { restaurantPromoCode ->
                    restaurantPromoCode?.code?.lowercase() == it.lowercase()
                }
                if(matchedPromoCode != null && restaurantPromoCodeList != null) {
                    deliveryViewModel.applyPromoCode(it, viewModel.validAutoPromoCodesResult.value)
                } else {
                    // просим применить ручной промокод
                    deliveryViewModel.applyPromoCode(it, viewModel.handPromoCodes)
                }


            }
        }

        setFragmentResultListener(Constants.CHANGE_ESTABLISHMENT_KEY) { _, bundle ->
            val establishmentId = bundle.getInt(Constants.CHANGE_ESTABLISHMENT_KEY)
            // The rows are built again, for the new establishment.
            checkoutAdapter = null
            // The new id is stored on the shared view model; initCheckoutRv later compares
            // changeEstablishmentId with the current establishment's id to decide whether to
            // refresh the list.
            deliveryViewModel.setChangeEstablishmentId(establishmentId)
        }

        // The typed getParcelable exists from API 33 onwards. Older versions use the deprecated
        // call with a safe cast, so a missing or foreign value gives null and is ignored.
        setFragmentResultListener(Constants.CHOOSE_BANK_CARD_KEY) { _, bundle ->
            val bankCard = if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable(Constants.CHOOSE_BANK_CARD_KEY, BankCardsResponse::class.java)
            } else bundle.getParcelable(Constants.CHOOSE_BANK_CARD_KEY) as? BankCardsResponse
            bankCard?.let {
                // Setting availableBankCard triggers the observer in setObservers, which writes
                // the card into the PaymentMethod row.
                viewModel.availableBankCard.value = it
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val activityRootView = requireActivity().findViewById<View>(R.id.main_container)
        // Hides the checkout panel while the soft keyboard is open
        keyboardListener = ViewTreeObserver.OnGlobalLayoutListener {
            // The activity container is measured against its root view, and the difference grows
            // when the soft keyboard takes space. For example, a root of 2400 px and a container
            // of 1500 px give 900 px, which is above 200 dp (550 px at density 2.75), so the panel
            // is hidden.
            val heightDiff = activityRootView.rootView.height - activityRootView.height
            binding?.clCheckout?.let {
                it.visibility = if (heightDiff > ViewUtils.dpToPx(requireContext(), 200)){
                    View.GONE
                } else View.VISIBLE
            }
        }
        binding?.checkoutToolbar?.let {
            initToolbar(
                binding = it,
                title = resources.getString(R.string.confirm_nav_title),
                isFirstRightBtnVisible = true
            )
        }
        return binding?.root
    }

    /**
     * Shows dialogs through the MainActivity fragment manager, so the context passed in must be
     * that activity. If a DialogFragment with the same tag is already present, the new dialog is
     * dropped, which keeps repeated events from stacking identical dialogs.
     */
    private fun showDialog(context: Context, fragmentDialogTag: String, dialog: TemplateBeautyDialog) {
        val fragmentManager: FragmentManager = (context as MainActivity).supportFragmentManager
        val fragmentDialogFragment: Fragment? = fragmentManager.findFragmentByTag(fragmentDialogTag)
        if (fragmentDialogFragment != null &&
            fragmentDialogFragment is DialogFragment
        ) {
            return
        }

        dialog.show(fragmentManager, fragmentDialogTag)
    }

    override fun onStart() {
        super.onStart()

        // The delivery date job is started with the current timeRangeHolder, which can still be
        // null here; updateDeliveryTimeView starts it again with a freshly built range, and
        // onPause stops it.
        deliveryViewModel.startDeliveryDateJob(viewModel.timeRangeHolder)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading stays on until checkoutTypesListLiveData delivers rows for a known
        // establishment, or until initCheckoutRv reattaches a kept adapter; either of these posts
        // false.
        viewModel.isLoading().postValue(true)

        deliveryViewModel.listenEstablishmentChanges()
        deliveryViewModel.validateUserData() // проверяем данные пользователя

        setObservers()

        // The confirm button does not call confirmOrder. It requests full order info, disables
        // itself and opens the confirmation screen with the current orderInfo; when orderInfo is
        // still null, no screen is opened. The checkout success and error observers enable the
        // button again.
        binding?.btnConfirmCheckout?.setOnOneClickListener {
            lifecycleScope.launchSafe { }
            deliveryViewModel.getFullOrderInfo() // Получаем полную на сервере
            binding?.btnConfirmCheckout?.isEnabled = false
            (deliveryViewModel.orderInfo.value)?.let {
                findNavController().safeNavigate(
                    CheckoutFragmentDirections.actionCheckoutFragmentToConfirmOrderFragment(
                        it
                    )
                )
            }
        }

        // Sent once each time the view is created, and only when the basket is not empty.
        sendBeginCheckoutAnalyticsEvents()

    }

    /**
     * Chooses which courier rules dialog to show. With a rush hour window and the server time
     * inside it, blackout on shows a combined delay and blackout message, and blackout off shows
     * the delay text alone. Outside the window, only blackout on shows the blackout text. A null
     * blackout flag shows nothing in any case.
     */
    private fun initAlertDialog() {
        if (deliveryViewModel.isShowDialogAlert) return
        // The flag lives on the activity-scoped view model and is set before any other check, so
        // this logic runs only once even though checkoutTypesListLiveData can emit many times.
        deliveryViewModel.isShowDialogAlert = true
        val safeContext = context ?: return
        val deliveryDelay = safeContext.resources.getString(R.string.delivery_delay)
        val blackoutWarning = safeContext.resources.getString(R.string.blackout_warning)
        val from = generalConfig.showRushHourAlert?.from
        val to = generalConfig.showRushHourAlert?.to
        // Without a rush hour window only the blackout warning can apply
        if (from == null || to == null) {
            if (generalConfig.isShowBlackoutAlert == true) {
                val couriersRulesDialog =
                    templateBeautyDialogHelper.showCourierRules(safeContext, blackoutWarning)
                showDialog(safeContext, Constants.COURIERS_RULES_DIALOG_TAG, couriersRulesDialog)
            }
            return
        }

        // The from and to time strings are placed on the server's date, and the server time is
        // read again from the "timeServer" preference for each of the three dates.
        val fromDate = createDateFromServer(deliveryViewModel.sharedPreferencesHelper.getString("timeServer")).dateFromTimeString(
            from
        )
        val toDate = createDateFromServer(deliveryViewModel.sharedPreferencesHelper.getString("timeServer")).dateFromTimeString(
            to
        )

        val serverDate = createDateFromServer(
            deliveryViewModel.sharedPreferencesHelper.getString("timeServer")
        )

        if (generalConfig.isShowBlackoutAlert == true && serverDate.isInRange(fromDate, toDate)) {
            val alertMessage = String.format(
                safeContext.resources.getString(R.string.alert_checkout_dialog),
                deliveryDelay,
                blackoutWarning
            )
            val couriersRulesDialog =
                templateBeautyDialogHelper.showCourierRules(safeContext, alertMessage)
            showDialog(safeContext, Constants.COURIERS_RULES_DIALOG_TAG, couriersRulesDialog)
        } else if (generalConfig.isShowBlackoutAlert == false && serverDate.isInRange(
                fromDate,
                toDate
            )
        ) {
            val couriersRulesDialog =
                templateBeautyDialogHelper.showCourierRules(safeContext, deliveryDelay)
            showDialog(safeContext, Constants.COURIERS_RULES_DIALOG_TAG, couriersRulesDialog)
        } else if (generalConfig.isShowBlackoutAlert == true && !serverDate.isInRange(
                fromDate,
                toDate
            )
        ) {
            val couriersRulesDialog =
                templateBeautyDialogHelper.showCourierRules(safeContext, blackoutWarning)
            showDialog(safeContext, Constants.COURIERS_RULES_DIALOG_TAG, couriersRulesDialog)
        }
    }

    /**
     * Fills in defaults only where the shared view model has none yet, so earlier choices survive
     * repeated list emissions. Callback follows the config, or false when unset. Payment takes the
     * type, id and system of the establishment's first payment type; with no payment types, all
     * three stay null.
     */
    private fun initData(establishment: EstablishmentDeliveryObject) {
        if (deliveryViewModel.isCallback == null) {
            val isEnabled = generalConfig.pages.viewsConfig.delivery?.callback ?: false
            deliveryViewModel.isCallback = isEnabled
        }
        if (deliveryViewModel.paymentType == null) {
            deliveryViewModel.paymentType = establishment.paymentTypes?.firstOrNull()?.paymentType
            deliveryViewModel.paymentId = establishment.paymentTypes?.firstOrNull()?.id
            deliveryViewModel.paymentSystem = establishment.paymentTypes?.firstOrNull()?.paymentSystem
        }
    }

    /**
     * Called from the onConfirmClick observer. For delivery-like types and for pickup, a time
     * range marked not ready opens the service-not-available dialog instead of ordering. A null
     * timeRangeHolder does not block the order, because null == false is false.
     */
    fun confirmOrder() {
        if (deliveryViewModel.isDelivery() || deliveryViewModel.isGlovo() || deliveryViewModel.isDeliverySystem()) {
            if (viewModel.timeRangeHolder?.isTimeRangeReady == false) {
                showServiceNotAvailableDialog(WorkTimeType.Delivery)
                return
            }
        }

        if (deliveryViewModel.isPickup()) {
            if (viewModel.timeRangeHolder?.isTimeRangeReady == false) {
                showServiceNotAvailableDialog(WorkTimeType.Pickup)
                return
            }
        }

        // Disabled here and enabled again by the checkout success or error observers.
        binding?.btnConfirmCheckout?.isEnabled = false
        val list = this.checkoutAdapter?.currentList
        val times = viewModel.timeRangeHolder?.times

        // The current rows, the picker times, the change-required flag and the custom comment are
        // all handed to onConfirmClicked; the comment is null when the fragment has no context.
        val changeRequired = (viewModel.isChangeRequired(generalConfig))
        val customComment = context?.resources?.getString(R.string.custom_comment_order_utm_table)
        deliveryViewModel.onConfirmClicked(list, times, changeRequired, customComment)
    }

    /**
     * Applies only when no payment type is chosen yet for isDelivery or isGlovo orders whose
     * establishment's first payment type is CASH. In that case the selected type is taken, falling
     * back to the first one; all other cases leave paymentType null. The confirm button is
     * validated again either way.
     */
    private fun changeValidation() {
        if (deliveryViewModel.paymentType == null) {
            if (deliveryViewModel.isDelivery() || deliveryViewModel.isGlovo()) {
                val type = deliveryViewModel.currentEstablishmentEvent.value?.paymentTypes?.first()?.paymentType
                if (type == PaymentMethodType.CASH) {
                    deliveryViewModel.paymentType = deliveryViewModel.currentEstablishmentEvent.value?.paymentTypes?.firstOrNull { it.isSelected }?.paymentType ?: deliveryViewModel.currentEstablishmentEvent.value?.paymentTypes?.first()?.paymentType
                }
            }
        }
        validateConfirmBtnStatus()
    }

    // Connects the live data of the delivery and checkout view models to the screen.
    private fun setObservers() {
        // The observers need the activity to show dialogs; without an activity, none of them is
        // set up.
        val act = activity ?: return

        deliveryViewModel.apply {
            // A successful estimate stores its fare id and shows its first price as the delivery
            // cost next to the current total.
            loadingDataDeliverySystemEstimate.observe(viewLifecycleOwner) {
                it?.also {
                    this@CheckoutFragment.apply {
                        deliveryViewModel.fareId = it.fareId
                        setTotalAndDeliverySum(it.prices?.firstPrice, deliveryViewModel.totalSum)
                    }
                }
            }

            // peekContent reads the error without marking it as handled. The button is enabled,
            // the loading block is lifted and the delivery sum is shown as "-".
            loadingErrorDeliverySystemEstimate.observe(viewLifecycleOwner) {
                updateConfirmBtnStatus(true)
                updateEnableViewsWhenDeliverySystem(false)
                setTotalAndDeliverySum(null, deliveryViewModel.totalSum)
                errorHandler.handleAllServerErrors(it.peekContent(), context)
            }

            // While the state is IN_PROCESS, confirming and touching the list are blocked and the
            // animation is shown. Any other state, including null, lifts the block, but only UKLON
            // runs the full validation again.
            loadingState.observe(viewLifecycleOwner) { state: BaseViewModel.LoadingState? ->
                if (state == BaseViewModel.LoadingState.IN_PROCESS) {
                    updateConfirmBtnStatus(false)
                    updateEnableViewsWhenDeliverySystem(true)
                    return@observe
                }
                updateEnableViewsWhenDeliverySystem(false)
                if (deliveryViewModel.deliveryType == DeliveryType.UKLON) validateConfirmBtnStatus()
            }
        }

        viewModel.apply {
            // Each PaymentMethod row gets the chosen card and is replaced by a copy, while other
            // rows pass through unchanged. Before the adapter exists, nothing happens.
            availableBankCard.observe(viewLifecycleOwner) {
                it?.also {
                    checkoutAdapter?.apply {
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
            // contentIfNotHandled yields a status only once, so the same status does not open the
            // dialog twice; null and OK are ignored.
            changeValidation.observe(viewLifecycleOwner) { event ->
                val state = event.contentIfNotHandled

                if (state != null && state != ChangeValidationStatus.OK) {
                    validateConfirmBtnStatus()
                    CheckoutDialogHelper(this@CheckoutFragment).showValidationStatusDialog(state)
                }
            }

            // The row is rebuilt only when a DeliveryTime row exists and its text differs from the
            // newly formatted date, so date emissions that do not change the shown time submit
            // nothing. When the text does change, the time range is refreshed and the asap and
            // on-time flags are recomputed against the server time.
            deliveryDate.observe(viewLifecycleOwner) {
                it?.run {
                    val currentList = checkoutAdapter?.currentList
                    currentList?.firstOrNull { checkout -> checkout is DeliveryTime }
                        ?.takeIf { checkout -> (checkout as DeliveryTime).deliveryTime != deliveryViewModel.formatDeliveryDate(this) }
                        ?.apply {
                            updateTimeRange()
                            checkoutAdapter?.submitList(
                                checkoutAdapter?.currentList?.map { checkout ->
                                    when (checkout) {
                                        is DeliveryTime -> {
                                            checkout.copy(
                                                deliveryTime = deliveryViewModel.formatDeliveryDate(
                                                    it
                                                ),
                                                isShowAsap = deliveryViewModel.isShowAsap(
                                                    viewModel.timeRangeHolder,
                                                    createDateFromServer(deliveryViewModel.sharedPreferencesHelper.getString("timeServer"))),
                                                isShowOnTime = deliveryViewModel.isShowOnTime(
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

            // Product IDs are kept from the last non-empty basket, while sums and delivery cost
            // are refreshed for every basket, including an empty one.
            basketChanged.observe(viewLifecycleOwner) {
                if (it.isNotEmpty()) {
                    deliveryViewModel.productIDs = deliveryViewModel.getProductIDs(it)
                }

                fillSum()
                setTotalAndDeliverySum(deliveryViewModel.getDeliveryCost(), totalSum)
            }

            // Of the three lambdas, the first is empty, the second handles server errors and the
            // third handles internal errors; the second and third both enable the confirm button
            // again.
            checkoutErrorEvent.observe(
                viewLifecycleOwner,
                { },
                {
                    // For this error code, the dialog's action leaves checkout: TRUCK orders go to
                    // a freshly loaded basket, and all other delivery types pop back to
                    // basketFragment.
                    if (it.errorCode == Constants.TEMPORARILY_UNABLE_PARAMS_ERROR) {
                        templateBeautyDialogHelper.applyPromoCodeErrorDialog(
                            act,
                            it.errorMessage
                        ) {
                            when (this@CheckoutFragment.deliveryViewModel.deliveryType) {
                                DeliveryType.TRUCK -> navigateToDeliveryHome()
                                else -> backToEstablishmentFragment()
                            }
                        }.show(childFragmentManager, Constants.APPLY_PROMO_CODE_DIALOG_TAG)
                    } else {
                        errorHandler.handleAllServerErrors(it, context)
                    }
                    binding?.btnConfirmCheckout?.isEnabled = true
                    // onCheckoutError reloads the basket only for DATA_VALIDATION_ERROR.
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

            // contentIfNotHandled runs the analytics, the order reload and createOrderComplete
            // once per success. loadOrders feeds ordersSuccessEvent below, which shows the
            // confirmation. The button is enabled on every emission.
            checkoutSuccessEvent.observe(viewLifecycleOwner) {
                it.contentIfNotHandled?.apply {
                    sendPurchaseAnalyticsEvents()
                    viewModel.loadOrders()
                    deliveryViewModel.createOrderComplete()
                }

                binding?.btnConfirmCheckout?.isEnabled = true
            }

            // A payment id event rewrites the payment rows, and any other event resubmits a copy
            // of the rows so that they are bound again; validation runs after both.
            updateCheckout.observe(viewLifecycleOwner) {
                if (it is UpdateCheckoutEvent.UpdateByPaymentId)
                    this@CheckoutFragment.updateCheckoutList(PaymentEvent.UpdateCheckout(it.id))
                else
                    updateServiceTypes()

                validateConfirmBtnStatus()
            }


            // The bonus is reset only when the response explicitly says bonus payment is false.
            // The Bonus row is marked available only when that value is explicitly true, so a
            // missing response or flag leaves the bonus amount as it is but marks the row
            // unavailable.
            applyPromoCode.observe(viewLifecycleOwner) { state ->
                if (deliveryViewModel.applyPromoCodeResponse?.isBonusPaymentAvailable
                        ?.toBoolean() == false
                )
                    updateBonusState()
                fillSum()
                loadDeliveryEstimateWithFullSum()
                updatePromoStatus(
                    state,
                    deliveryViewModel.applyPromoCodeResponse?.isBonusPaymentAvailable
                        ?.toBoolean() == true
                )
            }

            // Every establishment emission rebuilds the row list. Online-only payment is chosen
            // when the first rule of the user's first client group has the key
            // "only_online_payment". The time view is then rebuilt for the new establishment.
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
                    // This work waits until an establishment is known, and an emission before that
                    // is dropped. Bank cards are fetched only when no card is chosen yet.
                    deliveryViewModel.currentEstablishmentEvent.value?.also {
                        initData(it)
                        initCheckoutRv()
                        if (availableBankCard.value == null) this@CheckoutFragment.viewModel.getBankCards()
                        viewModel.isLoading().postValue(false)
                        initAlertDialog()
                    }
                }

                // Only the first order's id is used, and a null or empty list shows nothing. The
                // dialog's action closes this screen through the activity before the sent dialog
                // is shown.
                ordersSuccessEvent.observe(viewLifecycleOwner) { deliveries ->
                    deliveries?.firstOrNull()?.id?.also { orderId ->
                        this@CheckoutFragment.binding?.btnConfirmCheckout?.isEnabled = true
                        templateBeautyDialogHelper.getOrderConfirmDialog(act) {
                            (activity as Toolbar).closeFragment(null)
                            showSendOrderDialog(orderId)
                        }.show(childFragmentManager, Constants.CHECKOUT_SUCCESS_DIALOG_TAG)
                    }
                }
            }

            deliveryViewModel.user.observe(viewLifecycleOwner) {
                if (!it?.wareHouses?.ref.isNullOrEmpty()) {
                    checkoutAdapter?.notifyDataSetChanged()
                }
            }
            viewModel.validAutoPromoCodesResult.observe(
                viewLifecycleOwner,
                {
                    // The first valid auto code is applied with the whole list. When no code is
                    // valid, an applied autocomplete promo is removed, and a manual one is applied
                    // again against handPromoCodes with false as the third argument; with no
                    // applied promo, nothing happens.
                    it.firstOrNull()?.code?.let { code ->
                        deliveryViewModel.applyPromoCode(code, it)
                    } ?: let {
                        with(deliveryViewModel) {
                            applyPromoCodeResponse?.also { appliedPromo ->
                                if (appliedPromo.isAutocomplete?.toBoolean() == true) this@CheckoutFragment.removePromoCode() else appliedPromo.code?.let { code ->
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
                        // is sent before confirmOrder checks and creates it.
                        onConfirmClick.observe(viewLifecycleOwner) {
                            it ?: return@observe
                            initPaymentSubscription(it)
                            viewModel.sendOrder(
                                spotId,
                                deliveryType,
                                baseContext
                            )
                            confirmOrder()
                        }
                    }
                }
            )

            // Auto codes are checked against the basket only once the basket has a value; the
            // delivery date passed along may still be null.
            viewModel.autoPromoCodesResponse.observe(viewLifecycleOwner) { autoPromo ->
                autoPromo?.let {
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

            // Promo validation runs again when a promo is applied and the minimum sum of its first
            // valid auto code is at least the promo total computed from the new bonus. For
            // example, a minSum of 500 and a total of 450 trigger it; equal values trigger it too.
            deliveryViewModel.appliedBonusLiveData.observe(viewLifecycleOwner) {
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

            // Each error type is mapped to a message, and MinSum and MaxSum include the code and
            // the formatted limit. Any other type gives empty text, and the dialog is still shown,
            // at most once per tag.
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
                    showDialog(
                        activity,
                        Constants.UNAVAILABLE_PROMO_CODE_DIALOG_TAG,
                        templateBeautyDialogHelper.showErrorPromoCodeNotByProducts(activity, text)
                    )
                }
            }
        }
    }

    /**
     * Clears the bonus amount and its switch on the shared view model; callers recompute the sums
     * afterwards.
     */
    private fun updateBonusState() {
        deliveryViewModel.bonusAmount = 0.0
        deliveryViewModel.bonusSwitchChecked = false
    }

    /**
     * ListAdapter ignores a submit of the same list instance, so a new ArrayList holding the same
     * rows forces a diff; an empty list is left alone.
     */
    private fun updateServiceTypes() = checkoutAdapter?.currentList?.let { list ->
        if (list.isNotEmpty()) checkoutAdapter?.submitList(ArrayList(list))
    }

    /**
     * Only PaymentMethod rows change: they take the event's payment id and the current delivery
     * type. The when over PaymentEvent has a single branch, UpdateCheckout.
     */
    private fun updateCheckoutList(event: PaymentEvent) {
        val newList = checkoutAdapter?.currentList?.map {
            when (it) {
                is PaymentMethod -> it.copy(
                    paymentId = when (event) {
                        is PaymentEvent.UpdateCheckout -> event.paymentId
                    },
                    deliveryType = deliveryViewModel.deliveryType
                )
                else -> it
            }
        }?.toMutableList()
        checkoutAdapter?.submitList(newList)
    }

    /**
     * For the Bonus row, when manual entry is explicitly off and a bonus is already in use, the
     * bonus is raised to the maximum: a bonus of 20 with a maximum of 120 becomes 120. A null
     * manualBonusEntry does not count as off. Sums and delivery cost are refreshed, then the row
     * takes the current user bonuses, the maximum and the establishment's percent.
     */
    private fun updateCheckoutBonusHolder() {
        val newList = checkoutAdapter?.currentList?.map {
            when (it) {
                is Bonus -> {
                    if (it.manualBonusEntry == false && deliveryViewModel.bonusAmount != 0.0) {
                        deliveryViewModel.maxBonusAmountLD.value?.let { max ->
                            deliveryViewModel.bonusAmount = max
                        }
                    }
                    fillSum()
                    val deliverySystemEstimate = deliveryViewModel.getDeliveryCost()
                    setTotalAndDeliverySum(deliverySystemEstimate, deliveryViewModel.totalSum)

                    it.apply {
                        this.userDataBonuses = deliveryViewModel.userDataBonuses.value
                        this.maxBonusAmount = deliveryViewModel.maxBonusAmountLD.value
                        this.bonusPercent = deliveryViewModel.currentEstablishmentEvent.value?.bonus?.percent
                    }.copy()
                }
                else -> it
            }
        }?.toMutableList()
        checkoutAdapter?.submitList(newList)
    }

    /**
     * Refreshes the periods for the current establishment and then moves the picker's bounds to
     * now plus the offset (default 30) plus the step (default 5). For example, 12:02 plus 35 gives
     * 12:37; 37 % 5 is 2, so one step is added, giving 12:42. The step is added once rather than
     * rounding to a multiple.
     */
    private fun updateTimeRange() {
        deliveryViewModel.currentEstablishmentEvent.value?.let {
            viewModel.timeRangeHolder?.updateTimeRange(getPeriods(it))
        }
        val deliveryTimeRange = generalConfig.pages.viewsConfig.delivery?.deliveryTimeRange ?: 5
        var date = Calendar.getInstance().time.offsetMinutes((deliveryViewModel.deliveryTimeOffset ?: 30) + deliveryTimeRange)

        // Push the date forward when its minute is not a multiple of the range step
        if (date.calendar().get(Calendar.MINUTE) % deliveryTimeRange != 0) {
            date = date.offsetMinutes(deliveryTimeRange)
        }
        timePickerDialog?.apply {
            minDateRange(date)
            defaultDate(date)
        }
    }

    /**
     * True when the applied response has no autocomplete flag or there is no response at all, the
     * list contains a PromoCode row, and the active radio button is rbId.
     */
    private fun isNeedApplyAutoPromoCode(activeRb: Int, rbId: Int): Boolean {
        return deliveryViewModel.applyPromoCodeResponse?.isAutocomplete == null &&
                checkoutAdapter?.currentList?.any { it is PromoCode } == true &&
                activeRb == rbId
    }

    private fun updateEnableViewsWhenDeliverySystem(isEnable: Boolean) {
        // Returning true from the touch listener swallows touches on the list
        binding?.checkoutRv?.run {
            // So isEnable true blocks the list and shows the animation, and false restores both.
            setOnTouchListener { _, _ -> isEnable }
        }
        setAnimationVisible(isEnable)
    }

    /**
     * Runs once the current establishment is fetched. The periods are refreshed first; the picker
     * then opens only if the range is ready and the view still exists. A picked date goes to
     * selectDeliveryDate.
     */
    private fun showTimePickerEvent() {
        deliveryViewModel.getCurrentEstab { establishment ->
            val timeRangeHolder = viewModel.timeRangeHolder ?: return@getCurrentEstab
            timeRangeHolder.updateTimeRange(getPeriods(establishment))
            if (!viewModel.timeRangeIsReady) return@getCurrentEstab

            val context = binding?.root?.context
            timePickerDialog = context?.let { context ->
                DeliveryTimePickerBuilder(
                    context,
                    timeRangeHolder,
                    generalConfig
                ).apply {
                    deliveryViewModel.deliveryDate.value?.let {
                        defaultDate(it)
                    }
                    listener { date ->
                        selectDeliveryDate(date)
                    }
                    display()
                }
            }
        }
    }

    /**
     * Takes one of two paths. The first time, with no adapter on the list or in the fragment, it
     * adds the divider, creates the adapter, submits the built rows, resolves a DEFAULT delivery
     * type and then loads the estimate, auto codes, time view and bonus row. When a kept adapter
     * meets a recreated view, or the establishment id changed, the same adapter is reattached and
     * refreshed, and loading is cleared. Otherwise it does nothing.
     */
    private fun initCheckoutRv() {
        changeValidation()
        fillSum()

        // The cutlery categories are copied from the view model's establishment onto the current
        // establishment object.
        deliveryViewModel.currentEstablishmentEvent.value
            ?.cutleryCategories = viewModel.establishment?.cutleryCategories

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

            // setActiveServiceType marks a selected service type, and its delivery type and id are
            // copied to the shared view model. If none is selected, the type stays DEFAULT and
            // deliveryId becomes null, which keeps the confirm button disabled.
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
            // The condition reads as (no adapter on the view and one kept) or
            // (changeEstablishmentId differs from the current id), because && binds tighter than
            // ||. The divider is added only to a RecyclerView without an adapter, so it is not
            // doubled.
            if (binding?.checkoutRv?.adapter == null) {
                binding?.checkoutRv?.addItemDecoration(SpaceItemDivider())
            }
            deliveryViewModel.changeEstablishmentId = null
            binding?.checkoutRv?.adapter = checkoutAdapter
            checkoutAdapter?.submitList(checkoutAdapter?.currentList)
            loadDeliveryEstimateWithFullSum()
            getAutoPromoCodes()
            updateCheckoutBonusHolder()
            viewModel.isLoading().postValue(false)
        }
    }

    private fun navigateToDeliveryDestinationFragment() {
        if (isTransitionInProgress) return
        isTransitionInProgress = true
        view?.postDelayed({ isTransitionInProgress = false }, 800)
        findNavController().navigateTo(
            R.id.action_checkoutFragment_to_deliveryDestinationFragment
        )
    }

    /**
     * Handles every row event coming from CheckoutAdapter. ChangeDeliveryType redoes the time
     * view, sums, payment rows, validation, estimate and promo check with the current date; the
     * other events navigate, toggle views or change the promo and card state. Unknown events are
     * ignored.
     */
    internal fun checkoutClickEvent(e: CheckoutEvent) {
        when (e) {
            is CheckoutEvent.ChangeDeliveryType -> {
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
                activity?.let { activity ->
                    templateBeautyDialogHelper.removePromoCodeDialog(activity) {
                        removePromoCode()
                    }.show(childFragmentManager, "removePromoCodeDialog")
                }
            }

            is CheckoutEvent.ToPromoCodeFragment -> {
                // -1 is passed when neither the establishment event nor the current establishment
                // has an id.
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

            // Clears the card from every PaymentMethod row by giving it an empty BankCard;
            // availableBankCard itself is left unchanged.
            CheckoutEvent.DeleteBankCard -> {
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
                // The typed bonus text is parsed and passed, together with the current delivery
                // date, to promo validation.
                getValidPromoCode(
                    deliveryViewModel.deliveryDate.value,
                    deliveryViewModel.getValidBonusFromString(e.bonusAmount)
                )
            }

            else -> {}
        }
    }

    /**
     * Puts the rows into the New promo state with the bonus available first, then drops the
     * response, so that fillSum removes the promo line and the estimate uses the new sum.
     */
    private fun removePromoCode() {
        updatePromoStatus(
            PromoState.New(),
            true
        )
        deliveryViewModel.applyPromoCodeResponse = null
        fillSum()
        loadDeliveryEstimateWithFullSum()
    }

    /**
     * Payment rows take the new delivery type. NOVA_POSHTA removes the DeliveryTime row; any other
     * type creates a missing one again at its stored index, which is skipped when
     * createDeliveryTime or the index returns null.
     */
    private fun updatePaymentTypes() {
        val newList = checkoutAdapter?.currentList?.map {
            if (it is PaymentMethod) it.copy(deliveryType = deliveryViewModel.deliveryType) else it
        }?.toMutableList()
        val deliveryTime = newList?.firstOrNull { it is DeliveryTime }
        if (deliveryViewModel.deliveryType == DeliveryType.NOVA_POSHTA && deliveryTime != null) newList?.remove(
            deliveryTime)
        if (deliveryViewModel.deliveryType != DeliveryType.NOVA_POSHTA && deliveryTime == null) {
            deliveryViewModel.currentEstablishment?.also { establishment ->
                viewModel.createDeliveryTime(establishment)?.also { deliveryTimeObject ->
                    deliveryTimeObject.index?.also { index -> newList?.add(index, deliveryTimeObject) }
                }
            }
        }
        checkoutAdapter?.submitList(newList) }

    /**
     * PromoCode rows take the state and Bonus rows the availability. A DeliveryTime row is rebuilt
     * only if its text differs from the current date and is otherwise copied as it is, so the
     * adapter receives new instances.
     */
    private fun updatePromoStatus(state: PromoState, isBonusAvailable: Boolean) {
        val newList = checkoutAdapter?.currentList?.map {
            when (it) {
                is PromoCode -> it.copy(promoState = state)
                is Bonus -> it.copy(isBonusAvailable = isBonusAvailable)
                is DeliveryTime -> {
                    val date = deliveryViewModel.deliveryDate.value
                    if (date != null) {
                        (if (it.deliveryTime == deliveryViewModel.formatDeliveryDate(date)) {
                            it.copy()
                        } else {
                            val isShowAsap = deliveryViewModel.isShowAsap(viewModel.timeRangeHolder,
                                createDateFromServer(deliveryViewModel.sharedPreferencesHelper.getString(
                                    "timeServer")))
                            val isShowOnTime = deliveryViewModel.isShowOnTime(viewModel.timeRangeHolder,
                                createDateFromServer(deliveryViewModel.sharedPreferencesHelper.getString(
                                    "timeServer")))
                            it.copy(deliveryTime = deliveryViewModel.formatDeliveryDate(date),
                                isShowAsap = isShowAsap, isShowOnTime = isShowOnTime)
                        }) ?: it.copy()
                    } else it.copy()
                }
                else -> it
            }
        }?.toMutableList()
        checkoutAdapter?.submitList(newList)
    }

    // Enables the confirm button only when the order can be placed with the current delivery settings.
    private fun validateConfirmBtnStatus() {
        // The checks run in order and the first match decides. A DEFAULT type disables the button;
        // the sum, zone and street checks disable it only for delivery-like types; cash with
        // change needs valid change; UKLON enables; NOVA_POSHTA needs complete user data; anything
        // else enables. For example, a sum of 250 against a minimum of 300 disables delivery,
        // while pickup moves on to the next checks.
        if (deliveryViewModel.deliveryType == DeliveryType.DEFAULT) {
            updateConfirmBtnStatus(false)
            return
        }
        if (deliveryViewModel.getSum() < deliveryViewModel.getMinimalOrderSum()) {
            if (deliveryViewModel.isDelivery()) {
                updateConfirmBtnStatus(false)
                return
            }
            if (deliveryViewModel.isGlovo()) {
                updateConfirmBtnStatus(false)
                return
            }
            if (deliveryViewModel.isDeliverySystem()) {
                updateConfirmBtnStatus(false)
                return
            }
        }
        // When isDeliveryZoneValid returns true and geocoding is available, isDelivery, isGlovo
        // and delivery-system orders are disabled.
        if (deliveryViewModel.isDeliveryZoneValid()) if (generalConfig.isGeocodingAvailable()) {
            if (deliveryViewModel.isDelivery()) {
                updateConfirmBtnStatus(false)
                return
            }
            if (deliveryViewModel.isGlovo()) {
                updateConfirmBtnStatus(false)
                return
            }
            if (deliveryViewModel.isDeliverySystem()) {
                updateConfirmBtnStatus(false)
                return
            }
        }
        if (deliveryViewModel.userAddress?.street.isNullOrEmpty()) {
            if (deliveryViewModel.isDelivery()) {
                updateConfirmBtnStatus(false)
                return
            }
            if (deliveryViewModel.isGlovo()) {
                updateConfirmBtnStatus(false)
                return
            }
            if (deliveryViewModel.isDeliverySystem()) {
                updateConfirmBtnStatus(false)
                return
            }
        }
        // With CASH on isDelivery or isGlovo orders where change is required, the button's state
        // depends only on whether the change validates as OK.
        if (deliveryViewModel.paymentType == PaymentMethodType.CASH) if (deliveryViewModel.isDelivery() ||
            deliveryViewModel.isGlovo()) if (viewModel.isChangeRequired(generalConfig)) {
            updateConfirmBtnStatus(deliveryViewModel.changeValidation(deliveryViewModel.getChange()) == ChangeValidationStatus.OK)
            return
        }
        if (deliveryViewModel.deliveryType == DeliveryType.UKLON) {
            updateConfirmBtnStatus(true)
            return
        }
        if (deliveryViewModel.deliveryType == DeliveryType.NOVA_POSHTA) {
            // Enabled only when city and warehouse refs are present, both names pass
            // validateNameNovaPost and are Cyrillic, the phone is set and a deliveryId exists; any
            // one missing disables the button.
            updateConfirmBtnStatus(!(deliveryViewModel.user.value?.city?.ref.isNullOrEmpty() ||
                    deliveryViewModel.user.value?.wareHouses?.ref.isNullOrEmpty() ||
                    !Validator().validateNameNovaPost(deliveryViewModel.user.value?.name) ||
                    !Validator().validateNameNovaPost(deliveryViewModel.user.value?.lastName) ||
                    deliveryViewModel.user.value?.phone.isNullOrEmpty() ||
                    deliveryViewModel.deliveryId == null ||
                    deliveryViewModel.user.value?.name?.isCyrillic() != true ||
                    deliveryViewModel.user.value?.lastName?.isCyrillic() != true))
            return
        } else updateConfirmBtnStatus(true)
    }

    /**
     * DRIVE_IN ignores state: the button is enabled exactly when the stored "carNumber" validates.
     */
    private fun updateConfirmBtnStatus(state: Boolean) {
        when (deliveryViewModel.deliveryType) {
            DeliveryType.DRIVE_IN -> {
                binding?.btnConfirmCheckout?.isEnabled =
                    deliveryViewModel.isValidCarNumber(deliveryViewModel.sharedPreferencesHelper.getString("carNumber"))
            }

            else -> {
                binding?.btnConfirmCheckout?.isEnabled = state
            }
        }
    }

    private fun updateDeliveryTimeView(establishment: EstablishmentDeliveryObject) {
        if (deliveryViewModel.deliveryType == DeliveryType.DEFAULT) return

        // Each call builds a new WorkTimeRange, with an offset of 30 and a step of 5 minutes when
        // these are unset, and uses delivery or pickup hours according to the type.
        val timeOffset = deliveryViewModel.deliveryTimeOffset ?: 30
        val workTimeType =
            if (deliveryViewModel.isDelivery() || deliveryViewModel.isGlovo() || deliveryViewModel.isDeliverySystem()) WorkTimeType.Delivery else WorkTimeType.Pickup

        val periods = getPeriods(establishment)

        viewModel.timeRangeHolder =
            WorkTimeRange(
                periods,
                timeOffset,
                generalConfig.pages.viewsConfig.delivery?.deliveryTimeRange ?: 5,
                workTimeType,
                establishment,
                generalConfig.pages.viewsConfig.delivery?.deliveryTimeNewLogic,
                deliveryViewModel.sharedPreferencesHelper
            )

        val isShowAsapButton =
            deliveryViewModel.isShowAsap(
                viewModel.timeRangeHolder,
                createDateFromServer(
                    deliveryViewModel.sharedPreferencesHelper.getString(
                        "timeServer"
                    )
                )
            )

        val isShowOnTimeButton =
            deliveryViewModel.isShowOnTime(
                viewModel.timeRangeHolder,
                createDateFromServer(
                    deliveryViewModel.sharedPreferencesHelper.getString(
                        "timeServer"
                    )
                )
            )

        // When the range is not ready, the date is cleared and the job stopped. The service dialog
        // appears only once loading has ended and never for NOVA_POSHTA. The flags are still
        // written to the rows.
        if (!viewModel.timeRangeIsReady) {
            deliveryViewModel.deliveryDate.value = null
            if (viewModel.isLoading().value == false) {
                if (deliveryViewModel.deliveryType != DeliveryType.NOVA_POSHTA) showServiceNotAvailableDialog(
                    workTimeType
                )
            }
            setStateTimeElements(
                isShowAsap = isShowAsapButton,
                isShowOnTime = isShowOnTimeButton
            )
            deliveryViewModel.stopDeliveryDateJob()
            return
        }

        setStateTimeElements(
            isShowAsap = isShowAsapButton,
            isShowOnTime = isShowOnTimeButton
        )
        deliveryViewModel.startDeliveryDateJob(viewModel.timeRangeHolder)
    }

    private fun setStateTimeElements(
        isShowAsap: Boolean,
        isShowOnTime: Boolean
    ) {
        // Closes any open picker and, 200 ms later, writes the flags into the DeliveryTime rows;
        // nothing is written if the view is gone or there is no adapter.
        timePickerDialog?.close()
        view?.postDelayed({
            val list = checkoutAdapter?.currentList?.map {
                when (it) {
                    is DeliveryTime -> {
                        it.copy(
                            isShowAsap = isShowAsap,
                            isShowOnTime = isShowOnTime
                        )
                    }

                    else -> it
                }
            }?.toMutableList()
            if (list != null) {
                checkoutAdapter?.submitList(list)
            }
        }, 200)
    }

    private fun getPeriods(establishment: EstablishmentDeliveryObject): ArrayList<Period> {
        // isDelivery, isGlovo and delivery-system orders use delivery hours; anything else uses
        // pickup hours.
        val workTimeType =
            if (deliveryViewModel.isDelivery() || deliveryViewModel.isGlovo() || deliveryViewModel.isDeliverySystem()) WorkTimeType.Delivery else WorkTimeType.Pickup

        return establishment.getWorkTimePeriodsForPicker(workTimeType = workTimeType)
    }

    /**
     * Only UKLON asks for a new estimate. A non-null date becomes selectedDeliveryDate and
     * triggers promo validation again. The picker reference is dropped in every case.
     */
    private fun selectDeliveryDate(date: Date?) {
        date?.let {
            if (deliveryViewModel.deliveryType.name.equals("UKLON", ignoreCase = true)) {
                // Estimate is requested in epoch seconds
                getEstimateOfDeliverySystem(it.time.div(Constants.SECOND))
            }
        }
        date?.let {
            deliveryViewModel.selectedDeliveryDate = it
            getValidPromoCode(it)
        }

        timePickerDialog = null
    }

    /**
     * UKLON, matched by name regardless of case, asks for a fresh estimate at the current delivery
     * date; a null date makes getEstimateOfDeliverySystem skip the request. Other types stop any
     * running estimate job and show the locally computed delivery cost.
     */
    private fun loadDeliveryEstimateWithFullSum() {
        if (deliveryViewModel.deliveryType.name.equals("UKLON", ignoreCase = true)) {
            val timestamp = deliveryViewModel.deliveryDate.value?.time?.div(Constants.SECOND)

            getEstimateOfDeliverySystem(timestamp)
        } else {
            deliveryViewModel.stopDeliverySystemEstimateJob()
            val deliveryPrice = deliveryViewModel.getDeliveryCost()

            setTotalAndDeliverySum(
                deliveryPrice,
                deliveryViewModel.totalSum
            )
        }
    }

    /**
     * Needs the binding; without it nothing is updated, not even orderInfo. The bonus line shows
     * only for a non-zero bonus, and the total discount line only when it is above 0. The
     * formatted values are also copied into orderInfo, which stays null if it was null.
     */
    private fun fillSum() {
        val binding = binding ?: return
        val orderInfo = deliveryViewModel.orderInfo.value

        val formattedBonus = if (deliveryViewModel.bonusAmount == 0.0) null else {
            formatHelper.getFormattedSpentBonus(
                deliveryViewModel.bonusAmount,
                generalConfig.pages.viewsConfig.delivery?.bonusSumRounding
            ).formatCurrency(binding.root.context, formatHelper.countrySettings.currency.getKey())
                .also {
                    binding.tvBonusCheckout.text = it
                }
        }

        binding.llBonus.isVisible = formattedBonus != null

        val formattedSumBasket = formatHelper
            .formatPrice(deliveryViewModel.getSum(isWithDiscount = true))

        val formattedDiscount = formatHelper
            .formatSpentMoney(deliveryViewModel.discountSum)

        val totalDiscountSum = deliveryViewModel.totalDiscountSum
        val formattedTotalDiscount = formatHelper
            .formatSpentMoney(totalDiscountSum)
            .also {
                binding.tvSumCheckout.text = formattedSumBasket
                binding.tvDiscountSum.text = formattedDiscount
                if (totalDiscountSum > 0.0) {
                    binding.tvTotalDiscountSum.text = it
                }
                binding.llTotalDiscountSum.isVisible = totalDiscountSum > 0.0
            }

        // The sign of absoluteSum picks the text: 50 gives promo_minus with 50, and -20 gives
        // promo_plus with 20; 0 also gives promo_plus. A null response or sum sets the text to
        // "0", hides the line and leaves promoCode null.
        val promoCodeSum =
            deliveryViewModel.applyPromoCodeResponse?.absoluteSum?.let { absoluteSum ->
                String.format(
                    resources.getString(
                        if (absoluteSum > 0) {
                            R.string.promo_minus
                        } else {
                            R.string.promo_plus
                        }
                    ),
                    formatHelper.formatPrice(abs(absoluteSum))
                ).also {
                    binding.tvPromoSum.text = it
                }
            } ?: run {
                binding.tvPromoSum.text = "0"
                null
            }

        binding.llPromoSum.isVisible = promoCodeSum != null

        deliveryViewModel.orderInfo.value = orderInfo?.copy(
            orderPrice = formattedSumBasket,
            payedPoints = formattedBonus,
            discount = formattedTotalDiscount,
            promoCode = promoCodeSum
        )
    }

    private fun getEstimateOfDeliverySystem(estimateTime: Long?) {
        // An estimate is requested only when address, time and delivery id are all present and the
        // delivery zone check passes; every other case skips the request and shows no delivery sum.
        if (deliveryViewModel.userAddress?.streetAndHome != null && estimateTime != null && deliveryViewModel.deliveryId != null && !deliveryViewModel.isDeliveryZoneValid()) {
            // Only the street and home text is sent as the client address.
            val clientAddressModel = ClientAddressModel(deliveryViewModel.userAddress?.streetAndHome)
            
            deliveryViewModel.getDeliverySystemEstimate(
                DeliverySystemForEstimateRequest(
                    clientAddress = clientAddressModel,
                    time = estimateTime,
                    deliveryId = deliveryViewModel.deliveryId,
                    establishmentId = deliveryViewModel.establishmentId
                )
            )
        } else {
            setTotalAndDeliverySum(null , deliveryViewModel.totalSum)
        }
    }

    /**
     * A non-null estimate becomes the delivery price through getDeliveryCost, shown on screen and
     * stored in orderInfo; null shows "-" and leaves orderInfo's delivery price unchanged. The
     * total is always rounded with orderSumRounding and stored, and the minimum-sum bar is
     * refreshed afterwards.
     */
    private fun setTotalAndDeliverySum(deliverySystemEstimate: Double?, sum: Double){
        deliverySystemEstimate?.also {

            val deliverySum = formatHelper.formatPrice(deliveryViewModel.getDeliveryCost(deliverySystemEstimate = it))
            binding?.tvDeliverySum?.text = deliverySum
            deliveryViewModel.orderInfo.value =
                deliveryViewModel.orderInfo.value?.copy(deliveryPrice = deliverySum)
        } ?: run {
            binding?.tvDeliverySum?.text = "-"
        }
        val roundedOrderSum =
            formatHelper.roundPrice(sum, generalConfig.pages.viewsConfig.delivery?.orderSumRounding)
        binding?.tvTotalSum?.text = roundedOrderSum
        deliveryViewModel.orderInfo.value =
            deliveryViewModel.orderInfo.value?.copy(totalPrice = roundedOrderSum)
        updateMinimumOrderSum()
    }




    /**
     * Navigates only for network delivery and when the current establishment has an id.
     */
    private fun navigateToChangeEstablishment() {
        if (!generalConfig.deliveryIsNetwork)
            return
        val establishmentId = deliveryViewModel.currentEstablishment?.id
        if (establishmentId != null) {
            val action =
                CheckoutFragmentDirections.actionCheckoutFragmentToChangeEstablishmentFragment(
                    establishmentId
                )
            findNavController().safeNavigate(action)
        }
    }

    // Shows the loading animation in place of the delivery sum while it is visible
    private fun setAnimationVisible(isVisible: Boolean){
        binding?.animationView?.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding?.tvDeliverySum?.visibility = if (isVisible) View.GONE else View.VISIBLE
    }

    /**
     * The bar shows only for delivery-like types below the minimum. The minimum is shown as an
     * Int, so 299.9 appears as 299, and the currency symbol is empty when it is unset.
     */
    private fun updateMinimumOrderSum() {
        val context = context ?: return

        if (deliveryViewModel.getSum() < deliveryViewModel.getMinimalOrderSum() && (deliveryViewModel.isDelivery() || deliveryViewModel.isGlovo() || deliveryViewModel.isDeliverySystem()) ) {
            binding?.tvMinimumOrderSum?.apply {
                text = String.format(
                    context.getString(R.string.order_minimal_delivery),
                    deliveryViewModel.getMinimalOrderSum().toInt(),
                    generalConfig.pages.viewsConfig.country?.currencySymbol ?: ""
                )
            }
            binding?.bottomDeliveryContainerMinimumOrderSum?.visibility =
                View.VISIBLE
        } else {
            binding?.bottomDeliveryContainerMinimumOrderSum?.visibility =
                View.GONE
        }
    }

    /**
     * The loggers receive the sum from getSum(false), and the view model receives a copy of the
     * basket list.
     */
    private fun sendBeginCheckoutAnalyticsEvents() {
        val basketItems = deliveryViewModel.basketChanged.value
        if (!basketItems.isNullOrEmpty()) {
            firebaseAnalyticsLogger.beginCheckout(basketItems)
            facebookAnalyticsLogger.beginCheckout(basketItems, deliveryViewModel.getSum(false))
            viewModel.beginCheckoutAnalytics(basketItems.toList(),deliveryViewModel.getSum(false), deliveryViewModel.currentEstablishment)
        }
    }

    /**
     * The two loggers use getSum(false), while the view model receives getSum() with its default
     * argument. Missing coordinates become 0.0; the establishment's location is tagged PICKUP and
     * the user's address DELIVERY.
     */
    private fun sendPurchaseAnalyticsEvents() {
        deliveryViewModel.basketChanged.value?.takeIf { it.isNotEmpty() }?.let { basketList ->
            firebaseAnalyticsLogger.orderComplete(
                basketList,
                deliveryViewModel.getSum(false),
                deliveryViewModel.getDeliveryCost(),
                deliveryViewModel.orderIsCreated.value?.id
            )
            facebookAnalyticsLogger.orderComplete(basketList, deliveryViewModel.getSum(false))
            viewModel.orderCompleteAnalytics(
                deliveryViewModel.basketChanged.value?.toList(),
                deliveryViewModel.getSum(),
                deliveryViewModel.getDeliveryCost(),
                deliveryViewModel.currentEstablishment,
                deliveryViewModel.orderIsCreated.value, deliveryViewModel.deliveryDate.value,
                deliveryViewModel.userAddress,
                deliveryViewModel.paymentType,
                deliveryViewModel.applyPromoCodeResponse,
                deliveryViewModel.returnEventGeoField(
                    LatLng(
                        deliveryViewModel.currentEstablishmentEvent.value?.latitudeUi ?: 0.0,
                        deliveryViewModel.currentEstablishmentEvent.value?.longitudeUi ?: 0.0
                    ), DeliveryType.PICKUP
                ),
                deliveryViewModel.returnEventGeoField(
                    LatLng(
                        deliveryViewModel.userAddress?.lat ?: 0.0,
                        deliveryViewModel.userAddress?.lng ?: 0.0
                    ), DeliveryType.DELIVERY
                )
            )
        }
    }

    /**
     * Requests auto promo codes for this single establishment and the basket's product ids; an
     * unknown basket sends an empty list.
     */
    private fun getAutoPromoCodes() {
        viewModel.getAutoPromoCodes(
            listOf(deliveryViewModel.establishmentId),
            deliveryViewModel.basketChanged.value?.map { it.product.id } ?: listOf()
        )
    }

    private fun getValidPromoCode(deliveryTime: Date? = null, bonusAmount: Double = deliveryViewModel.bonusAmount) {
        // Without an explicit time, use the server time, shifted by the delivery offset when one is set
        val deliveryTimeActualOrDefault = deliveryTime ?: deliveryViewModel.deliveryTimeOffset?.let { offset ->
            createDateFromServer(deliveryViewModel.sharedPreferencesHelper.getString("timeServer")).offsetMinutes(offset)
        } ?: createDateFromServer(deliveryViewModel.sharedPreferencesHelper.getString("timeServer"))

        // Validation runs only when both the auto codes and the basket are loaded; otherwise the
        // call does nothing.
        viewModel.autoPromoCodesResponse.value?.let { autoPromoCodes ->
            deliveryViewModel.basketChanged.value?.let {
                viewModel.getValidAutoPromoCode(
                    deliveryTimeActualOrDefault,
                    deliveryViewModel.deliveryId,
                    autoPromoCodes,
                    it
                )
            }
        }
    }

    private fun selectDatePromoCode(deliveryTime: Date?, activeRb: Int) {
        // For R.id.percent the time is the parsed server time shifted by the offset; with no
        // offset or an unparsable time, null is passed and the server-time default applies. Any
        // activeRb matching neither id triggers no check.
        if (isNeedApplyAutoPromoCode(activeRb, R.id.percent)) {
            getValidPromoCode(
                deliveryViewModel.deliveryTimeOffset?.let { offset ->
                    viewModel.parseDate(deliveryViewModel.sharedPreferencesHelper.getString("timeServer"))
                        ?.offsetMinutes(offset)
                }
            )
        } else if (isNeedApplyAutoPromoCode(activeRb, R.id.percentTipsFifteenPercent)) {
            getValidPromoCode(deliveryTime)
        }
    }

    override fun onResume() {
        super.onResume()
        // Looks up the same main_container view as onCreateView and onPause, so that the add here
        // pairs with the remove there.
        requireActivity().findViewById<View>(R.id.main_container).viewTreeObserver.run {
            addOnGlobalLayoutListener(keyboardListener)
        }
    }

    override fun onPause() {
        super.onPause()
        requireActivity().findViewById<View>(R.id.main_container).viewTreeObserver.run {
            removeOnGlobalLayoutListener(keyboardListener)
        }
        // Also stops the delivery date job, which onStart starts again.
        deliveryViewModel.stopDeliveryDateJob()
    }

    private fun showServiceNotAvailableDialog(workTimeType: WorkTimeType) {
        // Needs the current establishment as the dialog argument; without it, no dialog opens.
        deliveryViewModel.currentEstablishmentEvent.value?.let {
            findNavController().safeNavigate(
                CheckoutFragmentDirections.actionCheckoutFragmentToServiceNotAvailableDialog(
                    it, workTimeType
                )
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes an open picker so that it does not stay on screen after the view is gone.
        timePickerDialog?.close()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Если промокод был, проверяем на автокомплит и удаляем его
        deliveryViewModel.applyPromoCodeResponse?.let { promo ->
            promo.isAutocomplete?.let {
                // An autocomplete flag of false is cleared to null, so isNeedApplyAutoPromoCode
                // later treats the promo as unset; a flag of true removes the promo, and a null
                // flag keeps it.
                if (!it.toBoolean()) promo.isAutocomplete = null
                else removePromoCode()
            }
        }
        // View model data is cleared and the timer stopped; the bonus is also reset when any
        // checkout section enables manual bonus entry.
        deliveryViewModel.clearAllDataAndStopTimer()
        if (generalConfig.pages.viewsConfig.checkout?.sections
                ?.any { it?.options?.manualBonusEntry == true } == true
        ) {
            deliveryViewModel.bonusAmount = 0.0
        }
    }

    /**
     * Tells BaseFragment which view model class backs viewModel.
     */
    override fun getViewModelClass(): Class<CheckoutViewModel> {
        return CheckoutViewModel::class.java
    }

    /** Leaves the checkout for the start of delivery: the basket, loaded again. */
    private fun navigateToDeliveryHome() {
        findNavController().safeNavigate(MainNavigationDirections.toBasketFragment(true))
    }

    /** Leaves the checkout for the screen it came from, the establishment's basket. */
    private fun backToEstablishmentFragment() {
        findNavController().popBackStack(R.id.basketFragment, false)
    }

    /** An order refused over its data may be about products that changed: the basket is loaded again. */
    private fun onCheckoutError(errorCode: Int) {
        if (errorCode == Constants.DATA_VALIDATION_ERROR) deliveryViewModel.loadBasket()
    }

    /** Tells that order orderId was sent; shown by the activity, so it outlives this screen. */
    private fun showSendOrderDialog(orderId: Long) {
        val act = activity ?: return
        // The fixed "sendOrderDialog" tag means a second call while the dialog is shown adds
        // nothing; the order id fills order_sent_message.
        showDialog(act, "sendOrderDialog", DialogBuilder(DialogBuilder.DialogType.SMALL).getDialog()
            .title(act.getString(R.string.order_sent_title))
            .description(act.getString(R.string.order_sent_message, orderId))
            .onOkBtnText(act.getString(R.string.ok))
            .build())
    }
}
