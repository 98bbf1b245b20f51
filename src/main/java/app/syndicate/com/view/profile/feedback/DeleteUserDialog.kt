/*
 * Shows a modal Compose dialog whose rows are each switched on by its arguments: an optional close
 * icon, title, description, a text-only submit action and a cancel button. The dialog keeps no
 * state of its own, and the caller controls whether it shows through the visible flag. Every way
 * out except submit goes to the same onDismissRequest callback: the close icon, the cancel button,
 * an outside tap and a back press. Submit only runs onSubmitButtonClick, so closing the dialog is
 * always up to the caller setting visible to false.
 */
package app.syndicate.com.view.profile.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import app.syndicate.com.R
import app.syndicate.com.ui.components.button.ButtonView
import app.syndicate.com.ui.components.button.CircleIconButtonView

/**
 * Default colours are read from MaterialTheme when the dialog is composed, so they follow the
 * theme in effect at the call site. A null title, description or onSubmitButtonClick hides that
 * row entirely rather than showing an empty one.
 */
@Composable
fun DeleteUserDialog(
    visible: Boolean,
    title: String?,
    description: String?,
    descriptionAlignment: TextAlign? = null,
    hasCloseButton: Boolean = false,
    submitButtonTitleRes: Int = R.string.accept,
    submitButtonBackgroundColor: Color = MaterialTheme.colors.primary,
    submitButtonContentColor: Color = MaterialTheme.colors.secondary,
    onSubmitButtonClick: (() -> Unit)? = null,
    cancelButtonTitleRes: Int = R.string.cancel,
    hasCancelButton: Boolean = false,
    onDismissRequest: () -> Unit,
) {
    // When visible is false nothing is composed, so the Dialog window is removed and reopening it
    // composes fresh content.
    if (visible) {
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            // The card takes 90 percent of the window width, e.g. 324 dp on a 360 dp wide window.
            // The padding comes after the background, so the 16 dp sits inside the rounded card.
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.9f)
                    .background(
                        color = colorResource(R.color.primary),
                        shape = RoundedCornerShape(16.dp),
                    )
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                if (hasCloseButton) {
                    // Aligning to the end edge puts the icon in the top corner while the rest of
                    // the column stays centred. Tapping it dismisses exactly like an outside tap.
                    CircleIconButtonView(
                        modifier = Modifier.align(Alignment.End),
                        icon = R.drawable.ic_close_dialog,
                        contentColor = R.color.disabled,
                        onClick = onDismissRequest,
                    )
                    // The spacer is inside the branch, so without the close icon the title starts
                    // right at the top padding.
                    Spacer(modifier = Modifier.height(8.dp))
                }
                if (title != null) {
                    Text(
                        text = title,
                        color = colorResource(R.color.text),
                        fontSize = 16.sp,
                        fontStyle = FontStyle.Normal,
                        fontWeight = FontWeight(600),
                        fontFamily = FontFamily(Font(R.font.sf_pro_display_regular)),
                    )
                }
                if (description != null) {
                    // fillMaxWidth gives textAlign room to act. A null descriptionAlignment leaves
                    // the Text default alignment in place.
                    Text(
                        text = description,
                        modifier = Modifier.fillMaxWidth(),
                        color = colorResource(R.color.disabled),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.sf_pro_display_regular)),
                        textAlign = descriptionAlignment,
                    )
                }
                // Without a submit callback the submit row is not drawn at all, leaving only the
                // cancel button, if enabled, as an action.
                if (onSubmitButtonClick != null) {
                    // Clickable area without a ripple indication
                    Box(
                        modifier = Modifier
                            .height(52.dp)
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null,
                                onClick = onSubmitButtonClick,
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // The Box has no width modifier, so the tap target is a 52 dp tall strip
                        // only as wide as this label.
                        Text(
                            text = stringResource(submitButtonTitleRes),
                        color = colorResource(R.color.text),
                            fontSize = 16.sp,
                            fontStyle = FontStyle.Normal,
                            fontWeight = FontWeight(500),
                        )
                    }

                }
                if (hasCancelButton) {
                    // The 3 dp gap separates the cancel button from whichever row sits above it.
                    Spacer(modifier = Modifier.height(3.dp))
                    // Cancel reuses onDismissRequest rather than a separate callback, so to the
                    // caller cancelling looks the same as any other dismissal.
                    ButtonView(
                        text = cancelButtonTitleRes,
                        backgroundColor = submitButtonBackgroundColor,
                        contentColor = submitButtonContentColor,
                        onClick = onDismissRequest,
                    )
                }
            }
        }
    }
}
