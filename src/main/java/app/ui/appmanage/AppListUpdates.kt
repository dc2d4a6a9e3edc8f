/*
 * Updates the add-application lists in place. fillAppList rebuilds the section list with the hot
 * row first, updateAppList records a package as added, and refreshItem redraws one grid cell.
 */
package app.ui.appmanage

import com.ralterix.hidden.model.AppInfo
import com.ralterix.hidden.model.AppItem
import com.ralterix.hidden.model.HotApplicationBean
import com.ralterix.hidden.ui.adapter.AddApplicationAdapter
import com.ralterix.hidden.ui.adapter.AddApplicationChildAdapter
import com.ralterix.hidden.ui.adapter.MainAddApplicationAdapter

/** Shows the add-application list: the hot row, then the rows of list. */
fun fillAppList(adapter: AddApplicationAdapter, hotApp: HotApplicationBean, list: ArrayList<Any>) {
    // Clearing first makes repeated calls replace the rows rather than append to them; the hot row
    // always ends up at index 0.
    adapter.items.clear()
    adapter.items.add(hotApp)
    adapter.items.addAll(list)
    adapter.notifyDataSetChanged()
}

/** Marks a just-saved app as added, in the row it was added from and in every row bound later. */
fun updateAppList(app: AppInfo, adapter: AddApplicationAdapter, childAdapter: AddApplicationChildAdapter) {
    adapter.addedPackages.add(app.packageName)
    // The child adapter is handed the parent's set, so both agree on which packages are added.
    childAdapter.setAddedPackages(adapter.addedPackages)
    adapter.notifyDataSetChanged()
}

/** Redraws item's cell of the grid, if it is still there. */
fun refreshItem(adapter: MainAddApplicationAdapter, item: AppItem) {
    val position = adapter.getItemPosition(item)
    // A negative position means item is no longer in the data, and then nothing is redrawn.
    if (position >= 0) adapter.notifyItemChanged(position)
}
