/*
 * Gives typed access to the four child views of the moneybox_qr_dialog layout, whose root must be
 * a ConstraintLayout. inflate creates the tree and passes it to bind, which finds each child by ID
 * in turn. If any child is absent, bind throws a NullPointerException naming that ID.
 */
package app.syndicate.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.syndicate.com.R;

public final class MoneyboxQrDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ComposeView, so its content comes from Compose code that the caller sets, not from the XML
   * layout.
   */
  @NonNull
  public final ComposeView cvQrcode;

  @NonNull
  public final AppCompatButton moneyBoxDialogOkBtn;

  @NonNull
  public final AppCompatTextView moneyBoxQrMessage;

  @NonNull
  public final AppCompatTextView moneyBoxQrTitle;

  private MoneyboxQrDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView cvQrcode, @NonNull AppCompatButton moneyBoxDialogOkBtn,
      @NonNull AppCompatTextView moneyBoxQrMessage, @NonNull AppCompatTextView moneyBoxQrTitle) {
    this.rootView = rootView;
    this.cvQrcode = cvQrcode;
    this.moneyBoxDialogOkBtn = moneyBoxDialogOkBtn;
    this.moneyBoxQrMessage = moneyBoxQrMessage;
    this.moneyBoxQrTitle = moneyBoxQrTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoneyboxQrDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoneyboxQrDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the call returns the new root; a non-null parent only
    // supplies layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.moneybox_qr_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoneyboxQrDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block to the throw, with id left at the ID that failed.
    missingId: {
      id = R.id.cv_qrcode;
      ComposeView cvQrcode = ViewBindings.findChildViewById(rootView, id);
      if (cvQrcode == null) {
        break missingId;
      }

      id = R.id.moneyBoxDialogOkBtn;
      AppCompatButton moneyBoxDialogOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (moneyBoxDialogOkBtn == null) {
        break missingId;
      }

      id = R.id.moneyBoxQrMessage;
      AppCompatTextView moneyBoxQrMessage = ViewBindings.findChildViewById(rootView, id);
      if (moneyBoxQrMessage == null) {
        break missingId;
      }

      id = R.id.moneyBoxQrTitle;
      AppCompatTextView moneyBoxQrTitle = ViewBindings.findChildViewById(rootView, id);
      if (moneyBoxQrTitle == null) {
        break missingId;
      }

      // The root is cast here with no separate field. A root that is not a ConstraintLayout throws
      // a ClassCastException, and only after all four lookups have succeeded.
      return new MoneyboxQrDialogBinding((ConstraintLayout) rootView, cvQrcode, moneyBoxDialogOkBtn,
          moneyBoxQrMessage, moneyBoxQrTitle);
    }
    // Turns the failing int ID into a readable package:id/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
