/*
 * Checks that the app database keeps its rows on disk. Apps are inserted and deleted through the
 * shared instance's DAO, then read back through a fresh AppDatabaseHolder after the shared one is
 * closed.
 */
package com.ralterix.hidden.database

import com.ralterix.hidden.App
import com.ralterix.hidden.model.AppInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AppDatabaseHolderTest {
    @Test
    fun addedAppsComeBackAfterARestartAndADeletedOneStaysGone() {
        val dao = AppDatabaseHolder.instance!!.appDao()
        dao.insert(AppInfo("com.example.notes", "Notes", 2L))
        dao.insert(AppInfo("com.example.chat", "Chat", 1L))
        // The AppInfo passed to delete carries only the package name, and the test expects that
        // alone to remove the Chat row.
        dao.delete(AppInfo("com.example.chat"))
        AppDatabaseHolder.instance!!.close()

        // A restart opens the database file anew.
        val apps = AppDatabaseHolder(RuntimeEnvironment.getApplication()).appDao().getAll()

        assertEquals(listOf("com.example.notes" to "Notes"), apps.map { it.packageName to it.appName })
    }
}
