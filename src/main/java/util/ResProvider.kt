/*
 * Takes the resources of the Context registered in Koin's global container; this throws if Koin
 * has not been started.
 */
package util

import android.content.Context
import android.content.res.Resources
import org.koin.core.context.GlobalContext

/** The application's resources. */
object ResProvider {
    fun resources(): Resources = GlobalContext.get().get<Context>().resources
}
