/*
 * Carries DataSourceError events and sorts them for a screen through a single observer.
 */
package app.syndicate.com.usecases.library.repository.repository

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.syndicate.com.usecases.library.base.usecases.Event

/**
 * Error events of a backend call. The three-way observe sorts each error once: no connection (no
 * response and an IOException), a server answer with an error status, or anything else.
 */
class ResponseErrorLiveData : MutableLiveData<Event<DataSourceError>>() {

    fun observe(
        owner: LifecycleOwner,
        onConnectionError: () -> Unit,
        onServerError: (DataSourceError) -> Unit,
        onInternalError: (Throwable?) -> Unit
    ) {
        // Each event is read through contentIfNotHandled, so an event already consumed, e.g. one
        // redelivered to a new view, calls nothing.
        observe(owner) { event ->
            val error = event.contentIfNotHandled ?: return@observe
            when {
                // The order matters: any HTTP status wins first, so only errors with code 0 are
                // split by exception type.
                error.errorCode != 0 -> onServerError(error)
                error.exception is java.io.IOException -> onConnectionError()
                else -> onInternalError(error.exception)
            }
        }
    }
}
