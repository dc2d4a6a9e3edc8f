/*
 * Packs several unrelated callbacks into one function object. The integer kind selects the
 * behaviour, and the three untyped slots are cast to whatever that kind expects. The
 * single-argument invoke routes each kind to one of three overloads, for a view click, a
 * proceed-then-launch step or an error. Because the slot types depend on kind, a handler built
 * with mismatched slots fails with ClassCastException only when it is called.
 */
package app.ui.appmanage

import android.view.View
import util.ThrowHelpers
import androidx.lifecycle.lifecycleScope
import app.ui.main.CTLaunchTask
import app.ui.action.CTSpaceLoadTask
import channels.CallbackChannel
import channels.ChannelSymbols
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralterix.hidden.databinding.DialogPrivacyBinding
import com.ralterix.hidden.model.AppInfo
import com.ralterix.hidden.model.AppItem
import com.ralterix.hidden.ui.adapter.IconAdapter
import com.ralterix.hidden.ui.adapter.MainAddApplicationAdapter
import com.ralterix.hidden.ui.main.CTMainFragment
import com.ralterix.hidden.ui.main.CTSpaceFragment
import com.ralterix.hidden.ui.main.MainFragment
import com.ralterix.hidden.ui.password.IconActivity
import app.dialog.AppDialog
import com.ralterix.hidden.ui.handlers.ActionHandlers
import app.privacy.AppIconLoader
import kotlinx.coroutines.launch
import util.HandlerCalls
import kotlin.coroutines.CoroutineContext

class UiActionHandler(
    val kind: Int,
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
) : (Any?) -> Any? {

    /**
     * Kind 0 passes the item and its holder's layout position to the adapter's listener. Kind 4
     * applies the chosen icon. Any other kind, kind 5 from the dispatcher, handles the privacy
     * dialog check box.
     */
    fun invoke(view: View) {
        when (kind) {
            0 -> {
                val adapter = primary as MainAddApplicationAdapter
                adapter.listener?.invoke(secondary as AppItem, (tertiary as BaseViewHolder).layoutPosition)
            }
            4 -> {
                val adapter = primary as IconAdapter
                // If no icon is chosen, the first entry in data is used, so data must not be empty
                // or the index throws.
                if (adapter.selectedIcon == null) {
                    adapter.selectedIcon = adapter.data[0]
                }
                AppIconLoader.selectedName = adapter.selectedIcon!!.name
                IconActivity.applyIcon(adapter.context, adapter.selectedIcon!!.name)
                (secondary as AppDialog).dismiss()
                (tertiary as () -> Unit).invoke()
            }
            else -> {
                val binding = primary as DialogPrivacyBinding
                binding.mustCheckIv.isSelected = true
                val dialog = secondary as AppDialog
                val callback = tertiary as () -> Unit
                // The check mark is set at once. Dismissal and the callback wait 500 ms, so the
                // mark stays on screen briefly before the dialog closes.
                binding.mustCheckIv.postDelayed({
                    dialog.dismiss()
                    callback()
                }, 500L)
            }
        }
    }

    /**
     * The argument callback always runs first. Kinds 1 and 2 then run primary and launch a task on
     * the fragment's lifecycle scope, which is cancelled with that lifecycle. Kind 3 falls to the
     * else branch and hands primary, the fragment and the app to ActionHandlers.
     */
    fun invoke(callback: () -> Unit) {
        callback()
        when (kind) {
            1 -> {
                val fragment = secondary as CTMainFragment
                val app = tertiary as AppInfo
                (primary as () -> Unit).invoke()
                fragment.lifecycleScope.launch {
                    CTLaunchTask(app, fragment).launch()
                }
            }
            2 -> {
                val fragment = secondary as CTSpaceFragment
                val app = tertiary as AppInfo
                (primary as () -> Unit).invoke()
                fragment.lifecycleScope.launch {
                    CTSpaceLoadTask(app, fragment).run()
                }
            }
            else -> {
                ActionHandlers.launchAppWithLog(primary as () -> Unit, secondary as MainFragment, tertiary as AppInfo)
            }
        }
    }

    @OptIn(InternalCoroutinesApi::class)
    fun invoke(error: Throwable) {
        when (kind) {
            // Acts only when primary is not the channel sentinel. That path always ends by
            // throwing, through ThrowHelpers.fail or the throw after it.
            6 -> if (primary !== ChannelSymbols.sentinel) {
                val elementCallback = (secondary as CallbackChannel).elementCallback
                ThrowHelpers.fail(tertiary)
                // fail() does not return normally
                throw NullPointerException()
            }
            else -> {
                val handler = primary as (Any?) -> Any?
                val context = tertiary as CoroutineContext
                // A non-null result from callCatching counts as a failure and is reported through
                // the coroutine context's exception handling.
                val exception = HandlerCalls.callCatching(handler, secondary, null)
                if (exception != null) {
                    handleCoroutineException(context, exception)
                }
            }
        }
    }

    /**
     * Kinds 0, 4 and 5 go to the View overload, and kinds 1 to 3 to the callback overload. Kind 6
     * and any other value go to the Throwable overload, so an unknown kind must be given a
     * Throwable.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0    -> invoke(p1 as View)
        1, 2, 3    -> invoke(p1 as () -> Unit)
        4      -> invoke(p1 as View)
        5     -> invoke(p1 as View)
        6     -> invoke(p1 as Throwable)
        else   -> invoke(p1 as Throwable)
    }
}
