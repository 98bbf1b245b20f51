/*
 * Declares the Retrofit calls for news: getNews sends the page number and page size as query
 * parameters, and getNewsById puts the item id into the path.
 */
package app.syndicate.com.network.api_services

import app.syndicate.com.models.NewsObject
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The news feed, page by page (pages start at 1), and one news item.
 */
interface ApiNewsService {

    @GET("api/v1/news")
    suspend fun getNews(@Query("page") page: Int, @Query("page_size") pageSize: Int): Response<List<NewsObject>>

    @GET("api/v1/news/{id}")
    suspend fun getNewsById(@Path("id") id: Int): Response<NewsObject>
}
