/*
 * Holds the ConstraintLayout root together with btnBonusMax and etBonusAmount, which bind finds by
 * id in that order. inflate creates the view tree, optionally adds it to a parent, and always
 * returns through bind, so every binding built here has both views present. A layout lacking
 * either view makes bind throw a NullPointerException carrying the missing view's resource name.
 */
package app.syndicate.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.syndicate.com.R;

/**
 * Binds layout_bonus_max_button: the bonus amount to spend and the button that fills in the most
 * allowed.
 */
public final class LayoutBonusMaxButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnBonusMax;

  @NonNull
  public final AppCompatEditText etBonusAmount;

  private LayoutBonusMaxButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnBonusMax, @NonNull AppCompatEditText etBonusAmount) {
    this.rootView = rootView;
    this.btnBonusMax = btnBonusMax;
    this.etBonusAmount = etBonusAmount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBonusMaxButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's own layout_ attributes until the view is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBonusMaxButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_bonus_max_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBonusMaxButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnBonusMax;
      // A missing button ends the search at once, so etBonusAmount is never looked up and only
      // btnBonusMax appears in the message.
      AppCompatButton btnBonusMax = ViewBindings.findChildViewById(rootView, id);
      if (btnBonusMax == null) {
        break missingId;
      }

      id = R.id.etBonusAmount;
      AppCompatEditText etBonusAmount = ViewBindings.findChildViewById(rootView, id);
      if (etBonusAmount == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a layout whose root is not a ConstraintLayout throws a
      // ClassCastException.
      return new LayoutBonusMaxButtonBinding((ConstraintLayout) rootView, btnBonusMax,
          etBonusAmount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
