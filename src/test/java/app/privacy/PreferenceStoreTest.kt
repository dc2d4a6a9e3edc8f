/*
 * Checks that saving the entry password writes it to a shared-preferences XML file under the app's
 * data directory, and that PreferenceStore reads the same value back. The @After step overwrites
 * the password with an empty string.
 */
package app.privacy

import com.ralterix.hidden.App
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PreferenceStoreTest {
    @Test
    fun savedEntryPasswordIsOnDiskForTheNextStart() {
        EntryPasswordManager.saveEntryPassword("1357")

        // A new start reads the preference files from disk.
        val files = File(RuntimeEnvironment.getApplication().dataDir, "shared_prefs").listFiles().orEmpty()
        // Exactly one file must hold the key with 1357, so the value is not written to several
        // preference files.
        assertEquals(1, files.count { it.readText().contains("name=\"KEY_ENTRY_PASSWORD\">1357<") })
        assertEquals("1357", PreferenceStore.get("", "KEY_ENTRY_PASSWORD"))
    }

    @After
    fun noPassword() = EntryPasswordManager.saveEntryPassword("")
}
