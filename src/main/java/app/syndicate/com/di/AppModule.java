package app.syndicate.com.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.syndicate.com.config.CountrySettings;
import app.syndicate.com.config.pojos.general.GeneralConfig;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;

import javax.inject.Singleton;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.Multibinds;

/**
 * What the component cannot build from @Inject constructors: the configuration read from the
 * assets, the backend services and the view models by class.
 */
@Module
public abstract class AppModule {

    @Binds
    abstract ViewModelProvider.Factory viewModelFactory(ViewModelFactory factory);

    @Multibinds
    abstract Map<Class<?>, ViewModel> viewModels();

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

    private static <T> T readAsset(Context context, String name, Class<T> type) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(name))) {
            return new Gson().fromJson(reader, type);
        } catch (IOException e) {
            throw new IllegalStateException("Missing asset " + name, e);
        }
    }
}
