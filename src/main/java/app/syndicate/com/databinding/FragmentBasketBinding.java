/*
 * Wraps the basket screen layout, rooted in a LinearLayout, in typed references to its views,
 * built by inflate and bind in the same way as the product sheet binding. Two of its children are
 * included layouts: bind finds each by the include's id and wraps it in that layout's own binding
 * type, so the fields expose ItemAutopromocodeInformationBinding and ToolbarBinding rather than
 * bare views. The lookups run in field order and stop at the first missing id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.syndicate.com.R;

public final class FragmentBasketBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ItemAutopromocodeInformationBinding autoPromoCodeInformation;

  @NonNull
  public final ToolbarBinding basketToolbar;

  @NonNull
  public final AppCompatButton btnCheckout;

  @NonNull
  public final RecyclerView rvBasket;

  @NonNull
  public final AppCompatTextView tvBasketSum;

  @NonNull
  public final AppCompatTextView tvEmptyBasket;

  private FragmentBasketBinding(@NonNull LinearLayout rootView,
      @NonNull ItemAutopromocodeInformationBinding autoPromoCodeInformation,
      @NonNull ToolbarBinding basketToolbar, @NonNull AppCompatButton btnCheckout,
      @NonNull RecyclerView rvBasket, @NonNull AppCompatTextView tvBasketSum,
      @NonNull AppCompatTextView tvEmptyBasket) {
    this.rootView = rootView;
    this.autoPromoCodeInformation = autoPromoCodeInformation;
    this.basketToolbar = basketToolbar;
    this.btnCheckout = btnCheckout;
    this.rvBasket = rvBasket;
    this.tvBasketSum = tvBasketSum;
    this.tvEmptyBasket = tvEmptyBasket;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBasketBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBasketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate with false returns the inflated root rather than parent; when attachToParent is
    // true, parent must be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.fragment_basket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBasketBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so after a break the error below names the view that was
      // missing.
      id = R.id.autoPromoCodeInformation;
      View autoPromoCodeInformation = ViewBindings.findChildViewById(rootView, id);
      if (autoPromoCodeInformation == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives the include's
      // root view and never null.
      ItemAutopromocodeInformationBinding binding_autoPromoCodeInformation = ItemAutopromocodeInformationBinding.bind(autoPromoCodeInformation);

      id = R.id.basketToolbar;
      View basketToolbar = ViewBindings.findChildViewById(rootView, id);
      if (basketToolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_basketToolbar = ToolbarBinding.bind(basketToolbar);

      id = R.id.btnCheckout;
      AppCompatButton btnCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckout == null) {
        break missingId;
      }

      id = R.id.rvBasket;
      RecyclerView rvBasket = ViewBindings.findChildViewById(rootView, id);
      if (rvBasket == null) {
        break missingId;
      }

      id = R.id.tvBasketSum;
      AppCompatTextView tvBasketSum = ViewBindings.findChildViewById(rootView, id);
      if (tvBasketSum == null) {
        break missingId;
      }

      id = R.id.tvEmptyBasket;
      AppCompatTextView tvEmptyBasket = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyBasket == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the cast requires rootView to be a
      // LinearLayout, or it throws ClassCastException.
      return new FragmentBasketBinding((LinearLayout) rootView, binding_autoPromoCodeInformation,
          binding_basketToolbar, btnCheckout, rvBasket, tvBasketSum, tvEmptyBasket);
    }
    // Reached only after a break; the message gives the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
