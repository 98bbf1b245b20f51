package app.syndicate.com.di;

import android.content.Context;

import app.syndicate.com.view.activity.MainActivity;
import app.syndicate.com.view.delivery.basket.BasketFragment;
import app.syndicate.com.view.delivery.card.ProductBottomDialog;

import javax.inject.Singleton;

import dagger.BindsInstance;
import dagger.Component;

/**
 * Joins the app's classes. Each screen with @Inject fields has an inject method here; App.inject
 * picks it by the screen's class.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    void inject(MainActivity activity);

    void inject(BasketFragment fragment);

    void inject(ProductBottomDialog dialog);

    @Component.Factory
    interface Factory {
        AppComponent create(@BindsInstance Context context);
    }
}
