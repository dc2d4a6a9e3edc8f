package channels

/** A channel's hook for elements it could not deliver; null when none was given. */
class CallbackChannel(@JvmField val elementCallback: ((Any?) -> Unit)?)
