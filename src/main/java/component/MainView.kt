package component

/** The screen MainFragment's presenter belongs to. */
interface MainView
