/*
 * Watches the sheet's state and, only once it becomes hidden, restores the basket product's
 * modifications through the dialog's view model and then dismisses the dialog.
 */
package app.syndicate.com.view.delivery.card

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetStateCallback(private val dialog: BaseProductBottomDialog) : BottomSheetBehavior.BottomSheetCallback() {
    /**
     * Slide progress is ignored; only state changes matter.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            dialog.productViewModel.restoreModificationsForBasketProduct()
            dialog.dismiss()
        }
    }
}
