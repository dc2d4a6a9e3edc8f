/*
 * Creates a Handler for a given Looper, preferring an asynchronous one whose messages are not held
 * back by sync barriers. On first use, the companion's init block tries to build such a handler
 * for the main looper and wrap it as a coroutine dispatcher. On API 28 and up it calls
 * Handler.createAsync through reflection. Older versions try the hidden async constructor, and if
 * that is missing they fall back to an ordinary handler.
 */
package app.frame

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.InvocationTargetException
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

abstract class MainHandlers {
    companion object {
        @JvmField
        val NONE = 0

        @Volatile
        private var choreographer: Choreographer? = null

        init {
            // 主线程
            val mainDispatcher: HandlerDispatcher? = runCatching {
                createMainHandler(Looper.getMainLooper()).asCoroutineDispatcher()
            }.getOrNull()
        }

        @JvmStatic
        @Throws(
            IllegalAccessException::class,
            InstantiationException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        fun createMainHandler(looper: Looper): Handler {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Handler::class.java // API 28+ 调用异步方法
                    .getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            } else try {
                // Only NoSuchMethodException is caught, so the other declared reflection
                // exceptions propagate to the caller; the final true requests asynchronous
                // delivery.
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                ).newInstance(looper, null, true)
            } catch (e: NoSuchMethodException) {
                Handler(looper)
            }
        }
    }
}
