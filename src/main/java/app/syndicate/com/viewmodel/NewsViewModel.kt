/*
 * Holds the news feed and the opened news item as Compose state for a screen to read.
 * loadFirstPack resets the paging counters and starts page 1. loadNextPack appends later pages
 * only while no page job is running and the last page has not arrived, and loadPage moves page
 * forward only after a page succeeds. Failures from paging and from loadNewsById both reach
 * errorMessage through onError, while openNews and closeNews set the opened item directly without
 * a request.
 */
package app.syndicate.com.viewmodel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import app.syndicate.com.Constants
import app.syndicate.com.models.NewsObject
import app.syndicate.com.network.api_services.ApiNewsService
import app.syndicate.com.repository.sharedprefs.SharedPreferencesHelper
import app.syndicate.com.usecases.library.base.usecases.Event
import app.syndicate.com.usecases.library.base.viewmodel.BaseViewModel
import app.syndicate.com.usecases.library.repository.network.launchSafe
import app.syndicate.com.usecases.library.repository.repository.DataSourceError
import app.syndicate.com.usecases.library.repository.repository.DataSourceResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.plus
import javax.inject.Inject

/**
 * The news feed, loaded in pages of Constants.NETWORK_PAGE_SIZE, and the news item opened on its
 * own. A page shorter than the page size is the last one.
 */
class NewsViewModel @Inject constructor(
    private val apiNewsService: ApiNewsService,
    private val sharedPreferencesHelper: SharedPreferencesHelper
) : BaseViewModel() {

    var newsList by mutableStateOf<List<NewsObject>>(emptyList())
        private set

    var openedNews by mutableStateOf<NewsObject?>(null)
        private set

    /** The last failed request's message, cleared when the feed is loaded anew. */
    var errorMessage by mutableStateOf<String?>(null)
        private set

    val isGuest: Boolean
        get() = sharedPreferencesHelper.loginPrefs.isGuest

    /**
     * This is the last page that arrived, not the last one asked for; 0 means none yet, so after a
     * failed page 1 loadNextPack asks for page 1 again.
     */
    private var page = 0
    private var isLastPage = false
    /**
     * Lets loadFirstPack cancel a running page and lets loadNextPack skip while one is still on
     * its way.
     */
    private var pageJob: Job? = null

    /** Loads page 1 anew, dropping a page request still running. */
    fun loadFirstPack() {
        pageJob?.cancel()
        errorMessage = null
        page = 0
        isLastPage = false
        loadPage(1)
    }

    /** Loads the page after the last one, unless that was the last or a page is on its way. */
    fun loadNextPack() {
        // Example: with page 2 loaded and full, this asks for page 3; while a job is active it
        // returns, so the same page is not requested twice.
        if (isLastPage || pageJob?.isActive == true) return
        loadPage(page + 1)
    }

    /**
     * Starts after the caller returns: an answer at once would otherwise set its error before the
     * screen's loadFirstPack, which clears it. An item opened before is closed at once.
     */
    fun loadNewsById(id: Int) {
        openedNews = null
        (viewModelScope + Dispatchers.Main).launchSafe {
            DataSourceResponse.of { apiNewsService.getNewsById(id) }.getResultSafe({ openedNews = it }, ::onError)
        }
    }

    fun openNews(news: NewsObject) {
        openedNews = news
    }

    fun closeNews() {
        openedNews = null
    }

    private fun loadPage(number: Int) {
        pageJob = viewModelScope.launchSafe {
            DataSourceResponse.of { apiNewsService.getNews(number, Constants.NETWORK_PAGE_SIZE) }.getResultSafe({
                // Page 1 replaces the list, so a reload drops the old items; later pages are
                // appended in the order they arrive.
                newsList = if (number == 1) it else newsList + it
                page = number
                // Example: if the page size were 20, a page of 7 items ends the feed, while a page
                // of exactly 20 does not, so one more request follows, which may come back empty.
                isLastPage = it.size < Constants.NETWORK_PAGE_SIZE
            }, ::onError)
        }
    }

    private fun onError(error: Event<DataSourceError>) {
        // Paging and the single item share this one field, so a later failure overwrites the
        // message of an earlier one.
        errorMessage = error.peekContent().errorMessage
    }
}
