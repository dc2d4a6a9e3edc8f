package event

/** Posted when the backup screens' bottom bar is shown (true) or hidden (false). */
class BackupVisibilityEvent(val visible: Boolean)
