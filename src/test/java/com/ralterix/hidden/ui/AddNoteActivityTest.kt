/*
 * Checks saving a note with an image on AddNoteActivity against a BackendServer. With a reachable
 * server, the server receives the note and the screen closes with a toast. With an unreachable
 * address, the screen stays open and keeps the text. Each test sets the server URL property before
 * building the screen. The After hook stops the server and clears the property so neither carries
 * into the next test.
 */
package com.ralterix.hidden.ui

import android.view.View
import app.data.DataRepository
import com.luck.picture.lib.entity.LocalMedia
import com.ralterix.android.server.BackendServer
import com.ralterix.hidden.App
import com.ralterix.hidden.ui.privacy.waitUntil
import media.MediaImportCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AddNoteActivityTest {
    /**
     * JUnit creates a new test instance for each test method, so every test starts its own server.
     */
    private val server = BackendServer().start()

    @After
    fun stop() {
        server.stop()
        System.clearProperty(DataRepository.SERVER_URL)
    }

    /** Types [text], picks an image as the picker hands it over, and saves. */
    private fun save(text: String): AddNoteActivity {
        val screen = Robolectric.buildActivity(AddNoteActivity::class.java).setup().get()
        // A real file is written in the cache directory, so the path handed over points at
        // something that exists.
        val image = File(screen.cacheDir, "pick.png").apply { writeBytes(byteArrayOf(1)) }
        // Calls the picker's result callback directly, as the picker would, passing the file as
        // the media's real path. The screen must then hold that path and show the image view.
        MediaImportCallback(screen, 0).onResult(arrayListOf(LocalMedia().apply { realPath = image.path }))
        assertEquals(image.path, screen.imagePath)
        assertEquals(View.VISIBLE, screen.mDataBinding.ivImg.visibility)
        screen.mDataBinding.noteEdit.setText(text)
        screen.mDataBinding.mustSaveAny.performClick()
        return screen
    }

    @Test
    fun aSavedNoteReachesTheServerAndClosesTheScreen() {
        System.setProperty(DataRepository.SERVER_URL, server.url)
        val screen = save("dark mode please")
        waitUntil { screen.isFinishing }
        // Exactly one entry, with key feedback and the typed text, means the save sent one request
        // carrying the note.
        assertEquals(listOf(mapOf("key" to "feedback", "text" to "dark mode please")), server.notes.toList())
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutTheServerTheFailureIsShownAndTheNoteKept() {
        // Nothing is expected to listen on port 1 of the loopback address, so the save request
        // fails.
        System.setProperty(DataRepository.SERVER_URL, "http://127.0.0.1:1")
        val screen = save("hello")
        // Any toast marks the end of the failed save; its text is not checked here.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertFalse(screen.isFinishing)
        assertEquals("hello", screen.mDataBinding.noteEdit.text.toString())
    }
}
