/*
 * A saved-app grid whose delete step is handed to HhideMainAction along with the row position and
 * kind 1.
 */
package com.ralterix.hidden.ui.main

import app.ui.action.HhideMainAction

/** A grid of the saved apps whose delete goes through HhideMainAction. */
class HhideMainFragment : AppGridFragment() {

    override fun confirmDelete(position: Int) {
        HhideMainAction(this, position, 1).invoke()
    }
}
