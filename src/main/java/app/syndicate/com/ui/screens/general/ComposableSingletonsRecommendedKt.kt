/*
 * Keeps five composable lambdas as static fields, each built once when the object loads and then
 * reused; four draw one recommended view with no arguments, one draws nothing.
 */
package app.syndicate.com.ui.screens.general

import androidx.compose.runtime.Composable

object ComposableSingletonsRecommendedKt {
  /**
   * Empty body: invoking it emits no UI.
   */
  @JvmField
  val emptyContent: @Composable () -> Unit = @Composable {
  }

  @JvmField
  val recommendedView: @Composable () -> Unit = @Composable {
    RecommendedView()
  }

  @JvmField
  val horizontalRecommendedCardView: @Composable () -> Unit = @Composable {
    HorizontalRecommendedCardView()
  }

  @JvmField
  val verticalRecommendedCardView: @Composable () -> Unit = @Composable {
    VerticalRecommendedCardView()
  }

  @JvmField
  val toFavoriteButtonView: @Composable () -> Unit = @Composable {
    ToFavoriteButtonView()
  }
}
