/*
 * Loads the signed-in user once, as soon as the view model is built, and hands it to every screen
 * through one LiveData. The same load also writes the user's phone into the login preferences,
 * where other readers find it.
 */
package app.syndicate.com.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.syndicate.com.model.network.dtos.UserDataObjectResponse
import app.syndicate.com.network.interactors.RestaurantRemoteInteractor
import app.syndicate.com.repository.sharedprefs.SharedPreferencesHelper
import app.syndicate.com.usecases.library.base.viewmodel.BaseViewModel
import app.syndicate.com.usecases.library.repository.network.launchSafe
import javax.inject.Inject

/**
 * State the activity's screens share: the signed-in user, loaded when the first screen asks for
 * this view model (a guest has none).
 */
class SharedViewModel @Inject constructor(
    remoteInteractor: RestaurantRemoteInteractor,
    sharedPreferencesHelper: SharedPreferencesHelper
) : BaseViewModel() {

    /**
     * Stays null until the fetch succeeds. A failed fetch also leaves it null, because the error
     * handler passed to getResultSafe does nothing.
     */
    val userData = MutableLiveData<UserDataObjectResponse?>()

    init {
        viewModelScope.launchSafe {
            remoteInteractor.getUserData().getResultSafe({
                userData.value = it
                // The Measurement Protocol events name the user by this phone.
                sharedPreferencesHelper.loginPrefs.phone = it.phone
            }, {})
        }
    }
}
