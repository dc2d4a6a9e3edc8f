package app.privacy

import android.util.Log

object EntryPasswordManager {
    @JvmField
    var firstUse: Boolean
    @JvmField
    var curInputEntryPassword: Boolean = false
    @JvmField
    var entryPassword: String

    init {
        entryPassword = SpHelper.get("", "KEY_ENTRY_PASSWORD") as String
        firstUse = SpHelper.get(true, "KEY_IS_FIRST_USE_PASSWORD") as Boolean
    }
    
    fun hasEntryPassword() = entryPassword.isNotEmpty()

    fun isCurInputEntryPassword(): Boolean {
        Log.e("dev-EntryPasswordManager", "isCurInputEntryPassword -> $curInputEntryPassword")
        return curInputEntryPassword
    }

    fun saveEntryPassword(password: String) {
        entryPassword = password
        SpHelper.put(entryPassword, "KEY_ENTRY_PASSWORD")
        setFirstUse(true)
    }

    fun setCurInputEntryPassword(value: Boolean) {
        Log.e("dev-EntryPasswordManager", "setIsCurInputEntryPassword -> $value")
        curInputEntryPassword = value
    }

    fun setFirstUse(value: Boolean) {
        Log.e("dev-EntryPasswordManager", "isFirstUse -> $firstUse")
        firstUse = value
        SpHelper.put(firstUse, "KEY_IS_FIRST_USE_PASSWORD")
    }

    fun checkEntryPassword(password: String): Boolean {
        return entryPassword.isEmpty() || password == entryPassword
    }
}
