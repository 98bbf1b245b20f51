/*
 * Checks the generated view bindings against their layouts. The first test inflates each binding
 * in a themed host activity and confirms that every listed field is the root or lies under it. It
 * then checks that an included layout is exposed as a nested binding whose root carries the
 * include's id. The second test binds an unrelated layout and expects the error that names the
 * first required id it cannot find.
 */
package app.syndicate.com.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import app.syndicate.com.R
import app.syndicate.com.hostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    @Test
    fun everyBindingInflatesAndBindsItsLayout() {
        // Inflating through the host activity applies the app theme, which layouts that use theme
        // attributes need.
        val inflater = LayoutInflater.from(hostActivity())
        // each binding with views that must be the root itself or sit inside it
        val table: List<Pair<ViewBinding, List<View>>> = listOf(
            HeaderCatalogDeliveryInfoBinding.inflate(inflater).run { this to listOf(headerInfoDelivery, catalogHeaderTimeTv1) },
            HeaderCategoryBinding.inflate(inflater).run { this to listOf(root) },
            IncreaseDecreaseViewBinding.inflate(inflater).run { this to listOf(incrDecrViewCountTv, incrDecrViewPlusIv) },
            ItemAutopromocodeInformationBinding.inflate(inflater).run { this to listOf(tvInformationAutoPromoCode) },
            ItemBasketBinding.inflate(inflater).run { this to listOf(srlContent, basketContainer, itemCatalogContentBlockQuantity, ivDelete) },
            ItemBonusBinding.inflate(inflater).run { this to listOf(bonusInfoContainer, containerBonusSwitch.switchBonus, containerBonusMaxButton.btnBonusMax) },
            ItemCallbackBinding.inflate(inflater).run { this to listOf(clCallback, switchCall, tvTitle) },
            ItemHowReferralWorksBinding.inflate(inflater).run { this to listOf(tvDescription, bottomLine) },
            MoneyboxHeaderBinding.inflate(inflater).run { this to listOf(root) },
            MoneyboxListItemBinding.inflate(inflater).run { this to listOf(moneyBoxItem, moneyBoxGroup, moneyBoxProgressHorizontal) },
            MoneyboxQrDialogBinding.inflate(inflater).run { this to listOf(cvQrcode, moneyBoxDialogOkBtn) },
            OrderDetailsItemBinding.inflate(inflater).run { this to listOf(dishesContainer, dotsOrderDetailsItem) },
            OrderHistoryTransactionItemBinding.inflate(inflater).run { this to listOf(fragmentRoomProperties, orderHistoryItemTvSum) },
            OrderItemBinding.inflate(inflater).run { this to listOf(fragmentRoomProperties, divider, sumBonusTransaction) },
            PlayercountItemBinding.inflate(inflater).run { this to listOf(playercountItemTv) },
        )

        for ((binding, views) in table) {
            views.forEach { view ->
                assertTrue(binding.javaClass.simpleName, view === binding.root || view.isInside(binding.root))
            }
        }
        // an <include> is bound through its own binding, on the root that carries the include's id
        val bonus = table[5].first as ItemBonusBinding
        assertEquals(R.id.containerBonusSwitch, bonus.containerBonusSwitch.root.id)
        // assertSame requires the very same object: the view found by id in the outer tree must be
        // the nested binding's root.
        assertSame(bonus.root.findViewById<View>(R.id.containerBonusMaxButton), bonus.containerBonusMaxButton.root)
    }

    @Test
    fun bindingALayoutWithoutTheViewsNamesTheFirstMissingId() {
        val other = PlayercountItemBinding.inflate(LayoutInflater.from(hostActivity())).root

        // bind does not inflate anything. It looks the views up in the given tree, so an unrelated
        // layout fails at the first required id that is absent.
        val error = assertThrows(NullPointerException::class.java) { ItemCallbackBinding.bind(other) }
        // The message carries the full resource name, package and id together.
        assertEquals("Missing required view with ID: app.syndicate.com:id/switchCall", error.message)
    }

    private fun View.isInside(root: View): Boolean =
        generateSequence(parent as? View) { it.parent as? View }.any { it === root }
}
