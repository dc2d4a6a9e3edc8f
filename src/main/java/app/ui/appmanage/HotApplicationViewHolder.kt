package app.ui.appmanage

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The hot-apps row of the add-application list (item_hot_application). */
class HotApplicationViewHolder(view: View) : RecyclerView.ViewHolder(view)
