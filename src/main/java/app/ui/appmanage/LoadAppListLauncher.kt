/*
 * Runs LoadAppListCoroutine on the IO dispatcher. The database read therefore happens off the main
 * thread, and the coroutine itself switches to Main for fillAppList.
 */
package app.ui.appmanage

import com.ralterix.hidden.model.HotApplicationBean
import com.ralterix.hidden.ui.adapter.AddApplicationAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList

class LoadAppListLauncher(
    val adapter: AddApplicationAdapter,
    val hotApp: HotApplicationBean,
    val list: ArrayList<Any>,
) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            LoadAppListCoroutine(adapter, hotApp, list).run()
        }
    }
}
