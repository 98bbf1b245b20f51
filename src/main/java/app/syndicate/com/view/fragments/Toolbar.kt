/*
 * Gives any screen that implements it a default method that fills the shared toolbar layout. The
 * bar has a title, a start button that navigates up, two icon buttons and a text offers button,
 * each with a numbered badge. Every listener and visibility is set again on each call, so calling
 * initToolbar again fully reconfigures the bar.
 */
package app.syndicate.com.view.fragments

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import app.syndicate.com.R
import app.syndicate.com.databinding.ToolbarBinding

/**
 * A screen's top bar: title, start (back) button, two right buttons and an offers button, each
 * right button with an optional badge count. A null click leaves a button inert.
 */
interface Toolbar {

    fun initToolbar(
        binding: ToolbarBinding,
        title: String? = null,
        firstRightBtnOnClick: (() -> Unit)? = null,
        secondRightBtnOnClick: (() -> Unit)? = null,
        btnOffersOnClick: (() -> Unit)? = null,
        icStartRes: Int? = R.drawable.ic_back,
        firstRightBtnIconRes: Int? = null,
        secondRightBtnIconRes: Int? = null,
        isFirstRightBtnVisible: Boolean = false,
        isSecondRightBtnVisible: Boolean = false,
        isOffersBtnVisible: Boolean = false,
        firstBtnBadgeMenuItemNumber: Int? = null,
        secondBtnBadgeMenuItemNumber: Int? = null,
        btnOffersBadgeNumber: Int? = null,
        firstBtnMenuItemId: Int = View.NO_ID
    ) {
        binding.tvToolbarTitle.text = title
        // Passing a null icStartRes hides the start button; the default is the back icon.
        binding.ivToolbarStart.visibility = if (icStartRes == null) View.GONE else View.VISIBLE
        icStartRes?.let { binding.ivToolbarStart.setImageResource(it) }
        // The start button always navigates up in the NavController found from the clicked view,
        // and no parameter replaces this action.
        binding.ivToolbarStart.setOnClickListener { it.findNavController().navigateUp() }

        firstRightBtnIconRes?.let { binding.ivToolbarFirstRight.setImageResource(it) }
        // The listener is set even when the callback is null, so a visible button without a
        // callback takes taps and does nothing.
        binding.ivToolbarFirstRight.setOnClickListener { firstRightBtnOnClick?.invoke() }
        // Visibility goes through setVisibilityFirstRightBtn, which a screen can call later to
        // show or hide this button alone.
        setVisibilityFirstRightBtn(if (isFirstRightBtnVisible) View.VISIBLE else View.GONE, binding)
        // The badge's visibility is decided once, from the flag passed here. A later
        // setVisibilityFirstRightBtn call does not update the badge.
        setBadge(binding.tvToolbarFirstBadge, firstBtnBadgeMenuItemNumber, isFirstRightBtnVisible)

        secondRightBtnIconRes?.let { binding.ivToolbarSecondRight.setImageResource(it) }
        binding.ivToolbarSecondRight.setOnClickListener { secondRightBtnOnClick?.invoke() }
        binding.ivToolbarSecondRight.visibility = if (isSecondRightBtnVisible) View.VISIBLE else View.GONE
        setBadge(binding.tvToolbarSecondBadge, secondBtnBadgeMenuItemNumber, isSecondRightBtnVisible)

        binding.tvToolbarOffers.setOnClickListener { btnOffersOnClick?.invoke() }
        binding.tvToolbarOffers.visibility = if (isOffersBtnVisible) View.VISIBLE else View.GONE
        setBadge(binding.tvToolbarOffersBadge, btnOffersBadgeNumber, isOffersBtnVisible)
    }

    fun setVisibilityFirstRightBtn(state: Int, binding: ToolbarBinding) {
        binding.ivToolbarFirstRight.visibility = state
    }

    /**
     * Closes the given screen, or the one on top when null.
     */
    fun closeFragment(fragment: Fragment?) {}

    private fun setBadge(badge: android.widget.TextView, number: Int?, isButtonVisible: Boolean) {
        badge.text = number?.toString()
        // A badge shows only for a visible button and a positive count. For example, number 3 on a
        // visible button shows "3", while 0, a negative count or null hides the badge (its text is
        // still set).
        badge.visibility = if (isButtonVisible && number != null && number > 0) View.VISIBLE else View.GONE
    }
}
