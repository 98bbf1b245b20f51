/*
 * Wraps the item_bonus layout, a LinearLayoutCompat with an info container and two included
 * sub-layouts. bind finds the root view of each include by ID, then builds a nested binding by
 * calling that binding class's own bind. The ItemBonusBinding fields therefore expose the nested
 * bindings rather than raw views.
 */
package app.syndicate.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.syndicate.com.R;

public final class ItemBonusBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat bonusInfoContainer;

  /**
   * This is a nested binding, not a view; its views are reached through this object's own fields.
   */
  @NonNull
  public final LayoutBonusMaxButtonBinding containerBonusMaxButton;

  @NonNull
  public final LayoutBonusWithSwitchBinding containerBonusSwitch;

  private ItemBonusBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat bonusInfoContainer,
      @NonNull LayoutBonusMaxButtonBinding containerBonusMaxButton,
      @NonNull LayoutBonusWithSwitchBinding containerBonusSwitch) {
    this.rootView = rootView;
    this.bonusInfoContainer = bonusInfoContainer;
    this.containerBonusMaxButton = containerBonusMaxButton;
    this.containerBonusSwitch = containerBonusSwitch;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBonusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBonusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bonus, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBonusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bonusInfoContainer;
      LinearLayoutCompat bonusInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (bonusInfoContainer == null) {
        break missingId;
      }

      id = R.id.containerBonusMaxButton;
      // Looked up as a plain View because it only serves as the root handed to the nested bind.
      View containerBonusMaxButton = ViewBindings.findChildViewById(rootView, id);
      if (containerBonusMaxButton == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always receives a found view. It is
      // called before the next lookup, so any failure it raises comes before containerBonusSwitch
      // is checked.
      LayoutBonusMaxButtonBinding binding_containerBonusMaxButton = LayoutBonusMaxButtonBinding.bind(containerBonusMaxButton);

      id = R.id.containerBonusSwitch;
      View containerBonusSwitch = ViewBindings.findChildViewById(rootView, id);
      if (containerBonusSwitch == null) {
        break missingId;
      }
      LayoutBonusWithSwitchBinding binding_containerBonusSwitch = LayoutBonusWithSwitchBinding.bind(containerBonusSwitch);

      return new ItemBonusBinding((LinearLayoutCompat) rootView, bonusInfoContainer,
          binding_containerBonusMaxButton, binding_containerBonusSwitch);
    }
    // Only the lookups in this method set id. An exception thrown inside a nested bind call
    // propagates without reaching here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
