/*
 * Checks MediaImportCallback's transcode: a 2×2 bitmap wrapped in a Glide BitmapResource becomes
 * PNG bytes, and the source bitmap is recycled afterwards.
 */
package media

import android.app.Application
import android.graphics.Bitmap
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaImportCallbackTest {
    @Test
    fun transcodesABitmapToPngBytesAndRecyclesTheSource() {
        val bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
        val bytes = MediaImportCallback(Bitmap.CompressFormat.PNG, 100)
            .transcode(BitmapResource(bitmap, LruBitmapPool(0)), Options()).get()
        // The first four bytes are the PNG signature; and 0xff turns the signed byte 0x89 (-119 as
        // a Byte) into 137 before comparing.
        assertEquals(listOf(0x89, 'P'.code, 'N'.code, 'G'.code), bytes.take(4).map { it.toInt() and 0xff })
        assertTrue(bitmap.isRecycled)
    }
}
