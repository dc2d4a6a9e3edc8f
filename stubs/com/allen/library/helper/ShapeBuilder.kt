// Stand-in for ShapeBuilder of the ShapeView library (com.allen.library.helper), which no
// repository here serves: the solid colour, set as a view's background by into(view).
package com.allen.library.helper

import android.graphics.drawable.GradientDrawable
import android.view.View

class ShapeBuilder {
    private var solidColor = 0

    fun setShapeSolidColor(color: Int): ShapeBuilder {
        solidColor = color
        return this
    }

    fun into(view: View) {
        view.background = GradientDrawable().apply { setColor(solidColor) }
    }
}
