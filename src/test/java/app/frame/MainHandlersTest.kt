/*
 * Robolectric test that the handler from createMainHandler uses the looper it was given and marks
 * the messages it sends as asynchronous. Asynchronous messages are not held back by sync barriers.
 */
package app.frame

import android.app.Application
import android.os.Looper
import android.os.Message
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainHandlersTest {
    @Test
    fun mainHandlerSendsAsynchronousMessagesOnTheGivenLooper() {
        val handler = MainHandlers.createMainHandler(Looper.getMainLooper())
        val message = Message.obtain(handler)
        handler.sendMessage(message)
        assertSame(Looper.getMainLooper(), handler.looper)
        assertTrue(message.isAsynchronous)
    }
}
