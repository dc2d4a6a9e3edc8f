/*
 * Keeps the entry password and a first-use flag in memory. Both are loaded from PreferenceStore
 * when the object is first used, and each save writes its value back.
 */
package app.privacy

import android.util.Log

object EntryPasswordManager {
    @JvmField
    var firstUse: Boolean
    /**
     * This flag lives only in memory, so it starts false in every new process.
     */
    @JvmField
    var curInputEntryPassword: Boolean = false
    @JvmField
    var entryPassword: String

    init {
        entryPassword = PreferenceStore.get("", "KEY_ENTRY_PASSWORD") as String
        firstUse = PreferenceStore.get(true, "KEY_IS_FIRST_USE_PASSWORD") as Boolean
    }
    
    fun hasEntryPassword() = entryPassword.isNotEmpty()

    fun isCurInputEntryPassword(): Boolean {
        Log.e("dev-EntryPasswordManager", "isCurInputEntryPassword -> $curInputEntryPassword")
        return curInputEntryPassword
    }

    fun saveEntryPassword(password: String) {
        entryPassword = password
        PreferenceStore.put(entryPassword, "KEY_ENTRY_PASSWORD")
        // Saving a password always sets the first-use flag back to true.
        setFirstUse(true)
    }

    fun setCurInputEntryPassword(value: Boolean) {
        Log.e("dev-EntryPasswordManager", "setIsCurInputEntryPassword -> $value")
        curInputEntryPassword = value
    }

    fun setFirstUse(value: Boolean) {
        // The log prints the previous value, since it runs before the assignment.
        Log.e("dev-EntryPasswordManager", "isFirstUse -> $firstUse")
        firstUse = value
        PreferenceStore.put(firstUse, "KEY_IS_FIRST_USE_PASSWORD")
    }

    fun checkEntryPassword(password: String): Boolean {
        // With no stored password any input passes; otherwise the input must match exactly.
        return entryPassword.isEmpty() || password == entryPassword
    }
}
