/*
 * Delivers each set value once by pairing a pending flag with a wrapping observer.
 */
package app.syndicate.com.usecases.library.base.usecases

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * LiveData that delivers each new value once, so an observer attached later does not get the old
 * value again; value still reads the last one set.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) {
            // Only the first observer to run clears the flag, so with several observers the others
            // get nothing for that value.
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        }
    }

    /**
     * postValue also ends in this setValue on the main thread, so posted values are marked pending
     * too.
     */
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
