/*
 * Builds five text fields in code from the current viewModel.userAddress, in the order street,
 * house, entrance, floor, apartment. On save it replaces the whole address with a new UserAddress
 * and navigates up. The save handler destructures the values back in that same order, so the field
 * list order must not change.
 */
package app.syndicate.com.view.delivery.checkout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import app.syndicate.com.R
import app.syndicate.com.models.basket.UserAddress
import app.syndicate.com.usecases.library.base.fragments.BaseFragment
import app.syndicate.com.viewmodel.DeliveryViewModel

/**
 * The delivery address of the order: street, house, entrance, floor and apartment, saved into the
 * order (DeliveryViewModel.userAddress). A changed street or house loses the map position.
 */
class DeliveryDestinationFragment : BaseFragment<ViewBinding, DeliveryViewModel>() {

    override fun getViewModelClass() = DeliveryViewModel::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // Read once when the view is made. The save handler compares against this snapshot, not
        // against any later value of userAddress.
        val address = viewModel.userAddress
        val fields = listOf(
            R.string.address_street to address?.street,
            R.string.address_home to address?.home,
            R.string.address_entrance to address?.entrance,
            R.string.address_floor to address?.floor,
            R.string.address_apartments to address?.apartments
        ).map { (hint, value) ->
            AppCompatEditText(context).apply {
                setHint(hint)
                setText(value)
                isSingleLine = true
            }
        }
        val padding = resources.getDimensionPixelSize(R.dimen.default_padding)
        return LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            setBackgroundResource(R.color.background)
            setPadding(padding, padding, padding, padding)
            fields.forEach { addView(it) }
            addView(AppCompatButton(context).apply {
                setText(R.string.save)
                setOnClickListener {
                    // List destructuring takes exactly five components here, in field order. A
                    // blank or whitespace-only field becomes null: "  " trims to "" and is saved
                    // as null.
                    val (street, home, entrance, floor, apartments) = fields.map { it.text?.toString()?.trim()?.ifEmpty { null } }
                    // Both values are compared after trimming, so a street typed as "Main "
                    // against a stored "Main" still counts as the same place and keeps the
                    // coordinates. With no previous address, lat and lng stay null anyway.
                    val isSamePlace = street == address?.street && home == address?.home
                    viewModel.userAddress = UserAddress(street, home, entrance, floor, apartments,
                        address?.lat?.takeIf { isSamePlace }, address?.lng?.takeIf { isSamePlace })
                    findNavController().navigateUp()
                }
            })
        }
    }
}
