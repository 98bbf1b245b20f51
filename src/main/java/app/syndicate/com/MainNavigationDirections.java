/*
 * Builds the NavDirections that a NavController navigates with. Each static factory returns either
 * an ActionOnlyNavDirections, which carries only an action id and an empty Bundle, or an Action
 * subclass whose constructor passes its id to Action and then writes each argument into the
 * Bundle. The navigator reads getActionId to pick the action and getArguments for the values, so
 * the Bundle must be fully filled before the object is handed over, which the constructors ensure.
 * The argument classes have package-private constructors, so callers outside this package can only
 * get them through the static factories.
 */
package app.syndicate.com;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import app.syndicate.com.model.network.dtos.PrivateNotificationsObject;
import app.syndicate.com.models.OrderDelivery;
import app.syndicate.com.models.basket.BasketItem;
import app.syndicate.com.models.catalog.product.ProductResponse;
import app.syndicate.com.models.establishment.EstablishmentDeliveryObject;
import app.syndicate.com.models.promocode.response.PromoCodeResponse;

/**
 * The global actions of main_navigation. Actions with arguments have a class of their own that
 * fills the arguments Bundle under the names the destination reads; Action serves the screens'
 * own Directions too.
 */
public class MainNavigationDirections {
  /**
   * Private so the class is never instantiated; it only groups the nested actions and static
   * factories.
   */
  private MainNavigationDirections() {
  }

  /**
   * Pairs a fixed action id with one Bundle; the subclasses here write their arguments in their
   * constructors, right after the call to super.
   */
  public static class Action implements NavDirections {
    private final int actionId;

    /**
     * Created with the instance and returned itself by getArguments, so the put calls in subclass
     * constructors land in the Bundle the navigator later reads; an action with no arguments keeps
     * it empty.
     */
    private final Bundle arguments = new Bundle();

    public Action(int actionId) {
      this.actionId = actionId;
    }

    @Override
    public int getActionId() {
      return actionId;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      return arguments;
    }
  }

  /**
   * Takes no arguments, so its Bundle stays empty.
   */
  public static class ToFragmentProfile extends Action {
    ToFragmentProfile() {
      super(R.id.toFragmentProfile);
    }
  }

  public static class ToOrdersViewPagerFragment extends Action {
    ToOrdersViewPagerFragment() {
      super(R.id.toOrdersViewPagerFragment);
    }
  }

  public static class ActionOrdersFragmentToOrderDetailsFragment extends Action {
    ActionOrdersFragmentToOrderDetailsFragment(@Nullable OrderDelivery orderKey) {
      super(R.id.action_ordersFragment_to_orderDetailsFragment);
      // A null orderKey is allowed and still written, so the Bundle maps the key to null.
      getArguments().putParcelable("orderKey", orderKey);
    }
  }

  public static class ToPrivateNotificationDetailsBottomSheet extends Action {
    ToPrivateNotificationDetailsBottomSheet(@NonNull PrivateNotificationsObject privateNotifications) {
      super(R.id.toPrivateNotificationDetailsBottomSheet);
      getArguments().putParcelable("privateNotifications", privateNotifications);
    }
  }

  /**
   * Writes six values under six distinct keys; only basketItem may be null, and the int and
   * boolean values are stored as primitives, so each is present even when zero or false.
   */
  public static class ToProductBottomDialog extends Action {
    ToProductBottomDialog(int establishmentId, @NonNull ProductResponse product,
        @Nullable BasketItem basketItem, int position, boolean recommended, boolean isFavorite) {
      super(R.id.toProductBottomDialog);
      getArguments().putInt("establishmentId", establishmentId);
      getArguments().putParcelable("product", product);
      getArguments().putParcelable("basketItem", basketItem);
      getArguments().putInt("position", position);
      getArguments().putBoolean("recommended", recommended);
      getArguments().putBoolean("isFavorite", isFavorite);
    }
  }

  public static class ToPromoCodesInformationFragment extends Action {
    ToPromoCodesInformationFragment(@NonNull PromoCodeResponse[] validPromoCodes, float basketSum) {
      super(R.id.toPromoCodesInformationFragment);
      // Stores the array under "validPromoCodes"; an empty array is stored as it is rather than
      // left out.
      getArguments().putParcelableArray("validPromoCodes", validPromoCodes);
      getArguments().putFloat("basketSum", basketSum);
    }
  }

  /**
   * Fills exactly the same keys and types as ToPromoCodesInformationFragment; only the action id
   * differs, so both destinations receive identical arguments for the same input.
   */
  public static class ToPromoCodesInformationFirstVersionFragment extends Action {
    ToPromoCodesInformationFirstVersionFragment(@NonNull PromoCodeResponse[] validPromoCodes,
        float basketSum) {
      super(R.id.toPromoCodesInformationFirstVersionFragment);
      getArguments().putParcelableArray("validPromoCodes", validPromoCodes);
      getArguments().putFloat("basketSum", basketSum);
    }
  }

  public static class ToBasketFragment extends Action {
    ToBasketFragment(boolean isNeedLoadBasket) {
      super(R.id.toBasketFragment);
      // Stored even when false, so the key is always present in this action's Bundle.
      getArguments().putBoolean("isNeedLoadBasket", isNeedLoadBasket);
    }
  }

  public static class ActionOrdersFragmentToOrderStatusBottomSheetDialog extends Action {
    ActionOrdersFragmentToOrderStatusBottomSheetDialog(@NonNull OrderDelivery orderDelivery) {
      super(R.id.action_ordersFragment_to_orderStatusBottomSheetDialog);
      getArguments().putParcelable("orderDelivery", orderDelivery);
    }
  }

  public static class ToCatalogLoaderFragment extends Action {
    ToCatalogLoaderFragment(@NonNull EstablishmentDeliveryObject establishmentDeliveryObject,
        boolean checkUserLocation, int categoryId) {
      super(R.id.toCatalogLoaderFragment);
      getArguments().putParcelable("establishmentDeliveryObject", establishmentDeliveryObject);
      getArguments().putBoolean("checkUserLocation", checkUserLocation);
      // categoryId is stored without any check; any int, including zero or a negative one, reaches
      // the destination as given.
      getArguments().putInt("categoryId", categoryId);
    }
  }

  /**
   * Writes the same key and type as ActionOrdersFragmentToOrderStatusBottomSheetDialog but under a
   * different action id, so the choice between the two classes decides only which action the
   * navigator follows.
   */
  public static class ToOrderStatusBottomSheetDialog extends Action {
    ToOrderStatusBottomSheetDialog(@NonNull OrderDelivery orderDelivery) {
      super(R.id.toOrderStatusBottomSheetDialog);
      getArguments().putParcelable("orderDelivery", orderDelivery);
    }
  }

  public static class ToTabPdfMenuFragment extends Action {
    ToTabPdfMenuFragment(@Nullable String pdfMenu, int restaurantId) {
      super(R.id.toTabPdfMenuFragment);
      // pdfMenu may be null and is then stored as a null String under "pdfMenu".
      getArguments().putString("pdfMenu", pdfMenu);
      getArguments().putInt("restaurantId", restaurantId);
    }
  }

  /**
   * Destinations without arguments use ActionOnlyNavDirections directly, which reports an empty
   * Bundle, instead of a dedicated Action subclass.
   */
  @NonNull
  public static NavDirections toNewsFragment() {
    return new ActionOnlyNavDirections(R.id.toNewsFragment);
  }

  @NonNull
  public static NavDirections toBonusCard() {
    return new ActionOnlyNavDirections(R.id.toBonusCard);
  }

  @NonNull
  public static ToFragmentProfile toFragmentProfile() {
    // Returns the typed subclass, though its Bundle is as empty as that of an
    // ActionOnlyNavDirections.
    return new ToFragmentProfile();
  }

  @NonNull
  public static NavDirections toGeneralFragment() {
    return new ActionOnlyNavDirections(R.id.toGeneralFragment);
  }

  @NonNull
  public static NavDirections toOrdersFragment() {
    return new ActionOnlyNavDirections(R.id.toOrdersFragment);
  }

  @NonNull
  public static ToOrdersViewPagerFragment toOrdersViewPagerFragment() {
    return new ToOrdersViewPagerFragment();
  }

  @NonNull
  public static NavDirections toOrdersViewPagerNavFragment() {
    return new ActionOnlyNavDirections(R.id.toOrdersViewPagerNavFragment);
  }

  @NonNull
  public static NavDirections toRestaurantsFragment() {
    return new ActionOnlyNavDirections(R.id.toRestaurantsFragment);
  }

  @NonNull
  public static NavDirections toRestaurantFragment() {
    return new ActionOnlyNavDirections(R.id.toRestaurantFragment);
  }

  @NonNull
  public static NavDirections toDeliveryFragment() {
    return new ActionOnlyNavDirections(R.id.toDeliveryFragment);
  }

  @NonNull
  public static NavDirections toPageNotFoundFragment() {
    return new ActionOnlyNavDirections(R.id.toPageNotFoundFragment);
  }

  @NonNull
  public static NavDirections toFragmentNoInternet() {
    return new ActionOnlyNavDirections(R.id.toFragmentNoInternet);
  }

  @NonNull
  public static NavDirections toFragmentTechWorks() {
    return new ActionOnlyNavDirections(R.id.toFragmentTechWorks);
  }

  @NonNull
  public static ActionOrdersFragmentToOrderDetailsFragment actionOrdersFragmentToOrderDetailsFragment(
      @Nullable OrderDelivery orderKey) {
    // orderKey is passed through unchanged; null is accepted here, unlike the status dialog
    // factories, whose OrderDelivery is marked non-null.
    return new ActionOrdersFragmentToOrderDetailsFragment(orderKey);
  }

  @NonNull
  public static NavDirections toMoneyBoxFragment() {
    return new ActionOnlyNavDirections(R.id.toMoneyBoxFragment);
  }

  @NonNull
  public static ToPrivateNotificationDetailsBottomSheet toPrivateNotificationDetailsBottomSheet(
      @NonNull PrivateNotificationsObject privateNotifications) {
    return new ToPrivateNotificationDetailsBottomSheet(privateNotifications);
  }

  @NonNull
  public static ToProductBottomDialog toProductBottomDialog(int establishmentId,
      @NonNull ProductResponse product, @Nullable BasketItem basketItem, int position,
      boolean recommended, boolean isFavorite) {
    // recommended and isFavorite are adjacent booleans, so a call that swaps them still compiles
    // and exchanges the two flags.
    return new ToProductBottomDialog(establishmentId, product, basketItem, position, recommended, isFavorite);
  }

  @NonNull
  public static ToPromoCodesInformationFragment toPromoCodesInformationFragment(
      @NonNull PromoCodeResponse[] validPromoCodes, float basketSum) {
    return new ToPromoCodesInformationFragment(validPromoCodes, basketSum);
  }

  @NonNull
  public static ToPromoCodesInformationFirstVersionFragment toPromoCodesInformationFirstVersionFragment(
      @NonNull PromoCodeResponse[] validPromoCodes, float basketSum) {
    return new ToPromoCodesInformationFirstVersionFragment(validPromoCodes, basketSum);
  }

  @NonNull
  public static ToBasketFragment toBasketFragment(boolean isNeedLoadBasket) {
    return new ToBasketFragment(isNeedLoadBasket);
  }

  @NonNull
  public static ActionOrdersFragmentToOrderStatusBottomSheetDialog actionOrdersFragmentToOrderStatusBottomSheetDialog(
      @NonNull OrderDelivery orderDelivery) {
    return new ActionOrdersFragmentToOrderStatusBottomSheetDialog(orderDelivery);
  }

  @NonNull
  public static NavDirections toDeliveryMapFragment() {
    return new ActionOnlyNavDirections(R.id.toDeliveryMapFragment);
  }

  @NonNull
  public static ToCatalogLoaderFragment toCatalogLoaderFragment(
      @NonNull EstablishmentDeliveryObject establishmentDeliveryObject, boolean checkUserLocation,
      int categoryId) {
    return new ToCatalogLoaderFragment(establishmentDeliveryObject, checkUserLocation, categoryId);
  }

  @NonNull
  public static NavDirections toRateDeliveryFragment() {
    return new ActionOnlyNavDirections(R.id.toRateDeliveryFragment);
  }

  @NonNull
  public static ToOrderStatusBottomSheetDialog toOrderStatusBottomSheetDialog(
      @NonNull OrderDelivery orderDelivery) {
    return new ToOrderStatusBottomSheetDialog(orderDelivery);
  }

  @NonNull
  public static ToTabPdfMenuFragment toTabPdfMenuFragment(@Nullable String pdfMenu,
      int restaurantId) {
    // restaurantId is stored as an int whatever pdfMenu holds, so it is present even when pdfMenu
    // is null.
    return new ToTabPdfMenuFragment(pdfMenu, restaurantId);
  }
}
