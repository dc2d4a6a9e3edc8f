/*
 * Checks TypeFilter as a function from a coroutine context element to that element or null:
 * INSTANCE (kind 0) lets any dispatcher through and rejects other elements, while kind 1 lets
 * through only executor-backed dispatchers.
 */
package coroutines

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import java.util.concurrent.Executors

class TypeFilterTest {
    @Test
    fun kindZeroPicksDispatchersAndKindOneExecutorDispatchers() {
        // use closes the executor dispatcher after the checks, which shuts down its thread.
        Executors.newSingleThreadExecutor().asCoroutineDispatcher().use { executor ->
            assertSame(Dispatchers.Unconfined, TypeFilter.INSTANCE(Dispatchers.Unconfined))
            assertNull(TypeFilter.INSTANCE(CoroutineName("name")))
            assertSame(executor, TypeFilter(1)(executor))
            assertNull(TypeFilter(1)(Dispatchers.Unconfined))
        }
    }
}
