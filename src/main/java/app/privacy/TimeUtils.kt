/*
 * Keeps a server-based clock: setting serverTime records the device's elapsed realtime at that
 * moment, and now() advances the server value by the time elapsed since then.
 */
package app.privacy

import android.os.SystemClock
import app.data.DataRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The clock VIP due times are checked against: the server's once it has been read, else the
 * device's.
 */
object TimeUtils : KoinComponent {
    val source: Lazy<DataRepository> = inject()

    val mCoroutineScope = CoroutineScope(SupervisorJob())

    private var syncedAt = 0L

    /** The server time last read, epoch ms; 0 before the first read. */
    var serverTime: Long = 0L
        set(value) {
            field = value
            syncedAt = SystemClock.elapsedRealtime()
        }

    fun now(): Long =
        if (serverTime == 0L) System.currentTimeMillis()
        else serverTime + (SystemClock.elapsedRealtime() - syncedAt)
}
