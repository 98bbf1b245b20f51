/*
 * Stores one composable lambda drawing TableBlockScreen with fixed table and worker name text.
 */
package app.syndicate.com.ui.screens.general

import androidx.compose.runtime.Composable

object ComposableSingletonsTableBlockScreenKt {
  @JvmField
  val tableBlockScreen: @Composable () -> Unit = @Composable {
    TableBlockScreen(tableName = "007", workerName = "Waiter: Alex Sample")
  }
}
