/*
 * Loads the user's bank cards when the view is created and shows each card mask as a
 * ChoiceListFragment row. The request runs in the view lifecycle scope, so it stops with the view.
 * Without the choose flag the rows still appear, but a tap does nothing. An empty list shows one
 * text row, and a failed request shows its error message as a row.
 */
package app.syndicate.com.view.delivery.checkout.bankcards

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.syndicate.com.Constants
import app.syndicate.com.R
import app.syndicate.com.network.interactors.DeliveryRemoteInteractor
import app.syndicate.com.usecases.library.repository.network.launchSafe
import app.syndicate.com.view.delivery.checkout.ChoiceListFragment
import javax.inject.Inject

/**
 * The user's saved bank cards. With isChooseCard, tapping a card sends it back as result
 * "chooseBankCard" and closes the list.
 */
class BankCardsFragment : ChoiceListFragment(R.string.bank_cards_title) {

    @Inject
    lateinit var deliveryRemoteInteractor: DeliveryRemoteInteractor

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val isChooseCard = arguments?.getBoolean(CHOOSE_CARD_ARG) == true
        viewLifecycleOwner.lifecycleScope.launchSafe {
            deliveryRemoteInteractor.getBankCards().getResultSafe({ cards ->
                if (cards.isEmpty()) addRow(getString(R.string.bank_cards_empty))
                cards.forEach { card -> addRow(card.cardMask.orEmpty()) { if (isChooseCard) choose(Constants.CHOOSE_BANK_CARD_KEY, card) } }
            }, { addRow(it.peekContent().errorMessage) })
        }
    }

    companion object {
        const val CHOOSE_CARD_ARG = "isChooseCard"
    }
}
