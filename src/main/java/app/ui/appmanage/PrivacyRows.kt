/*
 * Row models, a selection listener and view holders for PrivacyAdapter's mixed list. Date headers,
 * files, a space header and an empty row each get their own holder class.
 */
package app.ui.appmanage

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** PrivacyAdapter's date header row: the files below it were last changed on [timestamp]'s day. */
class DateBean(val timestamp: Long)

/** PrivacyAdapter's one row when there are no files: it shows the list's empty view. */
class EmptyBean

/** Hears how many rows of a PrivacyAdapter are selected. */
interface SelectionListener {
    /**
     * count is the number of rows selected after the change.
     */
    fun onSelectedCountChanged(count: Int)
}

/** A file row of PrivacyAdapter (item_privacy_data). */
class DataViewHolder(view: View) : RecyclerView.ViewHolder(view)

/** A date header row of PrivacyAdapter (item_privacy_date). */
class DateViewHolder(view: View) : RecyclerView.ViewHolder(view)

/** The empty row of PrivacyAdapter (item_empty). */
class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)

/** The space header row of PrivacyAdapter (item_privacy_header). */
class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
