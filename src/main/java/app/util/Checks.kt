/*
 * Stateless helpers: toasts from a context or a fragment, and factories that return, on each call,
 * a fresh presenter with only the interface's defaults and a default ad config.
 */
package app.util

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import component.MainView
import config.AdConfig
import presenter.Presenter

object Checks {

    /** Shows [text] in a short toast. */
    fun showToast(context: Context, text: CharSequence?) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }

    fun showToast(fragment: Fragment, text: CharSequence?) {
        // requireContext throws if the fragment is not attached.
        showToast(fragment.requireContext(), text)
    }

    /** A new presenter for the main screen (MainFragment). */
    fun newPresenter(): Presenter<MainView> = object : Presenter<MainView> {}

    /** The ad settings a grid hands the ad service (WhideMainFragment). */
    fun adConfig(): AdConfig = AdConfig()
}
