/*
 * Binds the add-note screen's views: the root LinearLayout plus back, edit text, pick, image and
 * save controls, each looked up once by id so callers reach them as fields.
 */
package com.ralterix.hidden.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.whcy.hiddensoftwareassistant.R

/** View binding of activity_add_note. */
class ActivityAddNoteBinding private constructor(
    private val rootView: LinearLayout,
    @JvmField val mustBackAny: TextView,
    @JvmField val noteEdit: EditText,
    @JvmField val mustPickAny: TextView,
    @JvmField val ivImg: ImageView,
    @JvmField val mustSaveAny: TextView,
) : ViewBinding {

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityAddNoteBinding = inflate(inflater, null, false)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ActivityAddNoteBinding {
            // Inflates with attachToParent false, so parent only supplies layout params; the view
            // is added by hand afterwards, and nothing is added when parent is null.
            val root = inflater.inflate(R.layout.activity_add_note, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(view: View): ActivityAddNoteBinding = ActivityAddNoteBinding(
            view as LinearLayout,
            view.findViewById(R.id.must_back_any),
            view.findViewById(R.id.note_edit),
            view.findViewById(R.id.must_pick_any),
            view.findViewById(R.id.iv_img),
            view.findViewById(R.id.must_save_any),
        )
    }
}
