/*
 * Checks that WebpDecoderAdapter accepts an animated WebP and rejects a PNG through both of its
 * input kinds: mode 0 is given a ByteBuffer and mode 1 an InputStream. The WebP bytes are built in
 * memory by animatedWebp, so no resource file is needed.
 */
package app.imagedecode

import android.app.Application
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ByteArrayInputStream
import java.nio.ByteBuffer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebpDecoderAdapterTest {
    /**
     * One decoder, with Glide's default header parser and an array pool, is shared by all four
     * adapters.
     */
    private val decoder = AnimatedWebpDecoder(listOf(DefaultImageHeaderParser()), LruArrayPool())

    @Test
    fun acceptsAnAnimatedWebpAndRefusesAPng() {
        val webp = animatedWebp()
        val png = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10) +
            ByteArray(24)
        assertTrue(WebpDecoderAdapter(decoder, 0).handles(ByteBuffer.wrap(webp), Options()))
        assertTrue(WebpDecoderAdapter(decoder, 1).handles(ByteArrayInputStream(webp), Options()))
        assertFalse(WebpDecoderAdapter(decoder, 0).handles(ByteBuffer.wrap(png), Options()))
        assertFalse(WebpDecoderAdapter(decoder, 1).handles(ByteArrayInputStream(png), Options()))
    }

    /** A 1x1 animated WebP: VP8X with the animation flag, ANIM, and two ANMF frames of lossless data. */
    private fun animatedWebp(): ByteArray {
        fun bytes(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }
        // Each chunk is its four-character tag, then a four-byte little-endian length with only
        // the low two bytes filled, then the data, then one zero pad byte when the length is odd.
        // Example: 13 data bytes give the length bytes 13,0,0,0 and one pad byte.
        fun chunk(tag: String, data: ByteArray) =
            tag.toByteArray() + bytes(data.size, data.size shr 8, 0, 0) + data + ByteArray(data.size % 2)
        val lossless = chunk("VP8L", bytes(0x2f, 0, 0, 0, 0x10, 0x07, 0x10, 0x11, 0x11, 0x88, 0x88, 0xfe, 0x07))
        val frame = chunk("ANMF", ByteArray(12) + bytes(100, 0, 0, 0) + lossless)
        val vp8x = chunk("VP8X", bytes(0x02, 0, 0, 0, 0, 0, 0, 0, 0, 0))
        return chunk("RIFF", "WEBP".toByteArray() + vp8x + chunk("ANIM", ByteArray(6)) + frame + frame)
    }
}
