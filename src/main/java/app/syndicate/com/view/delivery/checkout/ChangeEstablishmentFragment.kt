package app.syndicate.com.view.delivery.checkout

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
import app.syndicate.com.network.interactors.RestaurantRemoteInteractor
import app.syndicate.com.usecases.library.repository.network.launchSafe
import javax.inject.Inject

/**
 * The establishments the order can go to; the one tapped goes back as result
 * "changeEstablishmentId". The current one (argument establishmentId) is marked.
 */
class ChangeEstablishmentFragment : Fragment() {

    @Inject
    lateinit var remoteInteractor: RestaurantRemoteInteractor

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
            addView(AppCompatTextView(context).apply { setText(R.string.change_establishment_title) })
            list = this
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val currentId = arguments?.getInt(ESTABLISHMENT_ID_ARG)
        val padding = resources.getDimensionPixelSize(R.dimen.default_padding)
        viewLifecycleOwner.lifecycleScope.launchSafe {
            remoteInteractor.getDeliveryEstablishmentsById(emptyList()).getResultSafe({ establishments ->
                establishments.forEach { establishment ->
                    list?.addView(AppCompatTextView(requireContext()).apply {
                        text = getString(R.string.checkout_establishment, establishment.description.title.orEmpty(),
                            establishment.description.address.orEmpty())
                        isSelected = establishment.id == currentId
                        setTextColor(resources.getColor(if (isSelected) R.color.accent else R.color.text, null))
                        setPadding(0, padding, 0, padding)
                        setOnClickListener {
                            setFragmentResult(CHANGE_ESTABLISHMENT_KEY, bundleOf(CHANGE_ESTABLISHMENT_KEY to establishment.id))
                            findNavController().navigateUp()
                        }
                    })
                }
            }, {})
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        list = null
    }

    companion object {
        const val ESTABLISHMENT_ID_ARG = "establishmentId"
        const val CHANGE_ESTABLISHMENT_KEY = "changeEstablishmentId"
    }
}
