/*
 * Runs UserViewModel.requestData against a local BackendServer. A key that has articles gives
 * Success with their title, content and urls. A key with none gives Failure with error code 404.
 * The server starts with each test instance and is stopped in @After, which also clears the URL
 * property.
 */
package app.ui.handlers

import app.data.DataRepository
import app.net.ApiResult
import com.ralterix.android.server.BackendServer
import com.ralterix.hidden.App
import com.ralterix.hidden.ui.UserViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class UserRequestsTest {
    private val server = BackendServer().start()

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty(DataRepository.SERVER_URL)
    }

    @Test
    fun requestDataGivesTheKeysArticlesAndTurnsAServerErrorIntoFailure() = runBlocking {
        server.articles["COURSE"] = listOf(mapOf("title" to "Add", "content" to "Tap +", "urls" to listOf("http://127.0.0.1/1.png")))
        // The property is set before DataRepository is created, so the repository built next
        // points at the local server.
        System.setProperty(DataRepository.SERVER_URL, server.url)
        val viewModel = UserViewModel(DataRepository())

        val found = viewModel.requestData("COURSE") as ApiResult.Success
        assertEquals(listOf(Triple("Add", "Tap +", listOf("http://127.0.0.1/1.png"))),
            found.data.map { Triple(it.title, it.content, it.urls) })

        val missing = viewModel.requestData("ISSUE") as ApiResult.Failure
        assertEquals(404, missing.error.code)
    }
}
