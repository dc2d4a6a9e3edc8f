// Stand-in for ShapeTextView of the ShapeView library (com.allen.library.shape), which no
// repository here serves: a TextView whose shapeBuilder recolours its background.
package com.allen.library.shape

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.allen.library.helper.ShapeBuilder

class ShapeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextView(context, attrs) {
    /**
     * The shape attributes in attrs are ignored here; the library's view reads them into its
     * builder.
     */
    var shapeBuilder: ShapeBuilder = ShapeBuilder()
}
