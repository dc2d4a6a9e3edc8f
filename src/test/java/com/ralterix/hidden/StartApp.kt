/*
 * Runs the app from its launcher entry under Robolectric with native drawing and reports the
 * screen it ends on. The class hooks start one BackendServer and publish its URL as a system
 * property before the single test builds any activity, then stop it afterwards. The test follows
 * started intents from screen to screen, prints what is visible, then draws either the showing
 * dialog or the activity into a PNG.
 */
package com.ralterix.hidden

import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.data.DataRepository
import com.ralterix.android.server.BackendServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start command (README): runs the manifest's launcher activity as Android would, follows the
 * screens it opens, prints the visible texts of the screen it reaches and saves target/start.png.
 * The back-end stand-in runs beside it, holding no data.
 * Its name does not end in Test, so the test run leaves it out; `-Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        private lateinit var server: BackendServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = BackendServer().start()
            // This is set before any activity exists, so everything that reads this property
            // during the first screens already gets the server's URL.
            System.setProperty(DataRepository.SERVER_URL, server.url)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest names no launcher activity")
        var activity: Activity
        // Each pass does three things: it builds the named activity through setup (create, start,
        // resume, visible), drains the main looper so posted work runs, then takes the next intent
        // that activity started. The loop ends at the first screen that starts nothing, and
        // activity then holds that screen.
        do {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            intent = shadowOf(activity).nextStartedActivity ?: break
        } while (true)
        println("Screen: ${activity.javaClass.name}")
        // Only a dialog that is still showing counts. A dismissed or absent dialog leaves root as
        // the activity's own decor view.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        val root = dialog?.window?.decorView ?: activity.window.decorView
        // The activity's texts are always printed. A showing dialog lives in its own window, so
        // its texts are printed separately under a Dialog heading.
        texts(activity.window.decorView).forEach { println("  $it") }
        if (dialog != null) {
            println("Dialog:")
            texts(root).forEach { println("  $it") }
        }
        // A view that was never laid out has a width or height of 0, which createBitmap rejects,
        // so each side is clamped to at least 1 pixel.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        File("target").mkdirs()
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/start.png")
    }

    /**
     * Collects non-blank texts depth-first in child order. A view that is not shown (hidden
     * itself, under a hidden ancestor, or detached) is skipped together with its whole subtree.
     * Buttons and edit fields count because they are TextViews; other leaf views add nothing.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
