/*
 * Wraps the item_basket layout, whose root is a SwipeRevealLayout holding basket content, a delete
 * area and an IncrDecrView quantity control. inflate creates the tree and defers to bind, which
 * resolves seven children by ID and reuses the root for the swipe field. A missing child raises
 * NullPointerException with the resource name of the first ID not found. A root of the wrong type
 * raises ClassCastException.
 */
package app.syndicate.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.syndicate.com.R;
import app.syndicate.com.usecases.library.customviews.incrdecrview.IncrDecrView;
import app.syndicate.com.view.swipe.SwipeRevealLayout;

public final class ItemBasketBinding implements ViewBinding {
  @NonNull
  private final SwipeRevealLayout rootView;

  @NonNull
  public final ConstraintLayout basketContainer;

  @NonNull
  public final LinearLayoutCompat deleteBasketItemContainer;

  @NonNull
  public final AppCompatTextView itemBasketContentBlockDescription;

  @NonNull
  public final AppCompatTextView itemBasketContentBlockPrice;

  @NonNull
  public final AppCompatTextView itemBasketContentBlockTitle;

  /**
   * The generic lookup result is assigned straight to IncrDecrView, so a different view class
   * under this ID throws ClassCastException at the assignment.
   */
  @NonNull
  public final IncrDecrView itemCatalogContentBlockQuantity;

  @NonNull
  public final AppCompatImageView ivDelete;

  /**
   * Same object as rootView: bind fills it with the cast root, so the root layout carries the
   * srlContent ID.
   */
  @NonNull
  public final SwipeRevealLayout srlContent;

  private ItemBasketBinding(@NonNull SwipeRevealLayout rootView,
      @NonNull ConstraintLayout basketContainer,
      @NonNull LinearLayoutCompat deleteBasketItemContainer,
      @NonNull AppCompatTextView itemBasketContentBlockDescription,
      @NonNull AppCompatTextView itemBasketContentBlockPrice,
      @NonNull AppCompatTextView itemBasketContentBlockTitle,
      @NonNull IncrDecrView itemCatalogContentBlockQuantity, @NonNull AppCompatImageView ivDelete,
      @NonNull SwipeRevealLayout srlContent) {
    this.rootView = rootView;
    this.basketContainer = basketContainer;
    this.deleteBasketItemContainer = deleteBasketItemContainer;
    this.itemBasketContentBlockDescription = itemBasketContentBlockDescription;
    this.itemBasketContentBlockPrice = itemBasketContentBlockPrice;
    this.itemBasketContentBlockTitle = itemBasketContentBlockTitle;
    this.itemCatalogContentBlockQuantity = itemCatalogContentBlockQuantity;
    this.ivDelete = ivDelete;
    this.srlContent = srlContent;
  }

  @Override
  @NonNull
  public SwipeRevealLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBasketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBasketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching happens through addView when requested,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_basket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBasketBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to the error code below with id still set to
    // the ID being looked up. For example, if title and price are both absent, price is checked
    // first and is the one reported.
    missingId: {
      id = R.id.basketContainer;
      ConstraintLayout basketContainer = ViewBindings.findChildViewById(rootView, id);
      if (basketContainer == null) {
        break missingId;
      }

      id = R.id.deleteBasketItemContainer;
      LinearLayoutCompat deleteBasketItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (deleteBasketItemContainer == null) {
        break missingId;
      }

      id = R.id.item_basket_content_block_description;
      AppCompatTextView itemBasketContentBlockDescription = ViewBindings.findChildViewById(rootView, id);
      if (itemBasketContentBlockDescription == null) {
        break missingId;
      }

      id = R.id.item_basket_content_block_price;
      AppCompatTextView itemBasketContentBlockPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemBasketContentBlockPrice == null) {
        break missingId;
      }

      id = R.id.item_basket_content_block_title;
      AppCompatTextView itemBasketContentBlockTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemBasketContentBlockTitle == null) {
        break missingId;
      }

      id = R.id.item_catalog_content_block_quantity;
      IncrDecrView itemCatalogContentBlockQuantity = ViewBindings.findChildViewById(rootView, id);
      if (itemCatalogContentBlockQuantity == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      // The swipe layout needs no lookup because it is the root. This cast can fail only on a type
      // mismatch, never on a missing view.
      SwipeRevealLayout srlContent = (SwipeRevealLayout) rootView;

      return new ItemBasketBinding((SwipeRevealLayout) rootView, basketContainer,
          deleteBasketItemContainer, itemBasketContentBlockDescription, itemBasketContentBlockPrice,
          itemBasketContentBlockTitle, itemCatalogContentBlockQuantity, ivDelete, srlContent);
    }
    // Resolves the integer ID to its resource entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
