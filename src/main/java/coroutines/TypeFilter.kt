/*
 * Selects dispatchers among coroutine context elements. Kind 0 returns the element as a
 * CoroutineDispatcher, and any other kind as an ExecutorCoroutineDispatcher. Both return null when
 * the element is not of that type.
 */
package coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher

class TypeFilter(
    val kind: Int,
) : (CoroutineContext.Element) -> Any? {

    override fun invoke(element: CoroutineContext.Element): Any? = when (kind) {
        0 -> element as? CoroutineDispatcher
        else -> element as? ExecutorCoroutineDispatcher
    }

    companion object {
        /**
         * Shared instance for the CoroutineDispatcher case.
         */
        val INSTANCE = TypeFilter(0)
    }
}
