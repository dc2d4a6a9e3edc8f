package app.ui.appmanage

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** An ad row of the add-application list (item_add_application_ad). */
class AdViewHolder(view: View) : RecyclerView.ViewHolder(view)
