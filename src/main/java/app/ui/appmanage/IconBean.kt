package app.ui.appmanage

/** One launcher icon of the set-icon dialog: its drawable and the activity-alias it switches to. */
data class IconBean(val iconRes: Int, val name: String)
