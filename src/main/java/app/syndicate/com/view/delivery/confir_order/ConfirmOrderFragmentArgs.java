/*
 * Holds the single required "orderInfo" argument, a FullOrderInfo, for the order confirmation
 * screen, and converts it between a Bundle or SavedStateHandle and typed access. fromBundle and
 * fromSavedStateHandle read the key, throw IllegalArgumentException if it is missing or null, and
 * store the value in the private map. getOrderInfo reads the value back, and toBundle and
 * toSavedStateHandle write it out again as a Parcelable or Serializable. The nested Builder fills
 * its own map, and build copies that map into a new instance. equals and hashCode compare only the
 * stored order info.
 */
package app.syndicate.com.view.delivery.confir_order;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import app.syndicate.com.models.basket.FullOrderInfo;

import java.io.Serializable;
import java.util.HashMap;

public class ConfirmOrderFragmentArgs implements NavArgs {
  /**
   * Raw map keyed by argument name. "orderInfo" is the only key any method here writes, and
   * because the map is untyped every getter has to cast on read.
   */
  private final HashMap arguments = new HashMap();

  private ConfirmOrderFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ConfirmOrderFragmentArgs(HashMap argumentsMap) {
    // Copies the entries so the new instance does not share the Builder's map; the FullOrderInfo
    // object itself is shared, not copied.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ConfirmOrderFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ConfirmOrderFragmentArgs __result = new ConfirmOrderFragmentArgs();
    // The bundle needs the app's class loader to unparcel FullOrderInfo, an app class, when
    // bundle.get is called below.
    bundle.setClassLoader(ConfirmOrderFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("orderInfo")) {
      FullOrderInfo orderInfo;
      // This tests the class, not the value, so if FullOrderInfo implemented neither interface
      // every call would throw here even with the key present.
      if (Parcelable.class.isAssignableFrom(FullOrderInfo.class) || Serializable.class.isAssignableFrom(FullOrderInfo.class)) {
        orderInfo = (FullOrderInfo) bundle.get("orderInfo");
      } else {
        throw new UnsupportedOperationException(FullOrderInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present but holds null is rejected just like a missing key, so instances
      // built here never hold a null order info.
      if (orderInfo == null) {
        throw new IllegalArgumentException("Argument \"orderInfo\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("orderInfo", orderInfo);
    } else {
      throw new IllegalArgumentException("Required argument \"orderInfo\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static ConfirmOrderFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    ConfirmOrderFragmentArgs __result = new ConfirmOrderFragmentArgs();
    // No class loader or type test is needed here, because SavedStateHandle returns the stored
    // object and the assignment casts it.
    if (savedStateHandle.contains("orderInfo")) {
      FullOrderInfo orderInfo;
      orderInfo = savedStateHandle.get("orderInfo");
      if (orderInfo == null) {
        throw new IllegalArgumentException("Argument \"orderInfo\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("orderInfo", orderInfo);
    } else {
      throw new IllegalArgumentException("Required argument \"orderInfo\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public FullOrderInfo getOrderInfo() {
    // Every path that creates an instance stores this key with a non-null value or throws first,
    // so the result here is non-null.
    return (FullOrderInfo) arguments.get("orderInfo");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("orderInfo")) {
      FullOrderInfo orderInfo = (FullOrderInfo) arguments.get("orderInfo");
      // The Parcelable branch also takes a null value, since Parcelable.class.cast(null) returns
      // null. A non-null value goes to putSerializable only when FullOrderInfo is Serializable but
      // not Parcelable.
      if (Parcelable.class.isAssignableFrom(FullOrderInfo.class) || orderInfo == null) {
        __result.putParcelable("orderInfo", (Parcelable) Parcelable.class.cast(orderInfo));
      } else if (Serializable.class.isAssignableFrom(FullOrderInfo.class)) {
        __result.putSerializable("orderInfo", (Serializable) Serializable.class.cast(orderInfo));
      } else {
        throw new UnsupportedOperationException(FullOrderInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("orderInfo")) {
      FullOrderInfo orderInfo = (FullOrderInfo) arguments.get("orderInfo");
      // Uses the same branch choice as toBundle, but writes into a fresh SavedStateHandle.
      if (Parcelable.class.isAssignableFrom(FullOrderInfo.class) || orderInfo == null) {
        __result.set("orderInfo", (Parcelable) Parcelable.class.cast(orderInfo));
      } else if (Serializable.class.isAssignableFrom(FullOrderInfo.class)) {
        __result.set("orderInfo", (Serializable) Serializable.class.cast(orderInfo));
      } else {
        throw new UnsupportedOperationException(FullOrderInfo.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    ConfirmOrderFragmentArgs that = (ConfirmOrderFragmentArgs) object;
    // Key presence is compared before the values, so an instance without the key never equals one
    // that maps it to null.
    if (arguments.containsKey("orderInfo") != that.arguments.containsKey("orderInfo")) {
      return false;
    }
    if (getOrderInfo() != null ? !getOrderInfo().equals(that.getOrderInfo()) : that.getOrderInfo() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Uses the same value as equals, so equal args give equal hashes. For example, an absent order
    // info gives 31 * 1 + 0 = 31.
    result = 31 * result + (getOrderInfo() != null ? getOrderInfo().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ConfirmOrderFragmentArgs{"
        + "orderInfo=" + getOrderInfo()
        + "}";
  }

  public static final class Builder {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull FullOrderInfo orderInfo) {
      // A runtime check backs up @NonNull, which Java itself does not enforce.
      if (orderInfo == null) {
        throw new IllegalArgumentException("Argument \"orderInfo\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("orderInfo", orderInfo);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull ConfirmOrderFragmentArgs original) {
      // No null check is needed because any original comes from the factories or from build, and
      // both of those always hold a non-null orderInfo.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ConfirmOrderFragmentArgs build() {
      // Each call makes a new instance with its own copy of the map, so one Builder can produce
      // several independent args objects.
      ConfirmOrderFragmentArgs result = new ConfirmOrderFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setOrderInfo(@NonNull FullOrderInfo orderInfo) {
      if (orderInfo == null) {
        throw new IllegalArgumentException("Argument \"orderInfo\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("orderInfo", orderInfo);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public FullOrderInfo getOrderInfo() {
      return (FullOrderInfo) arguments.get("orderInfo");
    }
  }
}
