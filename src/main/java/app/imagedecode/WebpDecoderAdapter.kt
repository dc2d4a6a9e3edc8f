/*
 * Glide decoder that accepts a source only when its header parses as animated WebP, then builds a
 * platform ImageDecoder source and passes it to AnimatedWebpDecoder.decode with the requested size
 * and options. The constructor's type fixes the input kind for every call, so obj is cast to that
 * kind unchecked, and a different kind throws ClassCastException.
 */
package app.imagedecode

import android.graphics.ImageDecoder
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParserUtils
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.util.ByteBufferUtil
import java.io.InputStream
import java.nio.ByteBuffer

/**
 * Glide decoder for animated WebP images, reading a [ByteBuffer] when [type] is 0
 * and an [InputStream] otherwise.
 */
@Suppress("UNCHECKED_CAST")
class WebpDecoderAdapter(private val decoder: AnimatedWebpDecoder, private val type: Int) : ResourceDecoder<Any, Drawable> {

    override fun handles(obj: Any, transformOptions: Options): Boolean {
        return when {
            // The stream check also passes the decoder's array pool to the header read.
            type == 0 -> ImageHeaderParserUtils.getType(decoder.imageHeaderParsers, obj as ByteBuffer) == ImageHeaderParser.ImageType.ANIMATED_WEBP
            else -> ImageHeaderParserUtils.getType(decoder.imageHeaderParsers, obj as InputStream, decoder.arrayPool) == ImageHeaderParser.ImageType.ANIMATED_WEBP
        }
    }

    /**
     * Returns whatever AnimatedWebpDecoder.decode yields; width and height are passed through
     * unchanged.
     */
    override fun decode(obj: Any, width: Int, height: Int, transformOptions: Options): Resource<Drawable>? {
        return when {
            type == 0 -> {
                val source = ImageDecoder.createSource(obj as ByteBuffer)
                AnimatedWebpDecoder.decode(source, width, height, transformOptions)
            }
            else -> {
                // The stream is read into a ByteBuffer before a decoder source is built from it.
                val source = ImageDecoder.createSource(ByteBufferUtil.fromStream(obj as InputStream))
                AnimatedWebpDecoder.decode(source, width, height, transformOptions)
            }
        }
    }
}
