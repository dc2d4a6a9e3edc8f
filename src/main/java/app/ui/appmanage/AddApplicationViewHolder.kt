package app.ui.appmanage

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A section row of the add-application list (item_add_application). */
class AddApplicationViewHolder(view: View) : RecyclerView.ViewHolder(view)
