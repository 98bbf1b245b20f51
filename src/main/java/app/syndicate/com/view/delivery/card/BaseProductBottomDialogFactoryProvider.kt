/*
 * Supplies a ViewModelProvider.Factory as a no-argument function, resolving a lazily held
 * ViewModelStoreOwner on each call and preferring its default factory over the fragment's.
 */
package app.syndicate.com.view.delivery.card

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class BaseProductBottomDialogFactoryProvider(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value initializes the lazy owner on the first call, so invoking this too early
        // forces it then.
        val owner = ownerDelegate.value
        // A safe cast gives null for owners without a default factory, which leads to the fragment
        // fallback.
        val defaultFactoryOwner = owner as? HasDefaultViewModelProviderFactory
        // The owner's factory is tried first, otherwise the fragment's own factory is used
        return defaultFactoryOwner?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
