/*
 * Wraps the checkout screen layout, rooted in a LinearLayoutCompat, in typed references to its
 * eighteen required views, one of them the included toolbar exposed as a ToolbarBinding. inflate
 * builds the tree and hands the root to bind. bind walks the ids in field order, narrows each
 * result to its declared type, and calls the private constructor only once every view has been
 * found. A missing view makes bind throw with that view's resource name, so a layout change that
 * drops or renames one of these ids shows up as a crash at bind time rather than as a null field
 * later.
 */
package app.syndicate.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.syndicate.com.R;

import com.dalvevan.lib.view.AnimationIcon;

public final class FragmentCheckoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * AnimationIcon comes from a library outside this package; bind only requires a view of that
   * class under the animationView id.
   */
  @NonNull
  public final AnimationIcon animationView;

  @NonNull
  public final LinearLayoutCompat bottomDeliveryContainerMinimumOrderSum;

  @NonNull
  public final AppCompatButton btnConfirmCheckout;

  @NonNull
  public final RecyclerView checkoutRv;

  /**
   * Holds the included toolbar's binding, not the view itself; its root is the view found under
   * the checkoutToolbar id.
   */
  @NonNull
  public final ToolbarBinding checkoutToolbar;

  @NonNull
  public final LinearLayoutCompat clCheckout;

  @NonNull
  public final LinearLayoutCompat llBonus;

  @NonNull
  public final LinearLayoutCompat llDeliverySum;

  @NonNull
  public final LinearLayoutCompat llPromoSum;

  @NonNull
  public final LinearLayoutCompat llTotalDiscountSum;

  @NonNull
  public final AppCompatTextView tvBonusCheckout;

  @NonNull
  public final AppCompatTextView tvDeliverySum;

  @NonNull
  public final AppCompatTextView tvDiscountSum;

  @NonNull
  public final AppCompatTextView tvMinimumOrderSum;

  @NonNull
  public final AppCompatTextView tvPromoSum;

  @NonNull
  public final AppCompatTextView tvSumCheckout;

  @NonNull
  public final AppCompatTextView tvTotalDiscountSum;

  @NonNull
  public final AppCompatTextView tvTotalSum;

  /**
   * Private, so its only caller is bind, after all eighteen lookups have succeeded. The parameter
   * order must stay aligned with the argument order in bind's final call, because several
   * neighbouring parameters share a type and a swap would still compile.
   */
  private FragmentCheckoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AnimationIcon animationView,
      @NonNull LinearLayoutCompat bottomDeliveryContainerMinimumOrderSum,
      @NonNull AppCompatButton btnConfirmCheckout,
      @NonNull RecyclerView checkoutRv,
      @NonNull ToolbarBinding checkoutToolbar,
      @NonNull LinearLayoutCompat clCheckout,
      @NonNull LinearLayoutCompat llBonus,
      @NonNull LinearLayoutCompat llDeliverySum,
      @NonNull LinearLayoutCompat llPromoSum,
      @NonNull LinearLayoutCompat llTotalDiscountSum,
      @NonNull AppCompatTextView tvBonusCheckout,
      @NonNull AppCompatTextView tvDeliverySum,
      @NonNull AppCompatTextView tvDiscountSum,
      @NonNull AppCompatTextView tvMinimumOrderSum,
      @NonNull AppCompatTextView tvPromoSum,
      @NonNull AppCompatTextView tvSumCheckout,
      @NonNull AppCompatTextView tvTotalDiscountSum,
      @NonNull AppCompatTextView tvTotalSum) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.bottomDeliveryContainerMinimumOrderSum = bottomDeliveryContainerMinimumOrderSum;
    this.btnConfirmCheckout = btnConfirmCheckout;
    this.checkoutRv = checkoutRv;
    this.checkoutToolbar = checkoutToolbar;
    this.clCheckout = clCheckout;
    this.llBonus = llBonus;
    this.llDeliverySum = llDeliverySum;
    this.llPromoSum = llPromoSum;
    this.llTotalDiscountSum = llTotalDiscountSum;
    this.tvBonusCheckout = tvBonusCheckout;
    this.tvDeliverySum = tvDeliverySum;
    this.tvDiscountSum = tvDiscountSum;
    this.tvMinimumOrderSum = tvMinimumOrderSum;
    this.tvPromoSum = tvPromoSum;
    this.tvSumCheckout = tvSumCheckout;
    this.tvTotalDiscountSum = tvTotalDiscountSum;
    this.tvTotalSum = tvTotalSum;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is built without a parent's layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is always told not to attach, so it returns the layout root that bind needs;
    // attaching is done by hand, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheckoutBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup assigns id first; breaking out of this labeled block skips the return, and the
    // code after it reports whichever id was being looked up.
    missingId: {
      id = R.id.animationView;
      // The generic result is cast to the declared type on assignment, so a view with this id but
      // of another class throws ClassCastException instead of reaching the missing-view error.
      AnimationIcon animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.bottomDeliveryContainerMinimumOrderSum;
      LinearLayoutCompat bottomDeliveryContainerMinimumOrderSum = ViewBindings.findChildViewById(rootView, id);
      if (bottomDeliveryContainerMinimumOrderSum == null) {
        break missingId;
      }

      id = R.id.btnConfirmCheckout;
      AppCompatButton btnConfirmCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmCheckout == null) {
        break missingId;
      }

      id = R.id.checkoutRv;
      RecyclerView checkoutRv = ViewBindings.findChildViewById(rootView, id);
      if (checkoutRv == null) {
        break missingId;
      }

      id = R.id.checkoutToolbar;
      // Kept as a plain View because only the include's root is needed here; it is wrapped into
      // checkoutToolbar right after the null check.
      View checkoutToolbarView = ViewBindings.findChildViewById(rootView, id);
      if (checkoutToolbarView == null) {
        break missingId;
      }
      // Runs only once the include's root has been found, so ToolbarBinding.bind never receives
      // null from this method.
      ToolbarBinding checkoutToolbar = ToolbarBinding.bind(checkoutToolbarView);

      id = R.id.clCheckout;
      LinearLayoutCompat clCheckout = ViewBindings.findChildViewById(rootView, id);
      if (clCheckout == null) {
        break missingId;
      }

      id = R.id.llBonus;
      LinearLayoutCompat llBonus = ViewBindings.findChildViewById(rootView, id);
      if (llBonus == null) {
        break missingId;
      }

      id = R.id.llDeliverySum;
      LinearLayoutCompat llDeliverySum = ViewBindings.findChildViewById(rootView, id);
      if (llDeliverySum == null) {
        break missingId;
      }

      id = R.id.llPromoSum;
      LinearLayoutCompat llPromoSum = ViewBindings.findChildViewById(rootView, id);
      if (llPromoSum == null) {
        break missingId;
      }

      id = R.id.llTotalDiscountSum;
      LinearLayoutCompat llTotalDiscountSum = ViewBindings.findChildViewById(rootView, id);
      if (llTotalDiscountSum == null) {
        break missingId;
      }

      id = R.id.tvBonusCheckout;
      AppCompatTextView tvBonusCheckout = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusCheckout == null) {
        break missingId;
      }

      id = R.id.tvDeliverySum;
      AppCompatTextView tvDeliverySum = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliverySum == null) {
        break missingId;
      }

      id = R.id.tvDiscountSum;
      AppCompatTextView tvDiscountSum = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscountSum == null) {
        break missingId;
      }

      id = R.id.tvMinimumOrderSum;
      AppCompatTextView tvMinimumOrderSum = ViewBindings.findChildViewById(rootView, id);
      if (tvMinimumOrderSum == null) {
        break missingId;
      }

      id = R.id.tvPromoSum;
      AppCompatTextView tvPromoSum = ViewBindings.findChildViewById(rootView, id);
      if (tvPromoSum == null) {
        break missingId;
      }

      id = R.id.tvSumCheckout;
      AppCompatTextView tvSumCheckout = ViewBindings.findChildViewById(rootView, id);
      if (tvSumCheckout == null) {
        break missingId;
      }

      id = R.id.tvTotalDiscountSum;
      AppCompatTextView tvTotalDiscountSum = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDiscountSum == null) {
        break missingId;
      }

      id = R.id.tvTotalSum;
      AppCompatTextView tvTotalSum = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalSum == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayoutCompat; any other root type throws
      // ClassCastException before a binding is built.
      return new FragmentCheckoutBinding((LinearLayoutCompat) rootView, animationView, bottomDeliveryContainerMinimumOrderSum, btnConfirmCheckout, checkoutRv, checkoutToolbar, clCheckout, llBonus, llDeliverySum, llPromoSum, llTotalDiscountSum, tvBonusCheckout, tvDeliverySum, tvDiscountSum, tvMinimumOrderSum, tvPromoSum, tvSumCheckout, tvTotalDiscountSum, tvTotalSum);
    }
    // Reached only through a break; getResourceName gives the package:type/name form of the first
    // missing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
