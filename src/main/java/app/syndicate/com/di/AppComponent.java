/*
 * Declares a singleton-scoped Dagger graph built from AppModule and a Context supplied at
 * creation. Screens call the inject overload for their own type to have their @Inject fields
 * filled. The two provision methods hand out the shared Retrofit and view-model factory without
 * field injection.
 */
package app.syndicate.com.di;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.syndicate.com.view.activity.MainActivity;
import app.syndicate.com.view.delivery.basket.BasketFragment;
import app.syndicate.com.view.delivery.card.ProductBottomDialog;
import app.syndicate.com.view.delivery.checkout.ChangeEstablishmentFragment;
import app.syndicate.com.view.delivery.checkout.CheckoutFragment;
import app.syndicate.com.view.delivery.checkout.DeliveryDestinationFragment;
import app.syndicate.com.view.delivery.checkout.NovaPoshtaDialog;
import app.syndicate.com.view.delivery.checkout.bankcards.BankCardsFragment;
import app.syndicate.com.view.delivery.confir_order.ConfirmOrderFragment;
import app.syndicate.com.view.delivery.payment.PaymentFragment;
import app.syndicate.com.view.main.NewsFragment;

import javax.inject.Singleton;

import dagger.BindsInstance;
import dagger.Component;
import retrofit2.Retrofit;

/**
 * Joins the app's classes. Each screen with @Inject fields has an inject method here; App.inject
 * picks it by the screen's class.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {

    /**
     * Dagger picks the members to fill from the declared parameter type, so a subclass passed here
     * only gets the fields MainActivity declares or inherits.
     */
    void inject(MainActivity activity);

    void inject(BasketFragment fragment);

    void inject(ProductBottomDialog dialog);

    void inject(CheckoutFragment fragment);

    void inject(BankCardsFragment fragment);

    void inject(ChangeEstablishmentFragment fragment);

    void inject(DeliveryDestinationFragment fragment);

    void inject(NovaPoshtaDialog dialog);

    void inject(ConfirmOrderFragment fragment);

    void inject(PaymentFragment fragment);

    void inject(NewsFragment fragment);

    /** The backend's Retrofit (on Constants.baseUrl when first used); the network tests drive it. */
    Retrofit retrofit();

    /** Builds the view models bound in AppModule; the view-model tests take theirs from it. */
    ViewModelProvider.Factory viewModelFactory();

    @Component.Factory
    interface Factory {
        /**
         * AppModule reads its asset files through the Context bound here. Each create call yields
         * a separate graph with its own singletons.
         */
        AppComponent create(@BindsInstance Context context);
    }
}
