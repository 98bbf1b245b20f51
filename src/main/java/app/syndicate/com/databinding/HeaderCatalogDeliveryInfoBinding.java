/*
 * Wraps the header_catalog_delivery_info layout. inflate creates the view tree and hands it to
 * bind, which looks up the required child views by ID and stores them with the root in public
 * final fields. Once built, the binding only holds these references, so callers reach the views
 * through its fields instead of repeated findViewById calls.
 */
package app.syndicate.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.syndicate.com.R;

public final class HeaderCatalogDeliveryInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView catalogHeaderDeliveryIv;

  @NonNull
  public final AppCompatImageView catalogHeaderInfoIv;

  @NonNull
  public final AppCompatTextView catalogHeaderTimeTv1;

  @NonNull
  public final ConstraintLayout headerDeliveryInfo;

  /**
   * Same object as rootView: bind assigns the cast root here, so the root layout itself carries
   * this ID rather than a child.
   */
  @NonNull
  public final ConstraintLayout headerInfoDelivery;

  private HeaderCatalogDeliveryInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView catalogHeaderDeliveryIv,
      @NonNull AppCompatImageView catalogHeaderInfoIv,
      @NonNull AppCompatTextView catalogHeaderTimeTv1,
      @NonNull ConstraintLayout headerDeliveryInfo,
      @NonNull ConstraintLayout headerInfoDelivery) {
    this.rootView = rootView;
    this.catalogHeaderDeliveryIv = catalogHeaderDeliveryIv;
    this.catalogHeaderInfoIv = catalogHeaderInfoIv;
    this.catalogHeaderTimeTv1 = catalogHeaderTimeTv1;
    this.headerDeliveryInfo = headerDeliveryInfo;
    this.headerInfoDelivery = headerInfoDelivery;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderCatalogDeliveryInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params derived from a parent and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderCatalogDeliveryInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // always done by the addView below, so attachToParent true with a null parent fails there with
    // a NullPointerException.
    View root = inflater.inflate(R.layout.header_catalog_delivery_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderCatalogDeliveryInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break out of this block leaves id holding the ID being
    // looked up. Because the lookups run in the order listed, the first missing view is the one
    // reported.
    missingId: {
      id = R.id.catalog_header_delivery_iv;
      AppCompatImageView catalogHeaderDeliveryIv = ViewBindings.findChildViewById(rootView, id);
      if (catalogHeaderDeliveryIv == null) {
        break missingId;
      }

      id = R.id.catalog_header_info_iv;
      AppCompatImageView catalogHeaderInfoIv = ViewBindings.findChildViewById(rootView, id);
      if (catalogHeaderInfoIv == null) {
        break missingId;
      }

      id = R.id.catalog_header_time_tv1;
      AppCompatTextView catalogHeaderTimeTv1 = ViewBindings.findChildViewById(rootView, id);
      if (catalogHeaderTimeTv1 == null) {
        break missingId;
      }

      id = R.id.header_delivery_info;
      ConstraintLayout headerDeliveryInfo = ViewBindings.findChildViewById(rootView, id);
      if (headerDeliveryInfo == null) {
        break missingId;
      }

      ConstraintLayout headerInfoDelivery = (ConstraintLayout) rootView;

      return new HeaderCatalogDeliveryInfoBinding((ConstraintLayout) rootView,
          catalogHeaderDeliveryIv, catalogHeaderInfoIv, catalogHeaderTimeTv1, headerDeliveryInfo,
          headerInfoDelivery);
    }
    // Turns the numeric ID into its resource name so the exception names the missing view rather
    // than giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
