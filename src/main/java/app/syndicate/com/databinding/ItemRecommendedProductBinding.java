/*
 * Binds item_recommended_product: a LinearLayout root holding an add button and three texts for
 * price, quantity and title. bind looks up the four children in that order and stops at the first
 * missing one. So if both the price and the title were absent, only the price would be named in
 * the thrown NullPointerException. Both inflate overloads end in the same bind, and the
 * one-argument form never attaches.
 */
package app.syndicate.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.syndicate.com.R;

public final class ItemRecommendedProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnRecommendedAdd;

  @NonNull
  public final AppCompatTextView tvRecommendedPrice;

  @NonNull
  public final AppCompatTextView tvRecommendedQuantity;

  @NonNull
  public final AppCompatTextView tvRecommendedTitle;

  private ItemRecommendedProductBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnRecommendedAdd, @NonNull AppCompatTextView tvRecommendedPrice, @NonNull AppCompatTextView tvRecommendedQuantity, @NonNull AppCompatTextView tvRecommendedTitle) {
    this.rootView = rootView;
    this.btnRecommendedAdd = btnRecommendedAdd;
    this.tvRecommendedPrice = tvRecommendedPrice;
    this.tvRecommendedQuantity = tvRecommendedQuantity;
    this.tvRecommendedTitle = tvRecommendedTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendedProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendedProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent is required, because addView is called on it directly.
    View root = inflater.inflate(R.layout.item_recommended_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendedProductBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the constructor and falls through to the error path below,
    // with id still set to the view that was not found.
    missingId: {
      id = R.id.btnRecommendedAdd;
      AppCompatButton btnRecommendedAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnRecommendedAdd == null) {
        break missingId;
      }

      id = R.id.tvRecommendedPrice;
      AppCompatTextView tvRecommendedPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendedPrice == null) {
        break missingId;
      }

      id = R.id.tvRecommendedQuantity;
      AppCompatTextView tvRecommendedQuantity = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendedQuantity == null) {
        break missingId;
      }

      id = R.id.tvRecommendedTitle;
      AppCompatTextView tvRecommendedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendedTitle == null) {
        break missingId;
      }

      // All four views are known to be non-null here, which is what lets the fields carry
      // @NonNull.
      return new ItemRecommendedProductBinding((LinearLayout) rootView, btnRecommendedAdd, tvRecommendedPrice, tvRecommendedQuantity, tvRecommendedTitle);
    }
    // The name is looked up only on failure, so a successful bind does no resource lookups beyond
    // the four searches.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
