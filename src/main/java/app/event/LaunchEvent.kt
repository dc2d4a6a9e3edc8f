package app.event

/** Posted when the entry password is verified; launchType is the verify screen's launchType extra. */
class LaunchEvent(val launchType: Int)
