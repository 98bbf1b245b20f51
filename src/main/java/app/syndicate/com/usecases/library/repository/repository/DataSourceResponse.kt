/*
 * Turns a Retrofit call into a result holder. of runs the call and maps HTTP errors and exceptions
 * to DataSourceError. getResultSafe later hands on either the body or a one-time error Event.
 */
package app.syndicate.com.usecases.library.repository.repository

import app.syndicate.com.Constants
import app.syndicate.com.usecases.library.base.usecases.Event
import com.google.gson.JsonParser
import kotlinx.coroutines.CancellationException
import retrofit2.Response

/**
 * What a backend call gave: the body on success, or the error. errorCode is the HTTP status, 0
 * when no response came at all (exception holds why).
 */
data class DataSourceError(
    val errorCode: Int,
    val errorMessage: String,
    val exception: Throwable? = null
)

/**
 * Success means error is null; in the body-less case Unit is stored as data.
 */
class DataSourceResponse<T>(
    private val data: T? = null,
    val error: DataSourceError? = null
) {
    fun isSuccessful() = error == null

    /**
     * On success, data is cast to T unchecked. Each call on a failure wraps the same error in a
     * new Event, which can be consumed once.
     */
    @Suppress("UNCHECKED_CAST")
    fun getResultSafe(success: (T) -> Unit, error: (Event<DataSourceError>) -> Unit) {
        val failure = this.error
        if (failure == null) success(data as T) else error(Event(failure))
    }

    companion object {
        /**
         * Runs the call and wraps its result; a body-less success (Unit) counts as success. The
         * error message is the backend's "message" field, else the first entry of its "errors".
         */
        @Suppress("UNCHECKED_CAST")
        suspend fun <T> of(call: suspend () -> Response<T>): DataSourceResponse<T> = try {
            val response = call()
            if (response.isSuccessful) {
                DataSourceResponse(response.body() ?: Unit as T)
            } else {
                DataSourceResponse(error = DataSourceError(response.code(), errorMessage(response.errorBody()?.string())))
            }
        } catch (e: CancellationException) {
            // A cancelled call is no failure: the cancellation goes on to the caller's coroutine.
            throw e
        } catch (e: Exception) {
            // Exceptions carry errorCode 0, which ResponseErrorLiveData reads as no response.
            // CancellationException is itself an Exception, so its catch must stay above this one.
            DataSourceResponse(error = DataSourceError(0, e.message ?: Constants.NO_CONNECTIVITY_EXCEPTION, e))
        }

        private fun errorMessage(body: String?): String = try {
            // A null body is parsed as empty text. Text that is not a JSON object, a "message" of
            // JSON null, or an empty errors array throws, and the raw body (or an empty string) is
            // returned.
            val json = JsonParser.parseString(body.orEmpty()).asJsonObject
            // For example, {"message":"Out of stock"} gives "Out of stock"; an errors object whose
            // first value is ["Too short"] gives "Too short".
            json.get("message")?.asString
                ?: json.getAsJsonObject(Constants.ERRORS_MESSAGE)?.entrySet()?.firstOrNull()?.value?.let {
                    if (it.isJsonArray) it.asJsonArray.first().asString else it.asString
                }
                ?: body.orEmpty()
        } catch (e: Exception) {
            body.orEmpty()
        }
    }
}
