package app.syndicate.com.ui.screens.general

import androidx.compose.runtime.Composable

/**
 * JvmField makes these static fields, so every caller shares one lambda.
 */
object ComposableSingletonsRecommendedKt {
  /**
   * The empty body fills a required composable slot while drawing nothing.
   */
  @JvmField
  val lambda1: @Composable () -> Unit = @Composable {
  }

  @JvmField
  val lambda2: @Composable () -> Unit = @Composable {
    RecommendedView()
  }

  @JvmField
  val lambda3: @Composable () -> Unit = @Composable {
    HorizontalRecommendedCardView()
  }

  @JvmField
  val lambda4: @Composable () -> Unit = @Composable {
    VerticalRecommendedCardView()
  }

  @JvmField
  val lambda5: @Composable () -> Unit = @Composable {
    ToFavoriteButtonView()
  }
}
