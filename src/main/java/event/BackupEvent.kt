package event

/** Asks the backup lists to reload; FromWhere names the fragment the reload is meant for. */
class BackupEvent(val FromWhere: String)
