/*
 * Checks DeleteUserDialog, composed directly on a host activity, once with every optional part
 * turned on and once with only a description. The first test counts the callbacks each button
 * fires and hides the dialog through snapshot state; the second checks that parts not asked for
 * are not drawn.
 */
package app.syndicate.com.view.profile.feedback

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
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
class DeleteUserDialogTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun showsEveryPartAskedForAndEachButtonActs() {
        // Snapshot state, so setting it later recomposes the dialog with the new value.
        var visible by mutableStateOf(true)
        var submits = 0
        var dismissals = 0
        hostActivity().setContent {
            DeleteUserDialog(
                visible = visible, title = "Delete account?", description = "All your data goes.",
                hasCloseButton = true, onSubmitButtonClick = { submits++ }, hasCancelButton = true,
                onDismissRequest = { dismissals++ }
            )
        }
        rule.onNodeWithText("Delete account?").assertExists()
        rule.onNodeWithText("All your data goes.").assertExists()
        rule.onNodeWithText("Accept").performClick()
        rule.onNodeWithText("Cancel").performClick()
        rule.onNodeWithContentDescription("Close").performClick()
        assertEquals(1, submits)
        // Cancel and Close both call onDismissRequest, giving 2 dismissals, while Accept calls
        // only onSubmitButtonClick.
        assertEquals(2, dismissals)

        visible = false
        // No explicit wait is needed: the rule's node lookup waits for Compose to be idle, so the
        // recomposition has already run.
        rule.onNodeWithText("Delete account?").assertDoesNotExist()
    }

    @Test
    fun showsNothingNotAskedFor() {
        // With the title null and the button flags omitted, only the description is drawn.
        hostActivity().setContent { DeleteUserDialog(visible = true, title = null, description = "Only this.", onDismissRequest = {}) }
        rule.onNodeWithText("Only this.").assertExists()
        listOf("Accept", "Cancel").forEach { rule.onNodeWithText(it).assertDoesNotExist() }
        rule.onNodeWithContentDescription("Close").assertDoesNotExist()
    }
}
