/*
 * Shows the news feed as a paged lazy list and, after a card is tapped, that news item in full.
 * NewsScreen picks which one from viewModel.openedNews: openNews sets it from a card tap, and
 * closeNews clears it from the toolbar arrow. NewsListView asks for the next page when the last
 * card comes into view. Every call button routes through one onCallClick, which checks the guest
 * state before PhoneManager opens the dialer.
 */
package app.syndicate.com.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.syndicate.com.R
import app.syndicate.com.models.NewsObject
import app.syndicate.com.ui.components.ToolbarView
import app.syndicate.com.ui.components.button.ButtonView
import app.syndicate.com.ui.theme.LocalTypography
import app.syndicate.com.usecases.PhoneManager
import app.syndicate.com.usecases.library.base.usecases.guestDependentFun
import app.syndicate.com.viewmodel.NewsViewModel

/**
 * The news feed, or the opened news item with a back arrow to the feed. A null onBackClick leaves
 * the feed without a back arrow. Calling a news item's phone needs a signed-in user: guests get
 * showAuthDialog.
 */
@Composable
fun NewsScreen(
    title: String,
    viewModel: NewsViewModel,
    phoneManager: PhoneManager,
    onBackClick: (() -> Unit)?,
    showAuthDialog: () -> Unit
) {
    val context = LocalContext.current
    // Built once here and passed down, so the feed cards and the opened item share the same guest
    // check.
    val onCallClick: (String) -> Unit = { phone ->
        guestDependentFun(viewModel.isGuest, showAuthDialog) { phoneManager.showCallActivity(context, phone) }
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.background))
    ) {
        // A non-null openedNews hides the feed completely. Its toolbar arrow calls closeNews
        // instead of onBackClick, so going back from an item returns to the feed.
        val openedNews = viewModel.openedNews
        if (openedNews != null) {
            ToolbarView(title, backClick = viewModel::closeNews)
            Column(modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
                NewsItemView(openedNews, isFull = true, onCallClick = onCallClick)
            }
        } else {
            ToolbarView(title, backClick = onBackClick)
            // The error text shows only in the feed branch, above the list, which still shows the
            // items already loaded.
            viewModel.errorMessage?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(16.dp),
                    color = colorResource(R.color.colorError),
                    style = LocalTypography.current.defaultRegular
                )
            }
            NewsListView(viewModel, onCallClick)
        }
    }
}

/**
 * Reaching the last item asks for the next page.
 */
@Composable
private fun NewsListView(viewModel: NewsViewModel, onCallClick: (String) -> Unit) {
    val listState = rememberLazyListState()
    val news = viewModel.newsList
    // derivedStateOf inside remember is recomputed on each scroll but recomposes only when the
    // result flips. With 20 items loaded, it turns true once index 19 is visible. An empty list is
    // never at the end, so an empty feed does not call loadNextPack from here.
    val isAtEnd by remember {
        derivedStateOf {
            val info = listState.layoutInfo
            info.totalItemsCount > 0 && info.visibleItemsInfo.lastOrNull()?.index == info.totalItemsCount - 1
        }
    }
    // Also keyed on news.size, so if a page arrives while the last item is still in view, the
    // effect runs again and asks for the next page. Once a page adds nothing, the keys stay the
    // same and the requests stop.
    LaunchedEffect(isAtEnd, news.size) {
        if (isAtEnd) viewModel.loadNextPack()
    }
    LazyColumn(
        state = listState,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Item ids are the keys, so they must be unique in the list; Compose throws on a duplicate
        // key.
        items(news, key = { it.id }) { item ->
            NewsItemView(item, isFull = false, onCallClick = onCallClick, onClick = { viewModel.openNews(item) })
        }
    }
}

/**
 * A news card: title, date, description (cut to three lines in the feed) and a call button when
 * the item has a phone.
 */
@Composable
private fun NewsItemView(
    news: NewsObject,
    isFull: Boolean,
    onCallClick: (String) -> Unit,
    onClick: (() -> Unit)? = null
) {
    // clickable sits between background and padding, so the whole card, padding included, takes
    // the tap. Without onClick, as in the opened item, the card does not react.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.primary), RoundedCornerShape(16.dp))
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(news.title.orEmpty(), color = colorResource(R.color.text), style = LocalTypography.current.subTitleMedium)
        Text(news.createdAt.orEmpty(), color = colorResource(R.color.disabled), style = LocalTypography.current.captionRegular)
        Text(
            text = news.description.orEmpty(),
            color = colorResource(R.color.text),
            style = LocalTypography.current.defaultRegular,
            maxLines = if (isFull) Int.MAX_VALUE else 3,
            overflow = TextOverflow.Ellipsis
        )
        // With no phone there is no call button. A tap hands the number to onCallClick instead of
        // dialling here.
        news.phone?.let { phone ->
            ButtonView(
                text = R.string.call,
                backgroundColor = colorResource(R.color.accent),
                contentColor = colorResource(R.color.accent_content),
                onClick = { onCallClick(phone) }
            )
        }
    }
}
