/*
 * Holds the parsers and pool WebpDecoderAdapter needs, and decodes an ImageDecoder source into a
 * Glide Resource wrapping an AnimatedImageDrawable. The resource reports an estimated byte size to
 * Glide and stops the animation when recycled.
 */
package app.imagedecode

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener
import com.bumptech.glide.util.Util
import java.io.IOException

/**
 * The header parsers and array pool [WebpDecoderAdapter] reads with, and the decode step both of
 * its source kinds share (Glide's own AnimatedWebpDecoder keeps these members package-private).
 */
class AnimatedWebpDecoder(
    val imageHeaderParsers: List<ImageHeaderParser>,
    val arrayPool: ArrayPool
) {
    companion object {
        /** Decodes [source] to an animated drawable; any other result fails. Needs API 28. */
        @JvmStatic
        fun decode(source: ImageDecoder.Source, width: Int, height: Int, options: Options): Resource<Drawable> {
            // DefaultOnHeaderDecodedListener applies the requested width, height and Glide options
            // while the header is decoded.
            val decoded = ImageDecoder.decodeDrawable(source, DefaultOnHeaderDecodedListener(width, height, options))
            if (decoded is AnimatedImageDrawable) return AnimatedImageDrawableResource(decoded)
            // A source that decodes to any other drawable type, such as a still image, is rejected
            // with IOException rather than returned.
            throw IOException("Received unexpected drawable type for animated image, failing: $decoded")
        }
    }

    private class AnimatedImageDrawableResource(private val drawable: AnimatedImageDrawable) : Resource<Drawable> {
        override fun getResourceClass(): Class<Drawable> = Drawable::class.java

        override fun get(): Drawable = drawable

        // Estimated as two ARGB_8888 frames of the drawable's size.
        override fun getSize(): Int =
            drawable.intrinsicWidth * drawable.intrinsicHeight * Util.getBytesPerPixel(Bitmap.Config.ARGB_8888) * 2

        override fun recycle() {
            // Stops playback and drops the registered animation callbacks once Glide recycles the
            // resource, so the frames no longer drive listeners.
            drawable.stop()
            drawable.clearAnimationCallbacks()
        }
    }
}
