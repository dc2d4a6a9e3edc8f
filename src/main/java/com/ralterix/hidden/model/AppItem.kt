/*
 * Wraps an AppInfo as a typed grid cell whose selected flag can be toggled.
 */
package com.ralterix.hidden.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One cell of an app grid: itemType 0 is an app, 1 an ad slot.
 */
class AppItem(
    val appInfo: AppInfo,
    override val itemType: Int = 0,
) : MultiItemEntity {
    var selected = false
}
