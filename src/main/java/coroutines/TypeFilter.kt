package coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher

class TypeFilter(
    val kind: Int,
) : (CoroutineContext.Element) -> Any? {

    /**
     * Returns the element only when it has the type chosen by kind, otherwise null.
     */
    override fun invoke(p1: CoroutineContext.Element): Any? = when (kind) {
        0 -> p1 as? CoroutineDispatcher
        else -> p1 as? ExecutorCoroutineDispatcher
    }

    companion object {
        val INSTANCE = TypeFilter(0)
    }
}
