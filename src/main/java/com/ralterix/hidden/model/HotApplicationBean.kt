package com.ralterix.hidden.model

import bean.AppItem

/**
 * The hot-apps row of the add-application list: the apps its grid shows.
 */
class HotApplicationBean(val apps: List<AppItem>)
