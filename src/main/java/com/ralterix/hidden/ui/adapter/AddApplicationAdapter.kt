/*
 * Renders a mixed list of sections: hot-app grids, titled app lists and ad slots. The view type
 * comes from the runtime class of each entry in items. Each app section binds its own nested
 * AddApplicationChildAdapter and hands it addedPackages, so child rows can show which packages are
 * already added. Child clicks are routed through ItemClickListener with this adapter, which can
 * lead into onAddClick. onAddClick either sends a tourist-logged-in user to login or opens a
 * confirmation dialog with the app's icon and name. Ad slots reuse a ready ad view, show a held ad
 * instance, or start one load guarded by flags on the AdBean.
 */
package com.ralterix.hidden.ui.adapter

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import app.privacy.AppIconLoader
import app.privacy.DialogFactory
import app.privacy.UserSession
import app.ui.appmanage.AddAppConfirmHandler
import app.ui.appmanage.AddApplicationViewHolder
import app.ui.appmanage.AdNoopHandler
import app.ui.appmanage.AdRecordHandler
import app.ui.appmanage.AdViewHolder
import app.ui.appmanage.HideAdStateAction
import app.ui.appmanage.HotApplicationViewHolder
import app.ui.appmanage.ItemClickListener
import app.ui.common.AdSwitch
import app.ui.handlers.ActivityNavigator
import com.whcy.hiddensoftwareassistant.R
import ads.AdCallbacks
import ads.AdLoader
import ads.AdRequestConfig
import bean.AddApplicationBean
import com.ralterix.hidden.model.AdBean
import com.ralterix.hidden.model.HotApplicationBean
import com.ralterix.hidden.model.AppInfo

class AddApplicationAdapter(
    val activity: FragmentActivity
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Entries of any type are accepted here, but anything that is neither a HotApplicationBean nor
     * an AddApplicationBean is treated as an ad slot. Such an entry must be an AdBean, or the cast
     * in onBindViewHolder throws ClassCastException.
     */
    val items = mutableListOf<Any>()
    /**
     * Each child adapter receives its own copy of this list at bind time, because setAddedPackages
     * clears and refills the child's list. Changes made here reach a section only after that
     * section is bound again.
     */
    val addedPackages = ArrayList<String>()

    /**
     * The codes 1, 2 and 0 returned here must stay in step with the branches of
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is HotApplicationBean -> 1
            is AddApplicationBean -> 2
            else -> 0
        }
    }

    /**
     * Here position indexes the child adapter, not this one. The AppInfo is stamped with the
     * current time in milliseconds, and a null package name or app name becomes an empty string.
     */
    fun onAddClick(childAdapter: AddApplicationChildAdapter, position: Int){
        val data = childAdapter.getItem(position)
        val appInfo = AppInfo(data.packageName.orEmpty(), data.name.orEmpty(), System.currentTimeMillis())

        val userInfo = UserSession.userInfo
        // A null userInfo does not divert to login; only a tourist login does, and every other
        // case shows the dialog.
        if (userInfo != null && userInfo.isTouristLogin()) {
            ActivityNavigator.startLogin(activity)
        } else {
            val icon = AppIconLoader.loadIcon(activity, appInfo.packageName)
            DialogFactory.showAddApplicationDialog(
                activity,
                icon,
                appInfo.appName,
                AddAppConfirmHandler(appInfo, this, childAdapter)
            )
        }
    }


    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_hot_application, parent, false)
                HotApplicationViewHolder(view)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_add_application, parent, false)
                AddApplicationViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_add_application_ad, parent, false)
                AdViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AdViewHolder -> {
                val adBean = items[position] as AdBean
                val adContainer = holder.itemView.findViewById<ViewGroup>(R.id.must_ad_fl)
                if (adContainer != null) {
                    // Holders are recycled, so the container is cleared on every bind to keep an
                    // earlier slot's ad from staying on screen.
                    adContainer.removeAllViews()

                    val adInstance = adBean.ad
                    // The cases are checked in order: first an instance whose view is already
                    // built, then an instance without a view, and only then no instance at all.
                    if (adInstance?.getAdView() != null) {
                        // With ads switched off, the method returns and leaves the cleared
                        // container empty.
                        if (!AdSwitch.isAdEnabled()) {
                            return
                        }
                        
                        // 确保广告View没有父容器，避免Cannot add view to parent错误
                        val adView = adInstance.getAdView()
                        if (adView != null) {
                            val parent = adView.parent
                            if (parent is ViewGroup) {
                                parent.removeView(adView)
                            }
                        }
                        
                        adContainer.addView(adInstance.getAdView())
                        // Returning here keeps an existing ad from starting a second load.
                        return
                    }

                    if (adInstance != null) {
                        if (AdSwitch.isAdEnabled()) {
                            AdLoader.show(
                                activity,
                                adContainer,
                                adInstance,
                                AdRequestConfig.DEFAULT,
                                AdCallbacks.DEFAULT
                            )
                        }
                        // This return also happens when ads are switched off, so a slot that holds
                        // an instance never starts a new load.
                        return
                    }

                    // The three flags stop duplicate requests. A rebind during a pending load,
                    // after a load has finished, or after the slot was hidden does nothing.
                    // isLoading is set before the call so that a synchronous rebind already sees
                    // it.
                    if (!adBean.isLoaded && !adBean.isLoading && !adBean.isHidden) {
                        adBean.isLoading = true
                        AdLoader.loadAd(
                            activity,
                            adContainer,
                            AdNoopHandler,
                            AdRecordHandler(adBean),
                            HideAdStateAction(adBean)
                        )
                    }
                }
            }

            is HotApplicationViewHolder -> {
                val item = items[position] as HotApplicationBean
                val tvTitle: TextView? = holder.itemView.findViewById(R.id.tv_title)
                val recyclerView: RecyclerView? = holder.itemView.findViewById(R.id.recycler_view)

                // The hot section shows no title, so the text is blanked.
                tvTitle?.text = null

                // A fresh child adapter is created on every bind. false selects the non-vertical
                // item layout, which is arranged here in a grid of 3 columns, so 7 apps fill rows
                // of 3, 3 and 1.
                val adapter = AddApplicationChildAdapter(false)
                recyclerView?.let {
                    it.layoutManager = GridLayoutManager(it.context, 3)
                    it.adapter = adapter
                }
                adapter.setList(item.apps)
                // This runs after setList, and its notifyDataSetChanged redraws the rows with the
                // added state applied.
                adapter.setAddedPackages(addedPackages)
                // Both the add area and the button report child clicks in this section. The last
                // argument of ItemClickListener is 0 here and 1 in the titled section.
                adapter.addChildClickViewIds(R.id.any_add, R.id.tv_item_add_application)
                adapter.setOnItemChildClickListener(ItemClickListener(this, adapter, 0))
            }

            is AddApplicationViewHolder -> {
                val item = items[position] as AddApplicationBean
                val tvTitle: TextView? = holder.itemView.findViewById(R.id.tv_title)
                val recyclerView: RecyclerView? = holder.itemView.findViewById(R.id.recycler_view)

                tvTitle?.text = item.title

                // The titled section uses the vertical item layout in a single-column list, and
                // only the button is registered for clicks.
                val adapter = AddApplicationChildAdapter(true)
                recyclerView?.let {
                    it.layoutManager = LinearLayoutManager(it.context)
                    it.adapter = adapter
                }
                adapter.setList(item.apps)
                adapter.setAddedPackages(addedPackages)
                adapter.addChildClickViewIds(R.id.tv_item_add_application)
                adapter.setOnItemChildClickListener(ItemClickListener(this, adapter, 1))
            }
        }
    }
}
