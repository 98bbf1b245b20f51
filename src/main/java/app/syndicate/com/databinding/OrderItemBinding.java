/*
 * Gives typed access to the views of the order_item layout. bind looks up nine children by ID and
 * casts the root to ConstraintLayout, which also fills fragmentRoomProperties. Lookups run in
 * field order, and the cast happens midway, after the third lookup. The first missing ID stops
 * binding with a NullPointerException that names it. inflate only creates the tree and delegates
 * to bind.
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

public final class OrderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView accruedTitleBonusTransaction;

  @NonNull
  public final AppCompatTextView dateBonusTransaction;

  /**
   * Typed as plain View, so any view class with the divider ID passes the lookup, and no cast is
   * done.
   */
  @NonNull
  public final View divider;

  /**
   * Holds the root view, not a child; bind assigns it from rootView.
   */
  @NonNull
  public final ConstraintLayout fragmentRoomProperties;

  /**
   * Its layout ID is order_trans_item_tv_accrued, spelled differently from this field name.
   */
  @NonNull
  public final AppCompatTextView orderTransItemTvAccrued;

  @NonNull
  public final AppCompatTextView restaurantDiscountTransaction;

  @NonNull
  public final AppCompatTextView spentBonusTransaction;

  @NonNull
  public final AppCompatTextView spentTitleBonusTransaction;

  @NonNull
  public final AppCompatTextView sumBonusTransaction;

  @NonNull
  public final AppCompatTextView titleDateBonusTransaction;

  private OrderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView accruedTitleBonusTransaction,
      @NonNull AppCompatTextView dateBonusTransaction, @NonNull View divider,
      @NonNull ConstraintLayout fragmentRoomProperties,
      @NonNull AppCompatTextView orderTransItemTvAccrued,
      @NonNull AppCompatTextView restaurantDiscountTransaction,
      @NonNull AppCompatTextView spentBonusTransaction,
      @NonNull AppCompatTextView spentTitleBonusTransaction,
      @NonNull AppCompatTextView sumBonusTransaction,
      @NonNull AppCompatTextView titleDateBonusTransaction) {
    this.rootView = rootView;
    this.accruedTitleBonusTransaction = accruedTitleBonusTransaction;
    this.dateBonusTransaction = dateBonusTransaction;
    this.divider = divider;
    this.fragmentRoomProperties = fragmentRoomProperties;
    this.orderTransItemTvAccrued = orderTransItemTvAccrued;
    this.restaurantDiscountTransaction = restaurantDiscountTransaction;
    this.spentBonusTransaction = spentBonusTransaction;
    this.spentTitleBonusTransaction = spentTitleBonusTransaction;
    this.sumBonusTransaction = sumBonusTransaction;
    this.titleDateBonusTransaction = titleDateBonusTransaction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the inflated root; the optional attach is done
    // below.
    View root = inflater.inflate(R.layout.order_item, parent, false);
    // If attachToParent is true while parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks here, skipping construction and reaching the throw with id still set
    // to the failing ID.
    missingId: {
      id = R.id.accruedTitleBonusTransaction;
      AppCompatTextView accruedTitleBonusTransaction = ViewBindings.findChildViewById(rootView, id);
      if (accruedTitleBonusTransaction == null) {
        break missingId;
      }

      id = R.id.dateBonusTransaction;
      AppCompatTextView dateBonusTransaction = ViewBindings.findChildViewById(rootView, id);
      if (dateBonusTransaction == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Because the cast follows the first three lookups, a missing accrued title, date or divider
      // is reported as a missing view. Otherwise, a root of the wrong type throws a
      // ClassCastException at this line.
      ConstraintLayout fragmentRoomProperties = (ConstraintLayout) rootView;

      // id is updated before each lookup so that a break reports this view rather than the
      // previous one.
      id = R.id.order_trans_item_tv_accrued;
      AppCompatTextView orderTransItemTvAccrued = ViewBindings.findChildViewById(rootView, id);
      if (orderTransItemTvAccrued == null) {
        break missingId;
      }

      id = R.id.restaurantDiscountTransaction;
      AppCompatTextView restaurantDiscountTransaction = ViewBindings.findChildViewById(rootView, id);
      if (restaurantDiscountTransaction == null) {
        break missingId;
      }

      id = R.id.spentBonusTransaction;
      AppCompatTextView spentBonusTransaction = ViewBindings.findChildViewById(rootView, id);
      if (spentBonusTransaction == null) {
        break missingId;
      }

      id = R.id.spentTitleBonusTransaction;
      AppCompatTextView spentTitleBonusTransaction = ViewBindings.findChildViewById(rootView, id);
      if (spentTitleBonusTransaction == null) {
        break missingId;
      }

      id = R.id.sumBonusTransaction;
      AppCompatTextView sumBonusTransaction = ViewBindings.findChildViewById(rootView, id);
      if (sumBonusTransaction == null) {
        break missingId;
      }

      id = R.id.titleDateBonusTransaction;
      AppCompatTextView titleDateBonusTransaction = ViewBindings.findChildViewById(rootView, id);
      if (titleDateBonusTransaction == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The same root object is passed both as
      // rootView and as fragmentRoomProperties.
      return new OrderItemBinding((ConstraintLayout) rootView, accruedTitleBonusTransaction,
          dateBonusTransaction, divider, fragmentRoomProperties, orderTransItemTvAccrued,
          restaurantDiscountTransaction, spentBonusTransaction, spentTitleBonusTransaction,
          sumBonusTransaction, titleDateBonusTransaction);
    }
    // For example, if restaurantDiscountTransaction is the first absent view, id holds that ID,
    // and the message ends with its package:id/name resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
