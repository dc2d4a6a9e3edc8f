/*
 * A concrete AdConfigSource whose urlParams returns the same constant on every call.
 */
package settings

import config.AdConfigSource

/**
 * The ad configuration. The ad service is not rebuilt, so it adds no parameters to the
 * agreement links.
 */
class AdConfiguration : AdConfigSource {
    fun urlParams(): String = ""
}
