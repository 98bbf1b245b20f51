/*
 * Wraps the product bottom sheet layout, whose root is a LinearLayout, in an object that holds a
 * typed reference to each of its required child views. inflate builds the view tree from the
 * layout and hands its root to bind, which looks up every child by id and calls the private
 * constructor only when all of them are found. Because bind is the only way to create an instance,
 * every public field is non-null once an instance exists; if any view is missing, bind throws
 * instead of returning a partial binding.
 */
package app.syndicate.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.syndicate.com.R;
import app.syndicate.com.usecases.library.customviews.incrdecrview.IncrDecrView;

public final class DialogCardBottomsheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IncrDecrView blockQuantity;

  @NonNull
  public final FrameLayout dialogCardBottomsheetContainer;

  @NonNull
  public final AppCompatTextView dialogCardBottomsheetContainerBtnTv;

  @NonNull
  public final AppCompatImageView ivProduct;

  @NonNull
  public final LinearLayout llGroupProducts;

  @NonNull
  public final LinearLayout llModifications;

  @NonNull
  public final RadioGroup rgVariants;

  @NonNull
  public final RecyclerView rvRecommended;

  @NonNull
  public final AppCompatImageView shareProductBtn;

  @NonNull
  public final AppCompatTextView tvProductPrice;

  @NonNull
  public final AppCompatTextView tvProductTitle;

  @NonNull
  public final AppCompatTextView tvRecommendedTitle;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; it stores the
   * references without checking them.
   */
  private DialogCardBottomsheetBinding(@NonNull LinearLayout rootView, @NonNull IncrDecrView blockQuantity, @NonNull FrameLayout dialogCardBottomsheetContainer, @NonNull AppCompatTextView dialogCardBottomsheetContainerBtnTv, @NonNull AppCompatImageView ivProduct, @NonNull LinearLayout llGroupProducts, @NonNull LinearLayout llModifications, @NonNull RadioGroup rgVariants, @NonNull RecyclerView rvRecommended, @NonNull AppCompatImageView shareProductBtn, @NonNull AppCompatTextView tvProductPrice, @NonNull AppCompatTextView tvProductTitle, @NonNull AppCompatTextView tvRecommendedTitle) {
    this.rootView = rootView;
    this.blockQuantity = blockQuantity;
    this.dialogCardBottomsheetContainer = dialogCardBottomsheetContainer;
    this.dialogCardBottomsheetContainerBtnTv = dialogCardBottomsheetContainerBtnTv;
    this.ivProduct = ivProduct;
    this.llGroupProducts = llGroupProducts;
    this.llModifications = llModifications;
    this.rgVariants = rgVariants;
    this.rvRecommended = rvRecommended;
    this.shareProductBtn = shareProductBtn;
    this.tvProductPrice = tvProductPrice;
    this.tvProductTitle = tvProductTitle;
    this.tvRecommendedTitle = tvRecommendedTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCardBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; with a null parent, the root's layout_
    // attributes have nothing to resolve against and are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCardBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to inflate. Inflating with false returns the layout's own
    // root, which bind needs, instead of the parent, and the parent still supplies the layout
    // params. Attaching is then done by hand, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.dialog_card_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCardBottomsheetBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first view not found;
    // the path where every view is found returns from inside the block and never reaches the throw
    // below.
    missingId: {
      id = R.id.block_quantity;
      // The result type is inferred from the assignment, so a view with this id but of another
      // class fails here with ClassCastException, not with the missing-view error.
      IncrDecrView blockQuantity = ViewBindings.findChildViewById(rootView, id);
      if (blockQuantity == null) {
        break missingId;
      }

      id = R.id.dialog_card_bottomsheet_container;
      FrameLayout dialogCardBottomsheetContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogCardBottomsheetContainer == null) {
        break missingId;
      }

      id = R.id.dialog_card_bottomsheet_container_btn_tv;
      AppCompatTextView dialogCardBottomsheetContainerBtnTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogCardBottomsheetContainerBtnTv == null) {
        break missingId;
      }

      id = R.id.iv_product;
      AppCompatImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R.id.ll_group_products;
      LinearLayout llGroupProducts = ViewBindings.findChildViewById(rootView, id);
      if (llGroupProducts == null) {
        break missingId;
      }

      id = R.id.ll_modifications;
      LinearLayout llModifications = ViewBindings.findChildViewById(rootView, id);
      if (llModifications == null) {
        break missingId;
      }

      id = R.id.rg_variants;
      RadioGroup rgVariants = ViewBindings.findChildViewById(rootView, id);
      if (rgVariants == null) {
        break missingId;
      }

      id = R.id.rv_recommended;
      RecyclerView rvRecommended = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommended == null) {
        break missingId;
      }

      id = R.id.share_product_btn;
      AppCompatImageView shareProductBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareProductBtn == null) {
        break missingId;
      }

      id = R.id.tv_product_price;
      AppCompatTextView tvProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvProductPrice == null) {
        break missingId;
      }

      id = R.id.tv_product_title;
      AppCompatTextView tvProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvProductTitle == null) {
        break missingId;
      }

      id = R.id.tv_recommended_title;
      AppCompatTextView tvRecommendedTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendedTitle == null) {
        break missingId;
      }

      // The cast requires rootView to be this layout's LinearLayout root; passing any other view
      // type throws ClassCastException.
      return new DialogCardBottomsheetBinding((LinearLayout) rootView, blockQuantity, dialogCardBottomsheetContainer, dialogCardBottomsheetContainerBtnTv, ivProduct, llGroupProducts, llModifications, rgVariants, rvRecommended, shareProductBtn, tvProductPrice, tvProductTitle, tvRecommendedTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the missing view; only the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
