/*
 * Keeps the added apps in one SQLite table keyed by package name. The helper creates the table on
 * first open and hands out a single AppDao, which reads and writes through it.
 */
package com.ralterix.hidden.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.ralterix.hidden.model.AppInfo

/**
 * The app database: the apps added to the grids. The Application sets [instance].
 */
class AppDatabaseHolder(context: Context) : SQLiteOpenHelper(context, "hidden_apps.db", null, 1) {

    private val appDao = AppDao(this)

    fun appDao(): AppDao = appDao

    override fun onCreate(db: SQLiteDatabase) {
        // package_name is the primary key, which is what lets insert replace the existing row for
        // the same package.
        db.execSQL("CREATE TABLE apps (package_name TEXT PRIMARY KEY, app_name TEXT NOT NULL, time INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        /**
         * Volatile, so a holder set on one thread is seen by reads on other threads.
         */
        @Volatile
        var instance: AppDatabaseHolder? = null
    }
}

/**
 * The added apps, in the order they were added. Adding a package again replaces its row.
 */
class AppDao(private val helper: SQLiteOpenHelper) {

    fun getAll(): List<AppInfo> {
        val apps = ArrayList<AppInfo>()
        // Rows come back sorted by ascending time, so an app's place in the list follows its
        // stored time.
        helper.readableDatabase.query(
            "apps", arrayOf("package_name", "app_name", "time"), null, null, null, null, "time"
        ).use { cursor ->
            while (cursor.moveToNext()) {
                apps.add(AppInfo(cursor.getString(0), cursor.getString(1), cursor.getLong(2)))
            }
        }
        return apps
    }

    fun insert(app: AppInfo) {
        val values = ContentValues()
        values.put("package_name", app.packageName)
        values.put("app_name", app.appName)
        values.put("time", app.time)
        // On a repeated package the old row is deleted and the new one inserted, so name and time
        // are overwritten; a newer time moves the app to the end of getAll.
        helper.writableDatabase.insertWithOnConflict("apps", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun delete(app: AppInfo) {
        helper.writableDatabase.delete("apps", "package_name = ?", arrayOf(app.packageName))
    }
}
