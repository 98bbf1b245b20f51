/*
 * Opens the checkout from the basket of the launched app and drives its rows against the test
 * backend, checking the shown sums, the state of the confirm button and what reaches the server.
 * openCheckout must run first in every test. It sets activity and format, then waits until the
 * user is loaded, the automatic promo code shows as -50 ₴ and confirm is enabled. Rows are always
 * fetched through row, because list updates move and rebind them. Server-side results are read
 * back over HTTP with get.
 */
package app.syndicate.com.view.delivery.checkout

import android.app.AlertDialog.BUTTON_POSITIVE
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.allViews
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import app.syndicate.com.Constants
import app.syndicate.com.R
import app.syndicate.com.config.CountrySettings
import app.syndicate.com.config.pojos.general.CheckoutSection
import app.syndicate.com.config.pojos.general.CheckoutSectionOptions
import app.syndicate.com.currentFragment
import app.syndicate.com.launchApp
import app.syndicate.com.screenTexts
import app.syndicate.com.shown
import app.syndicate.com.models.basket.BasketItem
import app.syndicate.com.models.basket.FullOrderInfo
import app.syndicate.com.models.basket.UserAddress
import app.syndicate.com.models.catalog.product.ProductResponse
import app.syndicate.com.startBackend
import app.syndicate.com.utils.ViewFormatHelper
import app.syndicate.com.view.activity.MainActivity
import app.syndicate.com.view.delivery.checkout.promo.PromoBottomDialog
import app.syndicate.com.view.dialog.TemplateBeautyDialog
import app.syndicate.com.viewmodel.DeliveryViewModel
import app.syndicate.com.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The checkout opened from the basket in MainActivity, against the backend stand-in: Central
 * Kitchen, delivery (minimum 200, price 50) first, Nova Poshta (price 60); basket 705 (745 at old
 * prices); AUTO50 applies itself; the user has 120 of bonuses.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class CheckoutFragmentTest {

    private val backend = startBackend()
    private lateinit var activity: MainActivity
    private lateinit var deliveryViewModel: DeliveryViewModel
    private lateinit var format: ViewFormatHelper

    @After
    fun stop() = backend.stop()

    /**
     * Cast again on each use, so it fails with ClassCastException while another screen is current.
     */
    private val checkout get() = activity.currentFragment as CheckoutFragment
    private val confirm get() = checkout.requireView().findViewById<Button>(R.id.btnConfirmCheckout)
    private fun text(id: Int) = checkout.requireView().findViewById<TextView>(id).text.toString()
    /**
     * Formats with default CountrySettings, so expected sums match the texts the checkout shows.
     */
    private fun price(sum: Double) = format.formatPrice(sum)

    /** The row of type as the list holds it now (a list update may move or replace rows). */
    private fun row(type: Class<out CheckoutType>): View {
        var row: View? = null
        waitUntil {
            val adapter = checkout.checkoutAdapter
            // indexOfFirst gives -1 when no row of the type is listed, and a missing adapter also
            // gives -1; in both cases no holder is found and the wait goes on.
            val index = adapter?.currentList?.indexOfFirst { type.isInstance(it) } ?: -1
            // Scrolling first lets a row that is below the screen get a bound holder.
            val holder = checkout.binding?.checkoutRv?.apply { scrollToPosition(index) }?.findViewHolderForAdapterPosition(index)
            // The view-type check drops a holder that is still bound to another kind of row at
            // that position after the list changed.
            row = holder?.takeIf { it.itemViewType == adapter?.getItemViewType(index) }?.itemView
            row != null
        }
        return row!!
    }

    private fun openCheckout(manualBonusEntry: Boolean = false) {
        activity = launchApp()
        // Replaces the bonus section in place with one built from CheckoutSectionOptions(true).
        // The cast requires the config's list to be mutable, and every other section, nulls
        // included, stays as it is.
        if (manualBonusEntry) (activity.generalConfig.pages.viewsConfig.checkout!!.sections as MutableList<CheckoutSection?>)
            .replaceAll { if (it?.type == "bonus") CheckoutSection("bonus", CheckoutSectionOptions(true)) else it }
        format = ViewFormatHelper(activity, CountrySettings())
        // 705 ₴ is the basket total the checkout must start from.
        waitUntil { "Total: 705 ₴" in screenTexts(activity.window.decorView) }
        // Goes through oneClick so the first tap clears the tap limit.
        oneClick(activity.findViewById(R.id.btnCheckout))
        waitUntil { (activity.currentFragment as? CheckoutFragment)?.checkoutAdapter != null }
        deliveryViewModel = checkout.deliveryViewModel
        // A -50 ₴ promo sum shows that the automatic code was applied before any test step runs.
        waitUntil { deliveryViewModel.user.value != null && text(R.id.tvPromoSum) == "-" + price(50.0) && confirm.isEnabled }
    }

    /** Buttons take one tap per 800 ms of the clock, which starts near zero here. */
    private fun oneClick(view: View) {
        // Advances the main looper's clock by one second, more than the 800 ms limit, and runs
        // whatever became due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    private fun clickServiceType(title: Int) {
        // Taps the service-type radio button whose text equals the given string resource.
        row(DeliveryTypeItem::class.java).findViewById<ViewGroup>(R.id.rgServiceTypes).children
            .first { (it as RadioButton).text == activity.getString(title) }.performClick()
        waitUntil { true }
    }

    private fun enterPromoCode(code: String) {
        row(PromoCode::class.java).findViewById<View>(R.id.tvPromoCode).performClick()
        // Waits until the promo sheet is attached and has a view, because its input is read right
        // after.
        waitUntil { checkout.parentFragmentManager.fragments.any { it is PromoBottomDialog && it.view != null } }
        // The sheet's root holds the code field first and the submit control second.
        val view = checkout.parentFragmentManager.fragments.first { it is PromoBottomDialog }.requireView() as ViewGroup
        (view.getChildAt(0) as EditText).setText(code)
        view.getChildAt(1).performClick()
    }

    /**
     * Searches depth-first for the first NumberPicker under view, and returns null when there is
     * none.
     */
    private fun findWheel(view: View): NumberPicker? =
        view as? NumberPicker ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { findWheel(it) }

    /**
     * Reads an API path from the test backend with the backend's bearer token, so tests can check
     * what the checkout stored on the server.
     */
    private fun get(path: String): String = (URL("${backend.baseUrl}/api/v1/$path").openConnection() as HttpURLConnection).run {
        setRequestProperty("Authorization", "Bearer ${backend.token}")
        inputStream.bufferedReader().readText()
    }

    @Test
    fun confirmedCheckoutCarriesTheShownSumsAndTheCashOrderIsCreated() {
        openCheckout()
        assertEquals("Central Kitchen, 1 Main Street", text(R.id.tvEstablishment))
        // The order sum at old prices, less the products' discounts and the promo code, plus delivery.
        assertEquals(listOf(price(745.0), "-" + price(40.0), "-" + price(90.0), price(50.0), price(705.0)),
            listOf(R.id.tvSumCheckout, R.id.tvDiscountSum, R.id.tvTotalDiscountSum, R.id.tvDeliverySum, R.id.tvTotalSum).map(::text))
        assertTrue("Your bonuses: 120 ₴. This order pays back 5.0%." in screenTexts(row(Bonus::class.java)))

        // "On time" opens the picker; the time taken there shows in the row.
        row(DeliveryTime::class.java).findViewById<View>(R.id.percentTipsFifteenPercent).performClick()
        val picker = ShadowAlertDialog.getLatestAlertDialog()
        // Sets the first wheel found in the picker dialog, then confirms the dialog.
        findWheel(picker.window!!.decorView)!!.value = 3
        picker.getButton(BUTTON_POSITIVE).performClick()
        // Waits until a date is selected and the time row shows it as the view model formats it.
        waitUntil { deliveryViewModel.selectedDeliveryDate?.let { text(R.id.tvDeliveryTime) == deliveryViewModel.formatDeliveryDate(it) } == true }

        // The order the confirm-order screen confirms is checked as the checkout does: without an address, none.
        val address = deliveryViewModel.userAddress
        // With the address cleared, posting onConfirmClick makes the checkout raise its validation
        // dialog; the address is put back before the test goes on.
        deliveryViewModel.userAddress = null
        deliveryViewModel.onConfirmClick.value = Unit
        waitUntil { checkout.childFragmentManager.findFragmentByTag(CheckoutDialogHelper.VALIDATION_DIALOG_TAG) != null }
        deliveryViewModel.userAddress = address

        // Nova Poshta: the branch saved in its dialog is the server's user's; its price shows and is charged.
        clickServiceType(R.string.service_type_nova_poshta)
        row(DeliveryTypeItem::class.java).findViewById<View>(R.id.tvPostOffice).performClick()
        waitUntil { activity.shown<NovaPoshtaDialog>()?.dialog?.isShowing == true }
        // The branch is typed into the dialog's last EditText, then the dialog is confirmed.
        val branch = activity.shown<NovaPoshtaDialog>()!!.dialog as AlertDialog
        branch.window!!.decorView.allViews.filterIsInstance<EditText>().last().setText("np-branch-3")
        branch.getButton(BUTTON_POSITIVE).performClick()
        // Waits until the view model's user holds the typed branch and confirm is enabled again.
        waitUntil { deliveryViewModel.user.value?.wareHouses?.ref == "np-branch-3" && confirm.isEnabled }
        // With this service's 60 ₴ delivery in place of 50 ₴, the total is 745 − 90 + 60 = 715,
        // where the 90 is 40 of product discounts plus 50 of promo code.
        assertEquals(listOf(price(60.0), price(715.0)), listOf(R.id.tvDeliverySum, R.id.tvTotalSum).map(::text))
        assertTrue(checkout.binding!!.llDeliverySum.isShown)

        // Goes through oneClick so this tap is not inside the limit set by the earlier taps.
        oneClick(confirm)
        waitUntil { activity.navController.currentDestination?.id == R.id.confirmOrderFragment }
        // getParcelable(String) is deprecated on newer API levels, and the suppression covers this
        // call.
        @Suppress("DEPRECATION")
        val info = activity.navController.currentBackStackEntry!!.arguments!!.getParcelable<FullOrderInfo>("orderInfo")!!
        // FullOrderInfo carries the same sums, with the 90 total as discount and the promo code as
        // -50; isAsap is false because a time was chosen.
        assertEquals(listOf(price(745.0), "-" + price(90.0), "-" + price(50.0), price(60.0), price(715.0), "Central Kitchen", false,
            deliveryViewModel.formatDeliveryDate(deliveryViewModel.selectedDeliveryDate!!)),
            listOf(info.orderPrice, info.discount, info.promoCode, info.deliveryPrice, info.totalPrice, info.restTitle, info.isAsap, info.time))

        // A cash order: the confirm screen posts onConfirmClick and goes back; the checkout creates it.
        deliveryViewModel.onConfirmClick.postValue(Unit)
        // Posting before navigateUp leaves onConfirmClick pending, and LiveData delivers it once
        // the checkout observes again.
        activity.navController.navigateUp()
        waitUntil { checkout.childFragmentManager.findFragmentByTag(Constants.CHECKOUT_SUCCESS_DIALOG_TAG) != null }
        // The server's order list must show the created order with is_asap false and a total of
        // 715.
        assertTrue(get("delivery/orders").let { it.contains("\"payment_type_id\":1,") && it.contains("\"is_asap\":false") && it.contains("\"total\":715.0,") })
        // The chosen branch was saved on the server's user.
        assertTrue("np-branch-3" in get("user"))
        ((checkout.childFragmentManager.findFragmentByTag(Constants.CHECKOUT_SUCCESS_DIALOG_TAG) as DialogFragment).dialog as AlertDialog)
            .getButton(BUTTON_POSITIVE).performClick()
        // Confirming the success dialog leads back to the basket.
        waitUntil { activity.navController.currentDestination?.id == R.id.basketFragment }
        // The auto code, sent again as the checkout came back, was refused for the emptied basket: quietly.
        assertTrue(activity.supportFragmentManager.run { findFragmentByTag("sendOrderDialog") != null && findFragmentByTag(Constants.UNAVAILABLE_PROMO_CODE_DIALOG_TAG) == null })
    }

    @Test
    fun handEnteredBonusAndPromoCodeChangeTheTotalAndRefusedCodesShowTheirReason() {
        openCheckout(manualBonusEntry = true)
        // A typed bonus is capped at the user's 120; the field shows what is applied.
        val bonus = row(Bonus::class.java).findViewById<EditText>(R.id.etBonusAmount).apply { setText("999") }
        // Keeps the current promo result, so the wait can tell a new result apart by identity.
        val promo = deliveryViewModel.applyPromoCode.value
        bonus.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The auto code is checked again (and applied again) first.
        waitUntil { deliveryViewModel.applyPromoCode.value !== promo && text(R.id.tvTotalSum) == price(585.0) }
        // The field is rewritten with the applied 120.0 in place of the typed 999.
        assertEquals("120.0", row(Bonus::class.java).findViewById<EditText>(R.id.etBonusAmount).text.toString())

        enterPromoCode("WELCOME")
        // WELCOME takes 70 instead of the automatic 50: 585 − 20 = 565.
        waitUntil { text(R.id.tvTotalSum) == price(565.0) }
        assertEquals("-" + price(70.0), text(R.id.tvPromoSum))

        // A typed code the server refuses, known or not, shows its reason.
        for ((code, reason) in listOf("SPRING20" to "Promo code has expired", "NOPE" to "Promo code not found")) {
            // Each refused code shows a TemplateBeautyDialog under
            // UNAVAILABLE_PROMO_CODE_DIALOG_TAG; dismissNow removes it at once, so the next code's
            // dialog is the one found.
            enterPromoCode(code)
            waitUntil { activity.supportFragmentManager.findFragmentByTag(Constants.UNAVAILABLE_PROMO_CODE_DIALOG_TAG) != null }
            val dialog = activity.supportFragmentManager.findFragmentByTag(Constants.UNAVAILABLE_PROMO_CODE_DIALOG_TAG) as TemplateBeautyDialog
            assertEquals(reason, dialog.description)
            dialog.dismissNow()
        }
        // The refused codes leave the total WELCOME produced unchanged.
        assertEquals(price(565.0), text(R.id.tvTotalSum))
    }

    @Test
    fun confirmButtonFollowsTheServiceTypeRules() {
        openCheckout()
        // Without an address, pickup can still be confirmed but delivery cannot.
        deliveryViewModel.userAddress = null
        clickServiceType(R.string.service_type_pickup)
        assertTrue(confirm.isEnabled)
        clickServiceType(R.string.delivery)
        assertFalse(confirm.isEnabled)

        // Below the delivery minimum only pickup can be confirmed, and a banner says the minimum.
        deliveryViewModel.userAddress = UserAddress(street = "Green Street", home = "12")
        // A single 60 ₴ product puts the basket under the 200 ₴ delivery minimum, and
        // basketChanged() makes the checkout recompute from it.
        deliveryViewModel.basketManager.setBasket(listOf(BasketItem(product = ProductResponse(id = 3, price = 60.0))))
        deliveryViewModel.basketChanged()
        clickServiceType(R.string.service_type_pickup)
        assertTrue(confirm.isEnabled)
        // The minimum banner stays hidden while pickup is chosen.
        assertFalse(checkout.binding!!.bottomDeliveryContainerMinimumOrderSum.isShown)
        // AUTO50 takes orders from 300: no auto code holds for this basket.
        assertEquals(emptyList<Any>(), checkout.viewModel.validAutoPromoCodesResult.value)
        clickServiceType(R.string.delivery)
        assertFalse(confirm.isEnabled)
        assertEquals("Minimum order for delivery: 200 ₴", text(R.id.tvMinimumOrderSum))
        assertTrue(checkout.binding!!.bottomDeliveryContainerMinimumOrderSum.isShown)
    }

    @Test
    fun bankCardAddressAndEstablishmentScreensHandTheirChoiceBack() {
        openCheckout()
        row(PaymentMethod::class.java).findViewById<ViewGroup>(R.id.rgPaymentTypes).children
            .first { (it as RadioButton).text == "Online" }.performClick()
        // Choosing online payment shows the bank-card field.
        waitUntil { row(PaymentMethod::class.java).findViewById<View>(R.id.tvBankCard).isShown }
        // Opens a chooser screen from a row, taps the child TextView whose text is the choice, and
        // waits until the checkout is current again with a view.
        fun choose(type: Class<out CheckoutType>, open: Int, choice: String) {
            row(type).findViewById<View>(open).performClick()
            waitUntil { activity.currentFragment?.view?.let { choice in screenTexts(it) } == true }
            (activity.currentFragment!!.requireView() as ViewGroup).children.first { (it as TextView).text == choice }.performClick()
            waitUntil { activity.currentFragment is CheckoutFragment && checkout.view != null }
        }
        // Back from the bank-card screen the checkout reloads its auto codes and applies them again,
        // each answer submitting a list built from the current one: the card is deleted after them.
        val autoCodes = checkout.viewModel.validAutoPromoCodesResult.value
        choose(PaymentMethod::class.java, R.id.tvBankCard, "5555 **** **** 2222")
        // A new auto-code result by identity, together with loading having finished, marks the end
        // of the reload after returning.
        waitUntil { checkout.viewModel.validAutoPromoCodesResult.value !== autoCodes && deliveryViewModel.isLoading().value == false }
        assertEquals("Card 5555 **** **** 2222", (row(PaymentMethod::class.java).findViewById<TextView>(R.id.tvBankCard)).text)
        // A card chosen after removing the shown one is the one paid with (the tap's wait lets the time row's delayed update in first).
        oneClick(row(PaymentMethod::class.java).findViewById(R.id.ivDeleteBankCard))
        // The list is rebuilt with a PaymentMethod that holds no card once the delete has gone
        // through.
        waitUntil { checkout.checkoutAdapter!!.currentList.any { it is PaymentMethod && it.card == null } }
        choose(PaymentMethod::class.java, R.id.tvBankCard, "4444 **** **** 1111")
        assertEquals("Card 4444 **** **** 1111", (row(PaymentMethod::class.java).findViewById<TextView>(R.id.tvBankCard)).text)

        // Opens the address form; the typed street replaces the old one, and house number 12 is
        // kept.
        row(DeliveryTypeItem::class.java).findViewById<View>(R.id.tvAddress).performClick()
        waitUntil { activity.currentFragment is DeliveryDestinationFragment && activity.currentFragment?.view != null }
        val form = activity.currentFragment!!.requireView() as ViewGroup
        (form.getChildAt(0) as EditText).setText("Oak Lane")
        // The form's last child is taken as its save control.
        form.children.last().performClick()
        waitUntil { activity.currentFragment is CheckoutFragment && checkout.view != null }
        assertEquals("Oak Lane, 12", row(DeliveryTypeItem::class.java).findViewById<TextView>(R.id.tvAddress).text)

        // With network delivery another establishment can take the order; the rows are then its own.
        checkout.generalConfig = checkout.generalConfig.copy(deliveryIsNetwork = true)
        choose(DeliveryTypeItem::class.java, R.id.tvEstablishment, "Riverside Corner, 8 River Road")
        // Waits for the establishment row to show the new establishment before the rows are read.
        waitUntil { checkout.view?.findViewById<TextView>(R.id.tvEstablishment)?.text?.toString() == "Riverside Corner, 8 River Road" }
        fun radios(type: Class<out CheckoutType>, group: Int) = row(type).findViewById<ViewGroup>(group).children.map { (it as RadioButton).text.toString() }.toList()
        // The new establishment's rows offer only pickup as a service type, and cash or card
        // terminal as payment.
        assertEquals(listOf("Pickup", "Cash", "Card terminal"),
            radios(DeliveryTypeItem::class.java, R.id.rgServiceTypes) + radios(PaymentMethod::class.java, R.id.rgPaymentTypes))
   }
}
