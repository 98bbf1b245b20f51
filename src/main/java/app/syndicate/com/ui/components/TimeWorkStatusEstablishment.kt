/*
 * Shows one line of text describing an establishment's working hours, with the wording chosen by
 * the WorkTimeStatus case passed in. Open and NotWork fill a format string with localized prefixes
 * and raw start and end values. Pause puts its own text and start time into a fixed pause string.
 * The other cases show a single string resource.
 */
package app.syndicate.com.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.syndicate.com.R
import app.syndicate.com.models.establishment.WorkTimeStatus
import app.syndicate.com.ui.theme.GeneralTheme

@Composable
fun TimeWorkStatusEstablishment(workTimeStatus: WorkTimeStatus) {
    val modifier = Modifier
        .fillMaxWidth()
        .padding(start = 8.dp)
    // With no else branch, this when compiles only while these cases cover every WorkTimeStatus.
    // The format's placeholders receive start prefix, start, end prefix and end in that order.
    val text = when (workTimeStatus) {
        is WorkTimeStatus.Open -> String.format(
            stringResource(id = workTimeStatus.format),
            stringResource(id = workTimeStatus.startPrefix),
            workTimeStatus.start,
            stringResource(id = workTimeStatus.endPrefix),
            workTimeStatus.end
        )

        is WorkTimeStatus.NotWork -> String.format(
            stringResource(id = workTimeStatus.format),
            stringResource(id = workTimeStatus.startPrefix),
            workTimeStatus.start,
            stringResource(id = workTimeStatus.endPrefix),
            workTimeStatus.end
        )

        is WorkTimeStatus.OpenByPeriods -> stringResource(id = workTimeStatus.text)
        is WorkTimeStatus.Pause -> stringResource(
            id = R.string.work_time_pause,
            stringResource(id = workTimeStatus.text),
            workTimeStatus.start
        )

        is WorkTimeStatus.Tomorrow -> stringResource(id = workTimeStatus.text)
        is WorkTimeStatus.Close -> stringResource(id = workTimeStatus.text)
    }

    // Colour and style stay the same for every status.
    Text(
        text = text,
        modifier = modifier,
        color = colorResource(id = R.color.text),
        style = GeneralTheme.typography.defaultRegular
    )
}
