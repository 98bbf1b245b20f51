package app.syndicate.com.view.delivery.checkout.bankcards

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.syndicate.com.App
import app.syndicate.com.R
import app.syndicate.com.network.interactors.DeliveryRemoteInteractor
import app.syndicate.com.usecases.library.repository.network.launchSafe
import javax.inject.Inject

/**
 * The user's saved bank cards. With isChooseCard, tapping a card sends it back as result
 * "chooseBankCard" and closes the list.
 */
class BankCardsFragment : Fragment() {

    @Inject
    lateinit var deliveryRemoteInteractor: DeliveryRemoteInteractor

    private var list: LinearLayoutCompat? = null

    override fun onAttach(context: Context) {
        App.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val padding = resources.getDimensionPixelSize(R.dimen.default_padding)
        return LinearLayoutCompat(requireContext()).apply {
            orientation = LinearLayoutCompat.VERTICAL
            setBackgroundResource(R.color.background)
            setPadding(padding, padding, padding, padding)
            addView(AppCompatTextView(context).apply { setText(R.string.bank_cards_title) })
            list = this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val isChooseCard = arguments?.getBoolean(CHOOSE_CARD_ARG) == true
        viewLifecycleOwner.lifecycleScope.launchSafe {
            deliveryRemoteInteractor.getBankCards().getResultSafe({ cards ->
                if (cards.isEmpty()) addRow(getString(R.string.bank_cards_empty)) {}
                cards.forEach { card ->
                    addRow(card.cardMask.orEmpty()) {
                        if (isChooseCard) {
                            setFragmentResult(CHOOSE_BANK_CARD_KEY, bundleOf(CHOOSE_BANK_CARD_KEY to card))
                            findNavController().navigateUp()
                        }
                    }
                }
            }, { addRow(it.peekContent().errorMessage) {} })
        }
    }

    private fun addRow(text: String, onClick: () -> Unit) {
        val padding = resources.getDimensionPixelSize(R.dimen.default_padding)
        list?.addView(AppCompatTextView(requireContext()).apply {
            this.text = text
            setPadding(0, padding, 0, padding)
            setOnClickListener { onClick() }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        list = null
    }

    companion object {
        const val CHOOSE_CARD_ARG = "isChooseCard"
        const val CHOOSE_BANK_CARD_KEY = "chooseBankCard"
    }
}
