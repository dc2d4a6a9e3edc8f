package event

import com.ralterix.hidden.model.AppInfo

/** Posted when an app has been added; the grids show appInfo. */
class AddApplicationEvent(val appInfo: AppInfo)
