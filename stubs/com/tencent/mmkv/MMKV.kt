// Stand-in for Tencent's MMKV (com.tencent:mmkv), whose native library cannot load on a desktop JVM:
// the members the app calls, storing in the application's SharedPreferences.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

/**
 * Change listeners register here through the preferences; MMKV's
 * registerOnSharedPreferenceChangeListener throws UnsupportedOperationException.
 */
class MMKV private constructor(prefs: SharedPreferences) : SharedPreferences by prefs {
    companion object {
        private var context: Context? = null

        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext
            return context.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV {
            val context = context ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
            return MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE))
        }
    }
}
