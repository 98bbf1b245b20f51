/*
 * Wraps the moneybox_header root for callers that need only the ConstraintLayout. inflate builds
 * it, optionally adds it to a parent, and returns through bind.
 */
package app.syndicate.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.syndicate.com.R;

/**
 * The moneybox_header texts are fixed and carry no ids, so binding only casts the root.
 */
public final class MoneyboxHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private MoneyboxHeaderBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoneyboxHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoneyboxHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is left to the caller's flag below.
    View root = inflater.inflate(R.layout.moneybox_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoneyboxHeaderBinding bind(@NonNull View rootView) {
    // A cast lets null through, so without this check a null root would be stored in the binding.
    // The check throws first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with a ClassCastException.
    return new MoneyboxHeaderBinding((ConstraintLayout) rootView);
  }
}
