/*
 * Collects each flow in its own coroutine, sends every value tagged with its flow index into one
 * shared channel, and keeps the latest value per flow. Once every flow has delivered at least
 * once, each round of received values ends in one combiner call. combine returns when the channel
 * closes after the last collector ends.
 */
package app.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

/**
 * Combines the latest values of [flows] and hands them to [combiner] once every flow has emitted.
 */
class FlowCombiner(
    private val flows: Array<Flow<Any?>>,
    private val initialProvider: () -> Array<Any?>?,
    private val combiner: suspend (FlowCollector<Any?>, Array<Any?>) -> Unit,
    private val collector: FlowCollector<Any?>
) {
    suspend fun combine(scope: CoroutineScope) {
        val count = flows.size
        if (count == 0) return
        val latestValues = arrayOfNulls<Any?>(count)
        for (i in latestValues.indices) latestValues[i] = EMPTY
        val channel = Channel<IndexedValue<Any?>>(count)
        val remaining = AtomicInteger(count)
        for (i in 0 until count) {
            scope.launch {
                try {
                    flows[i].collect { value -> channel.send(IndexedValue(i, value)) }
                } finally {
                    // This is in finally so that a failed or cancelled collector still counts
                    // down; the last one closes the channel.
                    if (remaining.decrementAndGet() == 0) channel.close()
                }
            }
        }
        val seen = ByteArray(count)
        var empty = count
        var round = 1.toByte()
        while (true) {
            var tagged = channel.receiveCatching().getOrNull() ?: break
            // Drain queued values; a second value from the same flow ends this round
            while (true) {
                // Example for flows A and B: if A's values 2 and 3 are queued in one round, 3
                // overwrites 2, the round ends, and the combiner sees 3.
                val index = tagged.index
                val prev = latestValues[index]
                latestValues[index] = tagged.value
                if (prev === EMPTY) empty--
                if (seen[index] == round) break
                seen[index] = round
                tagged = channel.tryReceive().getOrNull() ?: break
            }
            if (empty == 0) {
                val initial = initialProvider.invoke()
                if (initial == null) {
                    combiner.invoke(collector, latestValues)
                } else {
                    // initial must hold at least count slots or copyInto throws; the combiner then
                    // gets a copy, while the null path hands over latestValues itself.
                    latestValues.copyInto(initial)
                    combiner.invoke(collector, initial)
                }
            }
            round = (round + 1).toByte()
        }
    }
}

// Marks a slot of latestValues whose flow has not emitted yet.
private val EMPTY = Any()
