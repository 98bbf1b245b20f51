/*
 * Builds the navigation actions that leave the checkout screen, with one static factory per
 * destination. Each factory creates an Action for the graph's action id. Where the destination
 * takes arguments, it writes them into the Action's arguments Bundle under fixed string keys.
 * Those keys must match what the destinations read: BankCardsFragment reads "isChooseCard" through
 * CHOOSE_CARD_ARG, and ServiceNotAvailableDialog reads "establishment" and "workTimeType".
 */
package app.syndicate.com.view.delivery.checkout;

import androidx.annotation.NonNull;

import app.syndicate.com.MainNavigationDirections.Action;
import app.syndicate.com.R;
import app.syndicate.com.models.basket.FullOrderInfo;
import app.syndicate.com.models.establishment.EstablishmentDeliveryObject;
import app.syndicate.com.ui.screens.establishmentdetails.WorkTimeType;

/**
 * The checkout's actions in main_navigation, each filling the arguments Bundle under the names
 * its destination reads.
 */
public class CheckoutFragmentDirections {
  /**
   * Private, so the class only holds static factories and is never instantiated.
   */
  private CheckoutFragmentDirections() {
  }

  @NonNull
  public static Action actionCheckoutFragmentToConfirmOrderFragment(@NonNull FullOrderInfo orderInfo) {
    Action action = new Action(R.id.action_checkoutFragment_to_confirmOrderFragment);
    action.getArguments().putParcelable("orderInfo", orderInfo);
    return action;
  }

  @NonNull
  public static Action actionCheckoutFragmentToDeliveryDestinationFragment() {
    return new Action(R.id.action_checkoutFragment_to_deliveryDestinationFragment);
  }

  @NonNull
  public static Action actionCheckoutFragmentToPromoBottomDialog(int establishmentId) {
    Action action = new Action(R.id.action_checkoutFragment_to_promoBottomDialog);
    action.getArguments().putInt("establishmentId", establishmentId);
    return action;
  }

  @NonNull
  public static Action actionCheckoutFragmentToNovaPoshtaDialog() {
    return new Action(R.id.action_checkoutFragment_to_novaPoshtaDialog);
  }

  @NonNull
  public static Action actionCheckoutFragmentToBankCardsGraph(boolean isChooseCard) {
    Action action = new Action(R.id.action_checkoutFragment_to_bankCardsGraph);
    // The key matches BankCardsFragment.CHOOSE_CARD_ARG; false opens the card list for viewing
    // only, where a tap chooses nothing.
    action.getArguments().putBoolean("isChooseCard", isChooseCard);
    return action;
  }

  @NonNull
  public static Action actionCheckoutFragmentToChangeEstablishmentFragment(int establishmentId) {
    Action action = new Action(R.id.action_checkoutFragment_to_changeEstablishmentFragment);
    action.getArguments().putInt("establishmentId", establishmentId);
    return action;
  }

  @NonNull
  public static Action actionCheckoutFragmentToServiceNotAvailableDialog(
      @NonNull EstablishmentDeliveryObject establishment, @NonNull WorkTimeType workTimeType) {
    Action action = new Action(R.id.action_checkoutFragment_to_serviceNotAvailableDialog);
    action.getArguments().putParcelable("establishment", establishment);
    // The enum goes in as a Serializable. ServiceNotAvailableDialog reads it back with a safe
    // cast, so a missing value shows the pickup text.
    action.getArguments().putSerializable("workTimeType", workTimeType);
    return action;
  }
}
