package app.imagedecode

import android.graphics.ImageDecoder
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.ImageHeaderParser
import kotlin.jvm.internal.l
import o1.n_2
import o1.p_2
import q1.j0_2
import r8.i_2
import java.io.InputStream
import java.nio.ByteBuffer

/**
 * Glide decoder for animated WebP images, reading a [ByteBuffer] when [type] is 0
 * and an [InputStream] otherwise.
 */
@Suppress("UNCHECKED_CAST")
class WebpDecoderAdapter(private val decoder: i_2, private val type: Int) : p_2<Any, Drawable> {

    /**
     * This decoder accepts the source only when the header parsers report ANIMATED_WEBP. If obj
     * does not match the kind set by type, the cast throws ClassCastException.
     */
    override fun a(obj: Any, transformOptions: n_2): Boolean {
        return when {
            type == 0 -> l.j(decoder.b_3 as List<ImageHeaderParser>, obj as ByteBuffer) == ImageHeaderParser.ImageType.ANIMATED_WEBP
            else -> l.k(decoder.c_3 as r1.i_2, obj as InputStream, decoder.b_3 as List<ImageHeaderParser>) == ImageHeaderParser.ImageType.ANIMATED_WEBP
        }
    }

    override fun b(obj: Any, width: Int, height: Int, transformOptions: n_2): j0_2<Drawable>? {
        return when {
            type == 0 -> {
                // ImageDecoder requires API 28 or newer.
                val source = ImageDecoder.createSource(obj as ByteBuffer)
                i_2.r(source, width, height, transformOptions)
            }
            else -> {
                // The stream goes through i2.a_2.b before a decoder source is built from it.
                val source = ImageDecoder.createSource(i2.a_2.b(obj as InputStream))
                i_2.r(source, width, height, transformOptions)
            }
        }
    }
}
