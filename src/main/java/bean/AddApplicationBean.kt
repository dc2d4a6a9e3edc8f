package bean

/**
 * A titled section of installed apps in the add-application list.
 */
class AddApplicationBean(
    val title: String?,
    val apps: List<AppItem>,
)
