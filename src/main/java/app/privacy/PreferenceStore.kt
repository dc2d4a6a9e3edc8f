/*
 * Wraps one SharedPreferences file; init must run before get or put, or the lateinit access
 * throws.
 */
package app.privacy

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings, kept in the application's SharedPreferences. get returns the stored value of
 * the default's type, or the default.
 */
object PreferenceStore {
    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
    }

    /**
     * The default's type picks the getter, so get(false, key) reads a Boolean; a value stored
     * under the key with a different type makes the typed getter throw ClassCastException.
     */
    fun get(default: Any, key: String): Any = when (default) {
        is Boolean -> prefs.getBoolean(key, default)
        is Int -> prefs.getInt(key, default)
        is Long -> prefs.getLong(key, default)
        else -> prefs.getString(key, default.toString()) ?: default
    }

    fun put(value: Any, key: String) {
        val editor = prefs.edit()
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        // commit writes synchronously and blocks the calling thread until the value is stored.
        editor.commit()
    }
}
