/*
 * Reads the payment screen's navigation arguments from a Bundle. fromBundle checks the required
 * order entry and keeps a reference to the Bundle, and each getter reads its key on demand.
 */
package app.syndicate.com.view.delivery.payment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import app.syndicate.com.models.OrderResponseObject;

/**
 * The payment screen's arguments, as ConfirmOrderFragmentDirections puts them.
 */
public class PaymentFragmentArgs implements NavArgs {
  private final Bundle arguments;

  private PaymentFragmentArgs(Bundle arguments) {
    this.arguments = arguments;
  }

  @NonNull
  public static PaymentFragmentArgs fromBundle(@NonNull Bundle bundle) {
    // The class loader must be set before any get, or the Bundle cannot unparcel the
    // OrderResponseObject stored under linkKey.
    bundle.setClassLoader(PaymentFragmentArgs.class.getClassLoader());
    // A present key that maps to null fails as well as a missing key, which is what lets
    // getLinkKey promise a non-null result.
    if (!bundle.containsKey("linkKey") || bundle.get("linkKey") == null) {
      throw new IllegalArgumentException("Required argument \"linkKey\" is missing and does not have an android:defaultValue");
    }
    return new PaymentFragmentArgs(bundle);
  }

  @NonNull
  public OrderResponseObject getLinkKey() {
    return (OrderResponseObject) arguments.get("linkKey");
  }

  public boolean getIsOpenCustomChromeTab() {
    // An absent key reads as false, because that is getBoolean's default.
    return arguments.getBoolean("isOpenCustomChromeTab");
  }
}
