/*
 * Two JSON assets are parsed into singleton config objects. One OkHttpClient adds headers to every
 * request and records the server time from every response. One Retrofit on top of that client
 * creates each service interface on demand. Each view model is put into a class-keyed map that
 * ViewModelFactory reads when a screen asks for one.
 */
package app.syndicate.com.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.syndicate.com.Constants;
import app.syndicate.com.config.CountrySettings;
import app.syndicate.com.config.pojos.general.GeneralConfig;
import app.syndicate.com.network.api_services.ApiDeliveryService;
import app.syndicate.com.network.api_services.ApiNewsService;
import app.syndicate.com.network.api_services.ApiRestaurantService;
import app.syndicate.com.network.api_services.ApiTransactionsService;
import app.syndicate.com.network.api_services.ApiUserDataService;
import app.syndicate.com.repository.sharedprefs.SharedPreferencesHelper;
import app.syndicate.com.viewmodel.CheckoutViewModel;
import app.syndicate.com.viewmodel.DeliveryViewModel;
import app.syndicate.com.viewmodel.ProductViewModel;
import app.syndicate.com.viewmodel.SharedViewModel;
import app.syndicate.com.viewmodel.BasketViewModel;
import app.syndicate.com.viewmodel.NewsViewModel;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;

import javax.inject.Singleton;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import dagger.multibindings.Multibinds;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * What the component cannot build from @Inject constructors: the configuration read from the
 * assets, the backend services and the view models by class.
 */
@Module
public abstract class AppModule {

    /**
     * Anything that asks for ViewModelProvider.Factory gets the map-backed ViewModelFactory.
     */
    @Binds
    abstract ViewModelProvider.Factory viewModelFactory(ViewModelFactory factory);

    /**
     * Declares the map so it exists even with no entries. Dagger also offers it as a map of
     * providers, which is the form ViewModelFactory takes.
     */
    @Multibinds
    abstract Map<Class<?>, ViewModel> viewModels();

    @Binds
    @IntoMap
    @ClassKey(DeliveryViewModel.class)
    abstract ViewModel deliveryViewModel(DeliveryViewModel viewModel);

    @Binds
    @IntoMap
    @ClassKey(ProductViewModel.class)
    abstract ViewModel productViewModel(ProductViewModel viewModel);

    @Binds @IntoMap @ClassKey(CheckoutViewModel.class) abstract ViewModel checkoutViewModel(CheckoutViewModel vm);

    @Binds @IntoMap @ClassKey(SharedViewModel.class) abstract ViewModel sharedViewModel(SharedViewModel vm);
    @Binds
    @IntoMap
    @ClassKey(BasketViewModel.class)
    abstract ViewModel basketViewModel(BasketViewModel viewModel);

    @Provides
    @Singleton
    static GeneralConfig generalConfig(Context context) {
        return readAsset(context, "general_config.json", GeneralConfig.class);
    }

    @Provides
    @Singleton
    static CountrySettings countrySettings(Context context) {
        return readAsset(context, "country_settings.json", CountrySettings.class);
    }

    /**
     * Sends the user's token and keeps the server time that every answer carries.
     */
    @Provides
    @Singleton
    static OkHttpClient okHttpClient(SharedPreferencesHelper preferences) {
        // The interceptor runs on every call, so the token is read fresh each time and a login or
        // logout takes effect without rebuilding the client.
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            // header replaces any value of the same name the request already had, so every call
            // goes out with this content type.
            Request.Builder request = chain.request().newBuilder()
                    .header(Constants.CONTENT_TYPE_TAG, Constants.CONTENT_TYPE_NAME);
            String token = preferences.getLoginPrefs().getToken();
            // With no stored token, the request goes out without an Authorization header.
            if (token != null) {
                request.header("Authorization", "Bearer " + token);
            }
            Response response = chain.proceed(request.build());
            String serverTime = response.header(Constants.SERVER_TIME_HEADER);
            // Each response carrying the header overwrites the stored time; responses without it
            // leave the old value.
            if (serverTime != null) {
                preferences.putString("timeServer", serverTime);
            }
            return response;
        }).build();
    }

    /**
     * Built on first use, so a Constants.baseUrl set before then is the one used.
     */
    @Provides
    @Singleton
    static Retrofit retrofit(OkHttpClient client) {
        // Retrofit rejects a base URL that does not end in a slash. The added slash turns a base
        // ending in /api into /api/, so relative service paths resolve under it instead of
        // replacing api.
        return new Retrofit.Builder()
                .baseUrl(Constants.INSTANCE.getBaseUrl() + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    @Provides
    static ApiRestaurantService apiRestaurantService(Retrofit retrofit) {
        // This provider is not scoped, so each injection gets a new service proxy, all sharing the
        // one Retrofit and client.
        return retrofit.create(ApiRestaurantService.class);
    }

    @Provides
    static ApiUserDataService apiUserDataService(Retrofit retrofit) {
        return retrofit.create(ApiUserDataService.class);
    }

    @Provides
    static ApiDeliveryService apiDeliveryService(Retrofit retrofit) {
        return retrofit.create(ApiDeliveryService.class);
    }

    @Provides
    static ApiNewsService apiNewsService(Retrofit retrofit) {
        return retrofit.create(ApiNewsService.class);
    }

    @Binds
    @IntoMap
    @ClassKey(NewsViewModel.class)
    abstract ViewModel newsViewModel(NewsViewModel vm);

    @Provides
    static ApiTransactionsService apiTransactionsService(Retrofit retrofit) {
        return retrofit.create(ApiTransactionsService.class);
    }

    private static <T> T readAsset(Context context, String name, Class<T> type) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(name))) {
            // Gson fills fields by name from the JSON. Malformed JSON throws an unchecked
            // exception that is not caught here.
            return new Gson().fromJson(reader, type);
        } catch (IOException e) {
            // Any read failure, including a missing file, surfaces as this unchecked exception
            // when the config is first requested.
            throw new IllegalStateException("Missing asset " + name, e);
        }
    }
}
