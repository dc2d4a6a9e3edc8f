/*
 * Callers branch on the two subclasses; since the class is sealed, a when over Success and Failure
 * needs no else.
 */
package app.net

/**
 * The outcome of a back-end call: its data, or the error the server or the connection gave.
 */
sealed class ApiResult<out T> {
    class Success<out T>(val data: T) : ApiResult<T>()

    class Failure(val error: ApiError) : ApiResult<Nothing>()
}

/**
 * A back-end error: the server's code and message, or -1 and the cause when no answer came.
 */
class ApiError(val code: Int, val msg: String)
