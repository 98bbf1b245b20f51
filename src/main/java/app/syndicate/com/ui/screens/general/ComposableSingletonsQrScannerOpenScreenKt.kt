/*
 * Holds one stored composable lambda that draws QrScannerScreen with no arguments.
 */
package app.syndicate.com.ui.screens.general

import androidx.compose.runtime.Composable

object ComposableSingletonsQrScannerOpenScreenKt {
  @JvmField
  val qrScannerScreen: @Composable () -> Unit = @Composable {
    QrScannerScreen()
  }
}
