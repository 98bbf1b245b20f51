/*
 * Binds fragment_payment: a LinearLayout root that holds a nested toolbar and a WebView. inflate
 * builds the views and hands the root to bind. bind finds each child by id in a fixed order, wraps
 * the toolbar in its own ToolbarBinding, and only then constructs this binding. Any missing child
 * ends in a NullPointerException that names it.
 */
package app.syndicate.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.syndicate.com.R;

public final class FragmentPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarBinding paymentToolbar;

  @NonNull
  public final WebView webView;

  private FragmentPaymentBinding(@NonNull LinearLayout rootView, @NonNull ToolbarBinding paymentToolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.paymentToolbar = paymentToolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_payment, parent, false);
    // With attachToParent true and a null parent, addView throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPaymentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it still holds the id that was not found.
    missingId: {
      id = R.id.paymentToolbar;
      View paymentToolbar = ViewBindings.findChildViewById(rootView, id);
      if (paymentToolbar == null) {
        break missingId;
      }
      // If the toolbar lacks one of its own children, ToolbarBinding.bind throws with that child's
      // name before webView is searched for.
      ToolbarBinding binding_paymentToolbar = ToolbarBinding.bind(paymentToolbar);

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new FragmentPaymentBinding((LinearLayout) rootView, binding_paymentToolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
