/*
 * Looks up the provider keyed by the exact class requested and returns the result of its get, cast
 * to T. An unbound class, even a subclass of a bound one, throws IllegalStateException.
 */
package app.syndicate.com.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

/**
 * Creates the view models that AppModule binds by class.
 */
class ViewModelFactory @Inject constructor(
    private val creators: Map<Class<*>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        (creators[modelClass] ?: error("No view model bound for $modelClass")).get() as T
}
