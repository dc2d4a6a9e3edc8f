/*
 * Wraps a loaded ad's view, which may be null.
 */
package com.ralterix.hidden.model

import android.view.View

/** A loaded ad; its view once rendered. */
class AdWrapper(private val adView: View?) {
    fun getAdView(): View? = adView
}
