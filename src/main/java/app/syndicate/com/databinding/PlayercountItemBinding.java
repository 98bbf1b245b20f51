/*
 * Binds the playercount_item layout, a ConstraintLayout root with one text view, and fails with a
 * NullPointerException naming the ID if that view is absent.
 */
package app.syndicate.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.syndicate.com.R;

public final class PlayercountItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView playercountItemTv;

  private PlayercountItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView playercountItemTv) {
    this.rootView = rootView;
    this.playercountItemTv = playercountItemTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayercountItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayercountItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the root is returned; a non-null parent is still
    // needed when the flag asks for addView.
    View root = inflater.inflate(R.layout.playercount_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayercountItemBinding bind(@NonNull View rootView) {
    // With a single required child, a plain if check is enough here, and no labeled block is
    // needed.
    int id = R.id.playercount_item_tv;
    AppCompatTextView playercountItemTv = ViewBindings.findChildViewById(rootView, id);
    if (playercountItemTv == null) {
      // Converts the ID into its package:id/name form so the error names the missing view.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast only after the lookup succeeds; a root of another type throws a
    // ClassCastException.
    return new PlayercountItemBinding((ConstraintLayout) rootView, playercountItemTv);
  }
}
