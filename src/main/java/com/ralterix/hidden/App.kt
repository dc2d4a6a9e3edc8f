/*
 * Initialises the preference store, the database holder, AppKoin and MMKV at startup; the holder
 * must be set before any code reads AppDatabaseHolder.instance.
 */
package com.ralterix.hidden

import android.app.Application
import app.privacy.PreferenceStore
import com.ralterix.hidden.database.AppDatabaseHolder
import com.ralterix.hidden.di.AppKoin
import com.tencent.mmkv.MMKV

/** The application: sets up what the app's static helpers use before any screen starts. */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        PreferenceStore.init(this)
        AppDatabaseHolder.instance = AppDatabaseHolder(this)
        AppKoin.start(this)
        MMKV.initialize(this)
    }
}
