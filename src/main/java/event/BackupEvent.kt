package event

/** Asks the backup lists to reload; fromWhere names the fragment the reload is meant for. */
class BackupEvent(val fromWhere: String)
