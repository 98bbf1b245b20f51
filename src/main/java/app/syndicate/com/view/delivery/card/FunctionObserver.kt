package app.syndicate.com.view.delivery.card

import androidx.lifecycle.Observer

class FunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }

    // Observers wrapping the same function are treated as equal.
    override fun equals(other: Any?): Boolean =
        other is FunctionObserver && function == other.function

    /**
     * Hashing the wrapped function keeps equal wrappers consistent with equals in hashed
     * collections.
     */
    override fun hashCode(): Int = function.hashCode()
}
