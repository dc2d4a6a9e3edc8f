/*
 * A saved-app grid that also listens on the EventBus for AddApplicationEvent and offers each
 * announced app in an add dialog. It registers once its view exists and unregisters in onDestroy,
 * so events arrive only between those two points.
 */
package com.ralterix.hidden.ui.main

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.privacy.AppIconLoader
import app.privacy.DialogFactory
import app.ui.appmanage.UiActionHandler
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import event.AddApplicationEvent

/** A grid of the saved apps that takes apps offered by AddApplicationEvent (UiActionHandler kind 1). */
class CTMainFragment : AppGridFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The isRegistered check stops a second registration when the view is created again, which
        // EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun confirmDelete(position: Int) {
        // The item is read before the dialog opens, so confirming deletes the app that was at this
        // position when asked, even if the list changes in between.
        val appItem = appAdapter.data[position]
        DialogFactory.showDeleteDialog(requireActivity()) {
            lifecycleScope.launch {
                deleteSavedApp(appItem)
                loadApps()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddApplicationEvent(event: AddApplicationEvent) {
        // The icon is loaded on the main thread, as the subscription's ThreadMode.MAIN delivers
        // the event there.
        val icon = AppIconLoader.loadIcon(requireContext(), event.appInfo.packageName)
        DialogFactory.showAddApplicationDialog(requireActivity(), icon, event.appInfo.appName) { dismiss ->
            UiActionHandler(1, {}, this, event.appInfo).invoke(dismiss)
        }
    }
}
