/*
 * In-memory flag, false until ClockSyncCoroutine sets it; not persisted.
 */
package app.core

/** Whether the user counts as VIP, as setVip last worked it out. */
object VipSettings {
    var vipFlag: Boolean = false
}
