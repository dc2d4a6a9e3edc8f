/*
 * Checks that FlowCombiner emits only once each flow has produced a value, with null counting as a
 * value. Values that arrive earlier are replaced by later ones.
 */
package app.flow

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class FlowCombinerTest {
    @Test
    fun combinesOnlyOnceEveryFlowHasEmittedEvenANull() = runBlocking {
        val combined = mutableListOf<Any?>()
        // coroutineScope returns only after all work started in this scope has finished, so
        // combined is complete before the assertion.
        coroutineScope {
            FlowCombiner(
                arrayOf(flowOf<Any?>(1, 2), flowOf<Any?>(null)),
                { null },
                { collector, values -> collector.emit(values.toList()) },
                FlowCollector { combined += it }
            ).combine(this)
        }
        // 1 and 2 arrive before the second flow's null, so 1 is never combined.
        assertEquals(listOf(listOf(2, null)), combined)
    }
}
