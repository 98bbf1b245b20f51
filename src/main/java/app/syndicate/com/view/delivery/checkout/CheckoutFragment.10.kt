package app.syndicate.com.view.delivery.checkout

import app.syndicate.com.config.pojos.general.GeneralConfig
import app.syndicate.com.databinding.FragmentCheckoutBinding
import app.syndicate.com.usecases.library.base.fragments.BaseFragment
import app.syndicate.com.utils.ViewFormatHelper
import app.syndicate.com.view.fragments.Toolbar
import app.syndicate.com.viewmodel.CheckoutViewModel
import javax.inject.Inject

// Checkout screen. Its injected helper and config dependencies can also be set from outside
// through their property setters.
class CheckoutFragment : BaseFragment<FragmentCheckoutBinding, CheckoutViewModel>(),
    Toolbar {

    //region ----- Vars-----
    @Inject
    lateinit var formatHelper: ViewFormatHelper

    /**
     * Set by injection or its public setter; reading it before either has run throws
     * UninitializedPropertyAccessException, since lateinit has no default.
     */
    @Inject
    lateinit var generalConfig: GeneralConfig

}
