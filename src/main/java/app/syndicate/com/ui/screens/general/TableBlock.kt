/*
 * Stacks three centred lines on the background colour: a title formatted with the table name, a
 * fixed explanation in the muted colour, and the worker's name.
 */
package app.syndicate.com.ui.screens.general

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.syndicate.com.R
import app.syndicate.com.ui.theme.LocalTypography

/**
 * Shown when a table is taken by another guest's order: the table, why it is blocked and the
 * worker who serves it (workerName is shown as given).
 */
@Composable
fun TableBlockScreen(tableName: String, workerName: String) {
    // spacedBy with CenterVertically keeps 12 dp between the lines and centres the group as a
    // whole in the screen height.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.background))
            .padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // tableName fills the format argument of table_block_title, so that string resource must
        // take one argument.
        Text(
            text = stringResource(R.string.table_block_title, tableName),
            color = colorResource(R.color.text),
            style = LocalTypography.current.subTitleMedium
        )
        Text(
            text = stringResource(R.string.table_block_message),
            color = colorResource(R.color.disabled),
            style = LocalTypography.current.defaultRegular,
            textAlign = TextAlign.Center
        )
        // There is no label or fallback, so an empty workerName leaves an empty line.
        Text(text = workerName, color = colorResource(R.color.text), style = LocalTypography.current.defaultRegular)
    }
}
