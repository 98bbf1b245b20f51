package app.syndicate.com.usecases.library.customviews.profile

import app.syndicate.com.Constants

/**
 * Input checks of the profile and delivery forms.
 */
class Validator {
    /**
     * A Nova Poshta recipient name: Cyrillic letters, apostrophe or dash only.
     */
    fun validateNameNovaPost(name: String?): Boolean =
        !name.isNullOrBlank() && Regex(Constants.CYRILLIC_PATTERN).matches(name)
}
