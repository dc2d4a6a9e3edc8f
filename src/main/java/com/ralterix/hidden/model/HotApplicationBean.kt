package com.ralterix.hidden.model

/**
 * The hot-apps row of the add-application list.
 */
class HotApplicationBean
