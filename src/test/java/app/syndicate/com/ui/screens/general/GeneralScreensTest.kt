/*
 * Renders the composables held by the ComposableSingletons holder objects in one vertically
 * scrolling Column and checks their texts. Because they share one tree, a single rule can find
 * nodes from every screen. Counting repeated texts checks how many cards the recommended views
 * hold. Tapping the first favourite button checks that it switches its own label.
 */
package app.syndicate.com.ui.screens.general

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.activity.compose.setContent
import app.syndicate.com.hostActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GeneralScreensTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun singletonHoldersRenderTheirScreens() {
        hostActivity().setContent {
            // verticalScroll lets the Column grow past the window height, so every stacked screen
            // is still laid out and found.
            Column(Modifier.verticalScroll(rememberScrollState())) {
                ComposableSingletonsQrScannerOpenScreenKt.qrScannerScreen()
                ComposableSingletonsRecommendedKt.emptyContent()
                ComposableSingletonsRecommendedKt.recommendedView()
                ComposableSingletonsRecommendedKt.horizontalRecommendedCardView()
                ComposableSingletonsRecommendedKt.verticalRecommendedCardView()
                ComposableSingletonsRecommendedKt.toFavoriteButtonView()
                ComposableSingletonsTableBlockScreenKt.tableBlockScreen()
            }
        }
        listOf(
            "Point the camera at the QR code on the table", "Recommended", "Table 007",
            "This table is already being served. Please ask the waiter.", "Waiter: Alex Sample"
        ).forEach { rule.onNodeWithText(it).assertExists() }
        // RecommendedView holds two vertical cards; then one horizontal and one vertical card.
        assertEquals(4, rule.onAllNodesWithText("Recommended dish").fetchSemanticsNodes().size)
        assertEquals(5, rule.onAllNodesWithText("Add to favourites").fetchSemanticsNodes().size)
        // onNodeWithText fails on zero or on several matches, so after the tap exactly one button
        // reads In favourites.
        rule.onAllNodesWithText("Add to favourites").onFirst().performClick()
        rule.onNodeWithText("In favourites").assertExists()
    }
}
