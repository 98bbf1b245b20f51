/*
 * Holds typed references to the views of the moneybox_list_item layout, so callers do not have to
 * look them up repeatedly. Both inflate overloads build the view tree from that layout, optionally
 * add it to a parent, and pass the root to bind. bind looks up each required child by ID in a
 * fixed order and hands the results to the private constructor. The root view must be a
 * ConstraintLayout and also serves as moneyBoxItem. If any child lookup fails, bind throws a
 * NullPointerException naming the first missing ID, so no child field is ever null.
 */
package app.syndicate.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.syndicate.com.R;

public final class MoneyboxListItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. When built through bind, it is the same object as moneyBoxItem.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout circleContainer;

  @NonNull
  public final AppCompatTextView moneyBoxBonusAmount;

  /**
   * A ConstraintLayout Group, so changing its visibility also changes the visibility of the views
   * it references in the layout.
   */
  @NonNull
  public final Group moneyBoxGroup;

  /**
   * This view is not found by ID: bind assigns it the root view itself, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout moneyBoxItem;

  @NonNull
  public final AppCompatTextView moneyBoxItemAmount;

  @NonNull
  public final AppCompatTextView moneyBoxItemSubtitle;

  @NonNull
  public final AppCompatImageView moneyBoxListItemImg;

  @NonNull
  public final ProgressBar moneyBoxProgressHorizontal;

  @NonNull
  public final AppCompatTextView moneyBoxTitle;

  @NonNull
  public final AppCompatTextView takeYourGift;

  private MoneyboxListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout circleContainer, @NonNull AppCompatTextView moneyBoxBonusAmount,
      @NonNull Group moneyBoxGroup, @NonNull ConstraintLayout moneyBoxItem,
      @NonNull AppCompatTextView moneyBoxItemAmount,
      @NonNull AppCompatTextView moneyBoxItemSubtitle,
      @NonNull AppCompatImageView moneyBoxListItemImg,
      @NonNull ProgressBar moneyBoxProgressHorizontal, @NonNull AppCompatTextView moneyBoxTitle,
      @NonNull AppCompatTextView takeYourGift) {
    this.rootView = rootView;
    this.circleContainer = circleContainer;
    this.moneyBoxBonusAmount = moneyBoxBonusAmount;
    this.moneyBoxGroup = moneyBoxGroup;
    this.moneyBoxItem = moneyBoxItem;
    this.moneyBoxItemAmount = moneyBoxItemAmount;
    this.moneyBoxItemSubtitle = moneyBoxItemSubtitle;
    this.moneyBoxListItemImg = moneyBoxListItemImg;
    this.moneyBoxProgressHorizontal = moneyBoxProgressHorizontal;
    this.moneyBoxTitle = moneyBoxTitle;
    this.takeYourGift = takeYourGift;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MoneyboxListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater cannot supply layout params from a container, so any root
    // layout attributes that depend on a parent are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MoneyboxListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always passes false to the inflater, so the call returns the inflated root rather than
    // the parent, while a non-null parent still supplies layout params. Attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.moneybox_list_item, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MoneyboxListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break leaves this block and skips the return, landing on the throw below; id still holds
    // the ID whose lookup just failed.
    missingId: {
      // id is set before each lookup so the error message can name exactly the view that was not
      // found.
      id = R.id.circleContainer;
      // findChildViewById searches the root's children and their descendants, never the root
      // itself.
      FrameLayout circleContainer = ViewBindings.findChildViewById(rootView, id);
      if (circleContainer == null) {
        break missingId;
      }

      id = R.id.moneyBoxBonusAmount;
      AppCompatTextView moneyBoxBonusAmount = ViewBindings.findChildViewById(rootView, id);
      if (moneyBoxBonusAmount == null) {
        break missingId;
      }

      id = R.id.moneyBoxGroup;
      Group moneyBoxGroup = ViewBindings.findChildViewById(rootView, id);
      if (moneyBoxGroup == null) {
        break missingId;
      }

      // No ID is assigned here because the root cannot be missing. A root of any other type fails
      // with a ClassCastException instead of the missing-ID message.
      ConstraintLayout moneyBoxItem = (ConstraintLayout) rootView;

      id = R.id.moneyBoxItemAmount;
      AppCompatTextView moneyBoxItemAmount = ViewBindings.findChildViewById(rootView, id);
      if (moneyBoxItemAmount == null) {
        break missingId;
      }

      id = R.id.moneyBoxItemSubtitle;
      AppCompatTextView moneyBoxItemSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (moneyBoxItemSubtitle == null) {
        break missingId;
      }

      id = R.id.moneyBoxListItemImg;
      AppCompatImageView moneyBoxListItemImg = ViewBindings.findChildViewById(rootView, id);
      if (moneyBoxListItemImg == null) {
        break missingId;
      }

      id = R.id.moneyBoxProgressHorizontal;
      ProgressBar moneyBoxProgressHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (moneyBoxProgressHorizontal == null) {
        break missingId;
      }

      id = R.id.moneyBoxTitle;
      AppCompatTextView moneyBoxTitle = ViewBindings.findChildViewById(rootView, id);
      if (moneyBoxTitle == null) {
        break missingId;
      }

      id = R.id.takeYourGift;
      AppCompatTextView takeYourGift = ViewBindings.findChildViewById(rootView, id);
      if (takeYourGift == null) {
        break missingId;
      }

      // Reached only when all nine child lookups above returned non-null views.
      return new MoneyboxListItemBinding((ConstraintLayout) rootView, circleContainer,
          moneyBoxBonusAmount, moneyBoxGroup, moneyBoxItem, moneyBoxItemAmount,
          moneyBoxItemSubtitle, moneyBoxListItemImg, moneyBoxProgressHorizontal, moneyBoxTitle,
          takeYourGift);
    }
    // getResourceName turns the numeric ID into its package:id/name form. For example, if only
    // takeYourGift is absent, the message ends with the resource name of R.id.takeYourGift.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
