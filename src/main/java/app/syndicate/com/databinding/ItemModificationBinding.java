/*
 * Binds item_modification, whose LinearLayout root holds a checkbox and a price text. bind looks
 * up cbModification first and tvModificationPrice second, and both must exist. The first one that
 * does not aborts the labeled block, and the code after it names the missing id in a
 * NullPointerException. Callers therefore only ever get non-null fields, and only the first
 * missing view is reported.
 */
package app.syndicate.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.syndicate.com.R;

public final class ItemModificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbModification;

  @NonNull
  public final AppCompatTextView tvModificationPrice;

  private ItemModificationBinding(@NonNull LinearLayout rootView, @NonNull AppCompatCheckBox cbModification, @NonNull AppCompatTextView tvModificationPrice) {
    this.rootView = rootView;
    this.cbModification = cbModification;
    this.tvModificationPrice = tvModificationPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemModificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemModificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params meant for that
    // parent. When the caller asks to attach, the parent must not be null.
    View root = inflater.inflate(R.layout.item_modification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemModificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cbModification;
      AppCompatCheckBox cbModification = ViewBindings.findChildViewById(rootView, id);
      if (cbModification == null) {
        break missingId;
      }

      id = R.id.tvModificationPrice;
      AppCompatTextView tvModificationPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvModificationPrice == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new ItemModificationBinding((LinearLayout) rootView, cbModification, tvModificationPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
