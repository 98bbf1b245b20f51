/*
 * Builds the navigation actions used to leave the order confirmation screen. Only the action to
 * the payment screen, ActionConfirmOrderFragmentToPaymentFragment, is defined in this file. It
 * keeps its two arguments in a map and turns them into a Bundle when navigation asks for them.
 * Every other static factory forwards its parameters unchanged to the matching
 * MainNavigationDirections method and returns that method's result. A private constructor leaves
 * the static factories as the only entry points.
 */
package app.syndicate.com.view.delivery.confir_order;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import app.syndicate.com.MainNavigationDirections;
import app.syndicate.com.R;
import app.syndicate.com.model.network.dtos.PrivateNotificationsObject;
import app.syndicate.com.models.OrderDelivery;
import app.syndicate.com.models.OrderResponseObject;
import app.syndicate.com.models.basket.BasketItem;
import app.syndicate.com.models.catalog.product.ProductResponse;
import app.syndicate.com.models.establishment.EstablishmentDeliveryObject;
import app.syndicate.com.models.promocode.response.PromoCodeResponse;

import java.io.Serializable;
import java.util.HashMap;

public class ConfirmOrderFragmentDirections {
  private ConfirmOrderFragmentDirections() {
  }

  @NonNull
  public static ActionConfirmOrderFragmentToPaymentFragment actionConfirmOrderFragmentToPaymentFragment(
      @NonNull OrderResponseObject linkKey, boolean isOpenCustomChromeTab) {
    // Both keys are stored when the action is built, and the setters only overwrite them, so
    // getArguments always writes both.
    return new ActionConfirmOrderFragmentToPaymentFragment(linkKey, isOpenCustomChromeTab);
  }

  @NonNull
  public static NavDirections toNewsFragment() {
    // Delegates without changing anything; this factory and every one below return whatever the
    // matching MainNavigationDirections method builds.
    return MainNavigationDirections.toNewsFragment();
  }

  @NonNull
  public static NavDirections toBonusCard() {
    return MainNavigationDirections.toBonusCard();
  }

  @NonNull
  public static MainNavigationDirections.ToFragmentProfile toFragmentProfile() {
    return MainNavigationDirections.toFragmentProfile();
  }

  @NonNull
  public static NavDirections toGeneralFragment() {
    return MainNavigationDirections.toGeneralFragment();
  }

  @NonNull
  public static NavDirections toOrdersFragment() {
    return MainNavigationDirections.toOrdersFragment();
  }

  @NonNull
  public static MainNavigationDirections.ToOrdersViewPagerFragment toOrdersViewPagerFragment() {
    return MainNavigationDirections.toOrdersViewPagerFragment();
  }

  @NonNull
  public static NavDirections toOrdersViewPagerNavFragment() {
    return MainNavigationDirections.toOrdersViewPagerNavFragment();
  }

  @NonNull
  public static NavDirections toRestaurantsFragment() {
    return MainNavigationDirections.toRestaurantsFragment();
  }

  @NonNull
  public static NavDirections toRestaurantFragment() {
    return MainNavigationDirections.toRestaurantFragment();
  }

  @NonNull
  public static NavDirections toDeliveryFragment() {
    return MainNavigationDirections.toDeliveryFragment();
  }

  @NonNull
  public static NavDirections toPageNotFoundFragment() {
    return MainNavigationDirections.toPageNotFoundFragment();
  }

  @NonNull
  public static NavDirections toFragmentNoInternet() {
    return MainNavigationDirections.toFragmentNoInternet();
  }

  @NonNull
  public static NavDirections toFragmentTechWorks() {
    return MainNavigationDirections.toFragmentTechWorks();
  }

  @NonNull
  public static MainNavigationDirections.ActionOrdersFragmentToOrderDetailsFragment actionOrdersFragmentToOrderDetailsFragment(
      @Nullable OrderDelivery orderKey) {
    // orderKey is @Nullable here, unlike most parameters in this class, and is passed through as
    // is.
    return MainNavigationDirections.actionOrdersFragmentToOrderDetailsFragment(orderKey);
  }

  @NonNull
  public static NavDirections toMoneyBoxFragment() {
    return MainNavigationDirections.toMoneyBoxFragment();
  }

  @NonNull
  public static MainNavigationDirections.ToPrivateNotificationDetailsBottomSheet toPrivateNotificationDetailsBottomSheet(
      @NonNull PrivateNotificationsObject privateNotifications) {
    return MainNavigationDirections.toPrivateNotificationDetailsBottomSheet(privateNotifications);
  }

  @NonNull
  public static MainNavigationDirections.ToProductBottomDialog toProductBottomDialog(
      int establishmentId, @NonNull ProductResponse product, @Nullable BasketItem basketItem,
      int position, boolean recommended, boolean isFavorite) {
    // Parameters are forwarded in their declared order. Swapping establishmentId and position, or
    // recommended and isFavorite, would still compile but would send the wrong values.
    return MainNavigationDirections.toProductBottomDialog(establishmentId, product, basketItem, position, recommended, isFavorite);
  }

  @NonNull
  public static MainNavigationDirections.ToPromoCodesInformationFragment toPromoCodesInformationFragment(
      @NonNull PromoCodeResponse[] validPromoCodes, float basketSum) {
    return MainNavigationDirections.toPromoCodesInformationFragment(validPromoCodes, basketSum);
  }

  @NonNull
  public static MainNavigationDirections.ToPromoCodesInformationFirstVersionFragment toPromoCodesInformationFirstVersionFragment(
      @NonNull PromoCodeResponse[] validPromoCodes, float basketSum) {
    // Takes the same parameters as toPromoCodesInformationFragment but returns a different
    // direction type, so the caller must pick the method that matches the destination it wants.
    return MainNavigationDirections.toPromoCodesInformationFirstVersionFragment(validPromoCodes, basketSum);
  }

  @NonNull
  public static MainNavigationDirections.ToBasketFragment toBasketFragment(
      boolean isNeedLoadBasket) {
    return MainNavigationDirections.toBasketFragment(isNeedLoadBasket);
  }

  @NonNull
  public static MainNavigationDirections.ActionOrdersFragmentToOrderStatusBottomSheetDialog actionOrdersFragmentToOrderStatusBottomSheetDialog(
      @NonNull OrderDelivery orderDelivery) {
    return MainNavigationDirections.actionOrdersFragmentToOrderStatusBottomSheetDialog(orderDelivery);
  }

  @NonNull
  public static NavDirections toDeliveryMapFragment() {
    return MainNavigationDirections.toDeliveryMapFragment();
  }

  @NonNull
  public static MainNavigationDirections.ToCatalogLoaderFragment toCatalogLoaderFragment(
      @NonNull EstablishmentDeliveryObject establishmentDeliveryObject, boolean checkUserLocation,
      int categoryId) {
    return MainNavigationDirections.toCatalogLoaderFragment(establishmentDeliveryObject, checkUserLocation, categoryId);
  }

  @NonNull
  public static NavDirections toRateDeliveryFragment() {
    return MainNavigationDirections.toRateDeliveryFragment();
  }

  @NonNull
  public static MainNavigationDirections.ToOrderStatusBottomSheetDialog toOrderStatusBottomSheetDialog(
      @NonNull OrderDelivery orderDelivery) {
    return MainNavigationDirections.toOrderStatusBottomSheetDialog(orderDelivery);
  }

  @NonNull
  public static MainNavigationDirections.ToTabPdfMenuFragment toTabPdfMenuFragment(
      @Nullable String pdfMenu, int restaurantId) {
    // pdfMenu may be null and is forwarded unchanged alongside restaurantId.
    return MainNavigationDirections.toTabPdfMenuFragment(pdfMenu, restaurantId);
  }

  /**
   * Navigation action to the payment screen. Its arguments live in a raw map keyed by argument
   * name, and its action id is a fixed resource constant.
   */
  public static class ActionConfirmOrderFragmentToPaymentFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionConfirmOrderFragmentToPaymentFragment(@NonNull OrderResponseObject linkKey,
        boolean isOpenCustomChromeTab) {
      // Unlike the args Builder, this constructor makes no runtime null check, so a null linkKey
      // is stored and later written out as a null Parcelable.
      this.arguments.put("linkKey", linkKey);
      // The boolean is autoboxed into the map. getIsOpenCustomChromeTab unboxes it, which works
      // because this key is always present.
      this.arguments.put("isOpenCustomChromeTab", isOpenCustomChromeTab);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionConfirmOrderFragmentToPaymentFragment setLinkKey(
        @NonNull OrderResponseObject linkKey) {
      // Returns this so calls can be chained, for example
      // actionConfirmOrderFragmentToPaymentFragment(order, false).setIsOpenCustomChromeTab(true).
      this.arguments.put("linkKey", linkKey);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionConfirmOrderFragmentToPaymentFragment setIsOpenCustomChromeTab(
        boolean isOpenCustomChromeTab) {
      this.arguments.put("isOpenCustomChromeTab", isOpenCustomChromeTab);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // Builds a fresh Bundle on every call, so changes made to a returned Bundle do not reach
      // this action's map.
      Bundle __result = new Bundle();
      if (arguments.containsKey("linkKey")) {
        OrderResponseObject linkKey = (OrderResponseObject) arguments.get("linkKey");
        // Makes the same choice as in the args class: Parcelable when the class implements it or
        // the value is null, otherwise Serializable, and otherwise UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(OrderResponseObject.class) || linkKey == null) {
          __result.putParcelable("linkKey", (Parcelable) Parcelable.class.cast(linkKey));
        } else if (Serializable.class.isAssignableFrom(OrderResponseObject.class)) {
          __result.putSerializable("linkKey", (Serializable) Serializable.class.cast(linkKey));
        } else {
          throw new UnsupportedOperationException(OrderResponseObject.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("isOpenCustomChromeTab")) {
        // Casting the stored Object to boolean unboxes the Boolean that the constructor or setter
        // put in.
        boolean isOpenCustomChromeTab = (boolean) arguments.get("isOpenCustomChromeTab");
        __result.putBoolean("isOpenCustomChromeTab", isOpenCustomChromeTab);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public OrderResponseObject getLinkKey() {
      return (OrderResponseObject) arguments.get("linkKey");
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    public boolean getIsOpenCustomChromeTab() {
      return (boolean) arguments.get("isOpenCustomChromeTab");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionConfirmOrderFragmentToPaymentFragment that = (ActionConfirmOrderFragmentToPaymentFragment) object;
      if (arguments.containsKey("linkKey") != that.arguments.containsKey("linkKey")) {
        return false;
      }
      // Null-safe comparison: two null link keys count as equal, while one null and one non-null
      // do not.
      if (getLinkKey() != null ? !getLinkKey().equals(that.getLinkKey()) : that.getLinkKey() != null) {
        return false;
      }
      if (arguments.containsKey("isOpenCustomChromeTab") != that.arguments.containsKey("isOpenCustomChromeTab")) {
        return false;
      }
      if (getIsOpenCustomChromeTab() != that.getIsOpenCustomChromeTab()) {
        return false;
      }
      // Action ids are compared too; getActionId returns a constant, so two instances of this
      // class always match on this check.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getLinkKey() != null ? getLinkKey().hashCode() : 0);
      result = 31 * result + (getIsOpenCustomChromeTab() ? 1 : 0);
      // The hash combines the same three parts that equals compares, in the same order. For
      // example, a null linkKey and a true flag give 31 * (31 * 31 + 1) + actionId = 29822 +
      // actionId, and int arithmetic wraps on overflow.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints the action id with both argument values, and linkKey appears as "null" when it was
      // set to null.
      return "ActionConfirmOrderFragmentToPaymentFragment(actionId=" + getActionId() + "){"
          + "linkKey=" + getLinkKey()
          + ", isOpenCustomChromeTab=" + getIsOpenCustomChromeTab()
          + "}";
    }

    @Override
    public int getActionId() {
      // Constant resource id of this action in the app's navigation graph; NavController uses it
      // together with getArguments when navigating.
      return R.id.action_confirmOrderFragment_to_paymentFragment;
    }
  }
}
