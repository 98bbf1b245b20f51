/*
 * Wraps the increase_decrease_view layout, a ConstraintLayout holding a count text plus minus and
 * plus image views. inflate creates the tree and passes it to bind, which resolves the three
 * children by ID in order and fails with the resource name of the first missing ID. The resulting
 * fields give callers direct access to the views.
 */
package app.syndicate.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.syndicate.com.R;

public final class IncreaseDecreaseViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView incrDecrViewCountTv;

  @NonNull
  public final AppCompatImageView incrDecrViewMinusIv;

  @NonNull
  public final AppCompatImageView incrDecrViewPlusIv;

  private IncreaseDecreaseViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView incrDecrViewCountTv, @NonNull AppCompatImageView incrDecrViewMinusIv,
      @NonNull AppCompatImageView incrDecrViewPlusIv) {
    this.rootView = rootView;
    this.incrDecrViewCountTv = incrDecrViewCountTv;
    this.incrDecrViewMinusIv = incrDecrViewMinusIv;
    this.incrDecrViewPlusIv = incrDecrViewPlusIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncreaseDecreaseViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncreaseDecreaseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so the inflater uses the parent only for layout
    // params. attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.increase_decrease_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncreaseDecreaseViewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the view that was not found.
    missingId: {
      id = R.id.incr_decr_view_count_tv;
      TextView incrDecrViewCountTv = ViewBindings.findChildViewById(rootView, id);
      if (incrDecrViewCountTv == null) {
        break missingId;
      }

      id = R.id.incr_decr_view_minus_iv;
      AppCompatImageView incrDecrViewMinusIv = ViewBindings.findChildViewById(rootView, id);
      if (incrDecrViewMinusIv == null) {
        break missingId;
      }

      id = R.id.incr_decr_view_plus_iv;
      AppCompatImageView incrDecrViewPlusIv = ViewBindings.findChildViewById(rootView, id);
      if (incrDecrViewPlusIv == null) {
        break missingId;
      }

      // The root is cast only after all children were found. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new IncreaseDecreaseViewBinding((ConstraintLayout) rootView, incrDecrViewCountTv,
          incrDecrViewMinusIv, incrDecrViewPlusIv);
    }
    // getResourceName gives the readable entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
