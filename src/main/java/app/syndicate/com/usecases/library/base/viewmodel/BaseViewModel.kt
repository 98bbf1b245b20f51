/*
 * Shared view model base holding a loading flag, which starts false, and a request state.
 */
package app.syndicate.com.usecases.library.base.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Base of the app's view models: a loading flag for the screen's loader and the state of the
 * request that is running.
 */
abstract class BaseViewModel : ViewModel() {

    enum class LoadingState { IN_PROCESS, COMPLETED }

    private val loading = MutableLiveData(false)

    val loadingState = MutableLiveData<LoadingState>()

    /**
     * Returns the mutable LiveData itself, so callers can both set it and observe it.
     */
    fun isLoading(): MutableLiveData<Boolean> = loading
}
