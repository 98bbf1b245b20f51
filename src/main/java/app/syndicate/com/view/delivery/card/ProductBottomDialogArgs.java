/*
 * Reads the product card's navigation arguments out of a Bundle. fromBundle checks that the one
 * required argument, product, is present and not null. Every getter reads the wrapped Bundle on
 * each call, so a missing int or boolean key comes back as 0 or false, and a missing basketItem
 * comes back as null.
 */
package app.syndicate.com.view.delivery.card;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import app.syndicate.com.models.basket.BasketItem;
import app.syndicate.com.models.catalog.product.ProductResponse;

/**
 * The product card's arguments, as MainNavigationDirections.ToProductBottomDialog puts them.
 */
public class ProductBottomDialogArgs implements NavArgs {
  private final Bundle arguments;

  private ProductBottomDialogArgs(Bundle arguments) {
    this.arguments = arguments;
  }

  @NonNull
  public static ProductBottomDialogArgs fromBundle(@NonNull Bundle bundle) {
    // The class loader is set so that custom classes stored in the bundle, such as
    // ProductResponse, can be unmarshalled when it was restored from saved state.
    bundle.setClassLoader(ProductBottomDialogArgs.class.getClassLoader());
    if (!bundle.containsKey("product") || bundle.get("product") == null) {
      throw new IllegalArgumentException("Required argument \"product\" is missing and does not have an android:defaultValue");
    }
    return new ProductBottomDialogArgs(bundle);
  }

  public int getEstablishmentId() {
    return arguments.getInt("establishmentId");
  }

  @NonNull
  public ProductResponse getProduct() {
    return (ProductResponse) arguments.get("product");
  }

  @Nullable
  public BasketItem getBasketItem() {
    return (BasketItem) arguments.get("basketItem");
  }

  public int getPosition() {
    return arguments.getInt("position");
  }

  public boolean getRecommended() {
    return arguments.getBoolean("recommended");
  }

  public boolean getIsFavorite() {
    return arguments.getBoolean("isFavorite");
  }
}
