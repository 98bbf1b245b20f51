/*
 * Binds the six child views of the order_details_item layout to public fields, behind a
 * ConstraintLayout root. inflate builds the tree and forwards it to bind. bind checks each ID in
 * field order and constructs the binding only if all of them are found. Otherwise it throws a
 * NullPointerException that names the first missing ID.
 */
package app.syndicate.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.syndicate.com.R;

public final class OrderDetailsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout nested inside the root and found by its own ID. It is a separate view from
   * the object returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout dishesContainer;

  @NonNull
  public final AppCompatTextView dishesNameItemOrderDetails;

  @NonNull
  public final AppCompatTextView dishesPriceOrderDetailsItem;

  /**
   * Typed as plain View, so a view of any class with this ID satisfies the lookup, and no cast is
   * done.
   */
  @NonNull
  public final View dotsOrderDetailsItem;

  /**
   * Its Java name is camel case, but its layout ID is spelled order_history_item_modifications, so
   * search the layout by that snake-case ID.
   */
  @NonNull
  public final AppCompatTextView orderHistoryItemModifications;

  @NonNull
  public final AppCompatTextView orderHistoryItemTvAmount;

  private OrderDetailsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dishesContainer,
      @NonNull AppCompatTextView dishesNameItemOrderDetails,
      @NonNull AppCompatTextView dishesPriceOrderDetailsItem, @NonNull View dotsOrderDetailsItem,
      @NonNull AppCompatTextView orderHistoryItemModifications,
      @NonNull AppCompatTextView orderHistoryItemTvAmount) {
    this.rootView = rootView;
    this.dishesContainer = dishesContainer;
    this.dishesNameItemOrderDetails = dishesNameItemOrderDetails;
    this.dishesPriceOrderDetailsItem = dishesPriceOrderDetailsItem;
    this.dotsOrderDetailsItem = dotsOrderDetailsItem;
    this.orderHistoryItemModifications = orderHistoryItemModifications;
    this.orderHistoryItemTvAmount = orderHistoryItemTvAmount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given false so it returns the inflated root; attaching happens below, and
    // only if requested.
    View root = inflater.inflate(R.layout.order_details_item, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDetailsItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each break jumps past the return to the throw below, carrying the ID that failed in id.
    missingId: {
      id = R.id.dishesContainer;
      ConstraintLayout dishesContainer = ViewBindings.findChildViewById(rootView, id);
      if (dishesContainer == null) {
        break missingId;
      }

      id = R.id.dishesNameItemOrderDetails;
      AppCompatTextView dishesNameItemOrderDetails = ViewBindings.findChildViewById(rootView, id);
      if (dishesNameItemOrderDetails == null) {
        break missingId;
      }

      id = R.id.dishesPriceOrderDetailsItem;
      AppCompatTextView dishesPriceOrderDetailsItem = ViewBindings.findChildViewById(rootView, id);
      if (dishesPriceOrderDetailsItem == null) {
        break missingId;
      }

      id = R.id.dotsOrderDetailsItem;
      View dotsOrderDetailsItem = ViewBindings.findChildViewById(rootView, id);
      if (dotsOrderDetailsItem == null) {
        break missingId;
      }

      // Resource IDs here mix spellings; the lookup must use the exact spelling from the layout,
      // even though the field name differs.
      id = R.id.order_history_item_modifications;
      AppCompatTextView orderHistoryItemModifications = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryItemModifications == null) {
        break missingId;
      }

      id = R.id.order_history_item_tv_amount;
      AppCompatTextView orderHistoryItemTvAmount = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryItemTvAmount == null) {
        break missingId;
      }

      // The root is cast only at this point. A root of the wrong type throws a ClassCastException
      // after every lookup has passed.
      return new OrderDetailsItemBinding((ConstraintLayout) rootView, dishesContainer,
          dishesNameItemOrderDetails, dishesPriceOrderDetailsItem, dotsOrderDetailsItem,
          orderHistoryItemModifications, orderHistoryItemTvAmount);
    }
    // Builds the message from the ID's resource name. For example, if the dotsOrderDetailsItem
    // lookup fails, the message names R.id.dotsOrderDetailsItem.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
