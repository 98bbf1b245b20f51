/*
 * Binds the shared toolbar layout: a ConstraintLayout root with a start icon, two right-hand
 * icons, badge texts for each of them and for offers, an offers text and a title. It is used on
 * its own through inflate, or nested, as FragmentPaymentBinding does by calling bind on an already
 * inflated toolbar view. bind searches for all eight children in field order. It either returns a
 * binding with every one present or throws a NullPointerException naming the first absent id.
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

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivToolbarFirstRight;

  @NonNull
  public final AppCompatImageView ivToolbarSecondRight;

  @NonNull
  public final AppCompatImageView ivToolbarStart;

  @NonNull
  public final AppCompatTextView tvToolbarFirstBadge;

  @NonNull
  public final AppCompatTextView tvToolbarOffers;

  @NonNull
  public final AppCompatTextView tvToolbarOffersBadge;

  @NonNull
  public final AppCompatTextView tvToolbarSecondBadge;

  @NonNull
  public final AppCompatTextView tvToolbarTitle;

  private ToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivToolbarFirstRight,
      @NonNull AppCompatImageView ivToolbarSecondRight, @NonNull AppCompatImageView ivToolbarStart,
      @NonNull AppCompatTextView tvToolbarFirstBadge, @NonNull AppCompatTextView tvToolbarOffers,
      @NonNull AppCompatTextView tvToolbarOffersBadge,
      @NonNull AppCompatTextView tvToolbarSecondBadge, @NonNull AppCompatTextView tvToolbarTitle) {
    this.rootView = rootView;
    this.ivToolbarFirstRight = ivToolbarFirstRight;
    this.ivToolbarSecondRight = ivToolbarSecondRight;
    this.ivToolbarStart = ivToolbarStart;
    this.tvToolbarFirstBadge = tvToolbarFirstBadge;
    this.tvToolbarOffers = tvToolbarOffers;
    this.tvToolbarOffersBadge = tvToolbarOffersBadge;
    this.tvToolbarSecondBadge = tvToolbarSecondBadge;
    this.tvToolbarTitle = tvToolbarTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The toolbar is inflated with false even when attaching, so the parent's layout params apply
    // and the add happens explicitly.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    // attachToParent true with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup below first stores its id, so after a break id names the view that stopped the
    // search, and the views after it are never searched.
    missingId: {
      id = R.id.ivToolbarFirstRight;
      // The lookup starts at the root's children, so when the toolbar is bound as a nested view
      // the search covers only its own subtree.
      AppCompatImageView ivToolbarFirstRight = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarFirstRight == null) {
        break missingId;
      }

      id = R.id.ivToolbarSecondRight;
      AppCompatImageView ivToolbarSecondRight = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarSecondRight == null) {
        break missingId;
      }

      id = R.id.ivToolbarStart;
      AppCompatImageView ivToolbarStart = ViewBindings.findChildViewById(rootView, id);
      if (ivToolbarStart == null) {
        break missingId;
      }

      id = R.id.tvToolbarFirstBadge;
      AppCompatTextView tvToolbarFirstBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarFirstBadge == null) {
        break missingId;
      }

      id = R.id.tvToolbarOffers;
      AppCompatTextView tvToolbarOffers = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarOffers == null) {
        break missingId;
      }

      id = R.id.tvToolbarOffersBadge;
      AppCompatTextView tvToolbarOffersBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarOffersBadge == null) {
        break missingId;
      }

      id = R.id.tvToolbarSecondBadge;
      AppCompatTextView tvToolbarSecondBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarSecondBadge == null) {
        break missingId;
      }

      id = R.id.tvToolbarTitle;
      AppCompatTextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarTitle == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. Several arguments share a
      // type, so a swap would still compile but bind the wrong views.
      return new ToolbarBinding((ConstraintLayout) rootView, ivToolbarFirstRight,
          ivToolbarSecondRight, ivToolbarStart, tvToolbarFirstBadge, tvToolbarOffers,
          tvToolbarOffersBadge, tvToolbarSecondBadge, tvToolbarTitle);
    }
    // For example, a layout without tvToolbarOffersBadge gets this far with id equal to
    // R.id.tvToolbarOffersBadge, and the message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
