/*
 * Shows a bottom sheet, built in code, with one text field and an apply button. Apply trims the
 * text and, if anything is left, posts it as a fragment result and dismisses. An empty or blank
 * entry does nothing and keeps the sheet open. setFragmentResult goes to the parent fragment
 * manager, so the checkout must register its listener there under
 * Constants.REQUEST_PROMO_CODE_KEY.
 */
package app.syndicate.com.view.delivery.checkout.promo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.syndicate.com.Constants
import app.syndicate.com.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Promo code entry: the code typed goes back as result "request_promo_code_key" under
 * "promo_code_key".
 */
class PromoBottomDialog : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val input = AppCompatEditText(context).apply {
            hint = getString(R.string.promo_code_hint)
            isSingleLine = true
        }
        val apply = AppCompatButton(context).apply {
            text = getString(R.string.promo_code_apply)
            setOnClickListener {
                val code = input.text?.toString()?.trim().orEmpty()
                if (code.isNotEmpty()) {
                    setFragmentResult(Constants.REQUEST_PROMO_CODE_KEY, bundleOf(Constants.PROMO_CODE_KEY to code))
                    // The result is stored before dismissing, and the fragment result API delivers
                    // it once the listening fragment is started.
                    dismiss()
                }
            }
        }
        val padding = resources.getDimensionPixelSize(R.dimen.default_padding)
        return LinearLayoutCompat(context).apply {
            orientation = LinearLayoutCompat.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(input)
            addView(apply)
        }
    }
}
