/*
 * Wraps the item_callback layout, a ConstraintLayout with a switch and a title text. bind reuses
 * the root as the clCallback field and finds the switch and title by ID. It throws
 * NullPointerException with the resource name of the first one that is absent.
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

public final class ItemCallbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: the root layout itself carries the clCallback ID.
   */
  @NonNull
  public final ConstraintLayout clCallback;

  @NonNull
  public final SwitchCompat switchCall;

  @NonNull
  public final AppCompatTextView tvTitle;

  private ItemCallbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clCallback, @NonNull SwitchCompat switchCall,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.clCallback = clCallback;
    this.switchCall = switchCall;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCallbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCallbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below, so attachToParent true with a null parent fails
    // there.
    View root = inflater.inflate(R.layout.item_callback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCallbackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of the wrong type throws ClassCastException
      // before any missing child is reported. id is never read on that path, because no break
      // comes before its first assignment.
      ConstraintLayout clCallback = (ConstraintLayout) rootView;

      id = R.id.switchCall;
      SwitchCompat switchCall = ViewBindings.findChildViewById(rootView, id);
      if (switchCall == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemCallbackBinding((ConstraintLayout) rootView, clCallback, switchCall, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
