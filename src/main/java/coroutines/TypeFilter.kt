package coroutines

import kotlin.coroutines.CoroutineContext

class TypeFilter(
    val kind: Int,
) : (CoroutineContext.Element) -> Any? {

    /**
     * Returns the element only when it has the type chosen by kind, otherwise null.
     */
    override fun invoke(p1: CoroutineContext.Element): Any? = when (kind) {
        0 -> p1 as? ElementOne
        else -> p1 as? ElementTwo
    }

    companion object {
        val INSTANCE = TypeFilter(0)
    }
}
