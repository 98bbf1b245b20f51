/*
 * Casts the inflated root to ConstraintLayout and finds switchBonus under it, then tvBonusTitle.
 * Both inflate overloads funnel into bind. bind returns a binding only once both views are found,
 * and otherwise throws a NullPointerException built from the first missing id's resource name.
 */
package app.syndicate.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.syndicate.com.R;

/**
 * Binds layout_bonus_with_switch: the title and the switch that turns paying with bonuses on.
 */
public final class LayoutBonusWithSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat switchBonus;

  @NonNull
  public final AppCompatTextView tvBonusTitle;

  private LayoutBonusWithSwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat switchBonus, @NonNull AppCompatTextView tvBonusTitle) {
    this.rootView = rootView;
    this.switchBonus = switchBonus;
    this.tvBonusTitle = tvBonusTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBonusWithSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBonusWithSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_bonus_with_switch, parent, false);
    // Attaching is done by hand after inflating with false, and it requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBonusWithSwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.switchBonus;
      // findChildViewById returns null when nothing under the root has this id, and that null
      // sends control to the error path.
      SwitchCompat switchBonus = ViewBindings.findChildViewById(rootView, id);
      if (switchBonus == null) {
        break missingId;
      }

      id = R.id.tvBonusTitle;
      AppCompatTextView tvBonusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBonusTitle == null) {
        break missingId;
      }

      return new LayoutBonusWithSwitchBinding((ConstraintLayout) rootView, switchBonus,
          tvBonusTitle);
    }
    // This line is reached only through a break, so id is always one of the two looked-up ids.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
