/*
 * Wraps the item_autopromocode_information layout: an image, a text and a plain border View inside
 * a ConstraintLayout root. inflate builds the tree, optionally attaches it, and hands the root to
 * bind. bind resolves each child by ID and throws NullPointerException naming the first one that
 * is absent. The instance only stores the resolved references.
 */
package app.syndicate.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.syndicate.com.R;

public final class ItemAutopromocodeInformationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivInformationAutoPromoCode;

  @NonNull
  public final AppCompatTextView tvInformationAutoPromoCode;

  /**
   * Typed as plain View, so any view class with this ID satisfies the lookup.
   */
  @NonNull
  public final View viewAutoPromoCodeInformationBorder;

  private ItemAutopromocodeInformationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivInformationAutoPromoCode,
      @NonNull AppCompatTextView tvInformationAutoPromoCode,
      @NonNull View viewAutoPromoCodeInformationBorder) {
    this.rootView = rootView;
    this.ivInformationAutoPromoCode = ivInformationAutoPromoCode;
    this.tvInformationAutoPromoCode = tvInformationAutoPromoCode;
    this.viewAutoPromoCodeInformationBorder = viewAutoPromoCodeInformationBorder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAutopromocodeInformationBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the root is returned detached, without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAutopromocodeInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. When it is true, the addView below attaches
    // the root, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_autopromocode_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAutopromocodeInformationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run image, then text, then border. If several are missing, only the first in that
    // order is reported, because the break leaves id at that value.
    missingId: {
      id = R.id.ivInformationAutoPromoCode;
      AppCompatImageView ivInformationAutoPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (ivInformationAutoPromoCode == null) {
        break missingId;
      }

      id = R.id.tvInformationAutoPromoCode;
      AppCompatTextView tvInformationAutoPromoCode = ViewBindings.findChildViewById(rootView, id);
      if (tvInformationAutoPromoCode == null) {
        break missingId;
      }

      id = R.id.viewAutoPromoCodeInformationBorder;
      View viewAutoPromoCodeInformationBorder = ViewBindings.findChildViewById(rootView, id);
      if (viewAutoPromoCodeInformationBorder == null) {
        break missingId;
      }

      return new ItemAutopromocodeInformationBinding((ConstraintLayout) rootView,
          ivInformationAutoPromoCode, tvInformationAutoPromoCode, viewAutoPromoCodeInformationBorder);
    }
    // This point is reached only through a break, so id is always assigned here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
