/*
 * Gives typed access to the views of the order_history_transaction_item layout. inflate creates
 * the tree and passes it to bind. bind first treats the root as the fragmentRoomProperties
 * ConstraintLayout, then looks up six text views by their order_history_item_tv_* IDs. The
 * constructor runs only when all six are found. Otherwise bind throws a NullPointerException
 * naming the first absent ID, so no public field is ever null.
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

public final class OrderHistoryTransactionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root view itself, not a child. It and the private rootView field hold the same object.
   */
  @NonNull
  public final ConstraintLayout fragmentRoomProperties;

  @NonNull
  public final AppCompatTextView orderHistoryItemTvAddress;

  @NonNull
  public final AppCompatTextView orderHistoryItemTvDate;

  @NonNull
  public final AppCompatTextView orderHistoryItemTvMore;

  @NonNull
  public final AppCompatTextView orderHistoryItemTvStatus;

  @NonNull
  public final AppCompatTextView orderHistoryItemTvSum;

  @NonNull
  public final AppCompatTextView orderHistoryItemTvTitle;

  private OrderHistoryTransactionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentRoomProperties,
      @NonNull AppCompatTextView orderHistoryItemTvAddress,
      @NonNull AppCompatTextView orderHistoryItemTvDate,
      @NonNull AppCompatTextView orderHistoryItemTvMore,
      @NonNull AppCompatTextView orderHistoryItemTvStatus,
      @NonNull AppCompatTextView orderHistoryItemTvSum,
      @NonNull AppCompatTextView orderHistoryItemTvTitle) {
    this.rootView = rootView;
    this.fragmentRoomProperties = fragmentRoomProperties;
    this.orderHistoryItemTvAddress = orderHistoryItemTvAddress;
    this.orderHistoryItemTvDate = orderHistoryItemTvDate;
    this.orderHistoryItemTvMore = orderHistoryItemTvMore;
    this.orderHistoryItemTvStatus = orderHistoryItemTvStatus;
    this.orderHistoryItemTvSum = orderHistoryItemTvSum;
    this.orderHistoryItemTvTitle = orderHistoryItemTvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderHistoryTransactionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must set layout params or add the view to a container
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderHistoryTransactionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value; a non-null parent only supplies
    // layout params here.
    View root = inflater.inflate(R.layout.order_history_transaction_item, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderHistoryTransactionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each break skips the return and reaches the throw, with id holding the lookup that failed.
    missingId: {
      // The cast comes before any ID is set. A root that is not a ConstraintLayout therefore fails
      // right away with a ClassCastException, not with the missing-view message.
      ConstraintLayout fragmentRoomProperties = (ConstraintLayout) rootView;

      // id is reassigned before each lookup so that the message after a break names the current
      // view.
      id = R.id.order_history_item_tv_address;
      AppCompatTextView orderHistoryItemTvAddress = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryItemTvAddress == null) {
        break missingId;
      }

      id = R.id.order_history_item_tv_date;
      AppCompatTextView orderHistoryItemTvDate = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryItemTvDate == null) {
        break missingId;
      }

      id = R.id.order_history_item_tv_more;
      AppCompatTextView orderHistoryItemTvMore = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryItemTvMore == null) {
        break missingId;
      }

      id = R.id.order_history_item_tv_status;
      AppCompatTextView orderHistoryItemTvStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryItemTvStatus == null) {
        break missingId;
      }

      id = R.id.order_history_item_tv_sum;
      AppCompatTextView orderHistoryItemTvSum = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryItemTvSum == null) {
        break missingId;
      }

      id = R.id.order_history_item_tv_title;
      AppCompatTextView orderHistoryItemTvTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderHistoryItemTvTitle == null) {
        break missingId;
      }

      // rootView is cast again here, so both the first and second constructor arguments are the
      // same root object.
      return new OrderHistoryTransactionItemBinding((ConstraintLayout) rootView,
          fragmentRoomProperties, orderHistoryItemTvAddress, orderHistoryItemTvDate,
          orderHistoryItemTvMore, orderHistoryItemTvStatus, orderHistoryItemTvSum,
          orderHistoryItemTvTitle);
    }
    // getResourceName converts the int ID into its package:id/name form. For example, a missing
    // date view yields a message ending with the name of order_history_item_tv_date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
