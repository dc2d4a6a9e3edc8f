/*
 * Runs the main screen: a five-column grid of apps, a banner of three images with its own row of
 * dots, an ad slot and four action buttons. onCreateView binds the layout by hand into
 * mDataBinding, and every other method reads that binding, so none of them may run before the view
 * exists. onViewCreated registers with EventBus, wires the grid and buttons to small action
 * objects that each hold this fragment, fills bannerImages and builds the banner. onResume then
 * starts a coroutine that loads the grid data, and EventBus events later open an add-application
 * dialog or rebuild the banner.
 */
package com.ralterix.hidden.ui.main

import actions.AppListener
import app.ui.action.BannerPageListener
import app.ui.action.MainClickListener
import actions.MainDataLoader
import app.ui.action.MainViewClickAction
import actions.PrivacySpaceClickAction
import actions.UninstallConfirmClick
import ads.AdLoader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.ralterix.hidden.databinding.FragmentMainBinding
import com.ralterix.hidden.ui.BaseFragment
import com.ralterix.hidden.ui.adapter.MainAddApplicationAdapter
import com.ralterix.hidden.views.StatusBarView
import com.whcy.hiddensoftwareassistant.R
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import app.util.Checks
import component.MainView
import app.privacy.AppIconLoader
import app.privacy.DialogFactory
import app.privacy.PrivacyDialogs
import event.AddApplicationEvent
import event.VipChangeEvent
import extensions.click
import handlers.AddApplicationHandler
import kotlinx.coroutines.launch
import com.ralterix.hidden.model.AppItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import owner.FragmentOwnerProducer
import app.permission.PermissionActions
import org.koin.android.ext.android.inject
import presenter.Presenter
import app.help.FragmentViewModelProvider

/**
 * Implements MainView, so the listener and action objects built with this instance can call back
 * into it; the EventBus registration made in onViewCreated is undone only in onDestroy, not when
 * the view is destroyed.
 */
class MainFragment : BaseFragment(), MainView {
    private lateinit var mDataBinding: FragmentMainBinding
    private val permissionActions: PermissionActions by inject()
    /**
     * LazyThreadSafetyMode.NONE builds the value on first read with no locking, so that first read
     * must come from a single thread such as the main thread.
     */
    private val viewModel by lazy(
        LazyThreadSafetyMode.NONE,
        FragmentViewModelProvider(this, FragmentOwnerProducer(this), 0)
    )

    /**
     * Set on each initBanner call, so it always refers to the adapter most recently given to the
     * banner.
     */
    private lateinit var mBannerAdapter: BannerImageAdapter<Int>

    /**
     * Reads mDataBinding, so BaseFragment must call this only after onCreateView has set the
     * binding; otherwise the lateinit access throws.
     */
    override fun lazyLoad() {
        AdLoader.loadAd(requireActivity(), mDataBinding.mustAdFl)
    }

    /**
     * Created with the fragment and reused across view recreations; onViewCreated attaches it to
     * each new RecyclerView.
     */
    val appAdapter = MainAddApplicationAdapter()
    /**
     * Drawable resource ids shown by the banner; the adapter holds this same list, so it must be
     * filled before initBanner runs.
     */
    private val bannerImages = ArrayList<Int>()
    /**
     * Builds a new banner adapter over bannerImages and a matching row of plain dots, one per
     * image. It may run more than once, since onVipChangeEvent calls it again.
     */
    private fun initBanner() {
        val adapter = object : BannerImageAdapter<Int>(bannerImages) {
            override fun onBindView(
                holder: BannerImageHolder,
                data: Int,
                position: Int,
                size: Int
            ) {
                Glide.with(holder.itemView)
                    .load(data)
                    .fitCenter()
                    .into(holder.imageView)
                // Setting FIT_XY stretches the loaded image to fill the whole view in both
                // directions.
                holder.imageView.scaleType = ImageView.ScaleType.FIT_XY
            }
        }
        mBannerAdapter = adapter
        // The value of viewLifecycleOwnerLiveData is the view's lifecycle owner, which has been
        // set by the time onViewCreated runs. The false argument keeps the indicator where the
        // layout places it instead of attaching it inside the banner.
        mDataBinding.mustBanner.setAdapter(adapter)
            .addBannerLifecycleObserver(viewLifecycleOwnerLiveData.value)
            .setIndicator(mDataBinding.mustCircleIndicator, false)
        mBannerAdapter.setOnBannerListener(MainClickListener(this@MainFragment))
        val count = bannerImages.size

        // The row is emptied first, so a repeated call replaces the dots instead of adding to
        // them; if the layout lacks the row, this step is skipped.
        mDataBinding.root.findViewById<LinearLayout>(R.id.ll_banner_indicator)?.let {
            it.removeAllViews()
            val indicatorViews = arrayOfNulls<ImageView>(count)
            val indicatorLp = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                PrivacyDialogs.dpToPx(5)
            )
            // Each dot is 5 dp tall with 4 dp on both sides, so two neighbouring dots sit 8 dp
            // apart; with the three images there are three dots.
            indicatorLp.setMargins(PrivacyDialogs.dpToPx(4), 0, PrivacyDialogs.dpToPx(4), 0)
            // With an empty list the range is empty and the row stays cleared.
            for (i in 0..<count) {
                indicatorViews[i] = ImageView(requireActivity())
                indicatorViews[i]?.setImageResource(R.drawable.banner_indicator_normal)
                indicatorViews[i]?.layoutParams = indicatorLp
                it.addView(indicatorViews[i])
            }
        }
        mDataBinding.mustBanner.addOnPageChangeListener(BannerPageListener(this@MainFragment))
    }

    /**
     * MainDataLoader is passed as the coroutine body, and lifecycleScope cancels it when the
     * fragment is destroyed.
     */
    private fun loadData() {
        lifecycleScope.launch(block = MainDataLoader(this))
    }

    override fun createPresenter(): Presenter<out Any?>? {
        return Checks.newPresenter()
    }

    /**
     * The position travels inside UninstallConfirmClick to the dialog's confirm action;
     * requireActivity throws if the fragment is no longer attached.
     */
    fun confirmUninstall(position: Int) {
        requireActivity().run {
            DialogFactory.showDeleteDialog(this, UninstallConfirmClick(this@MainFragment, position))
        }
    }

    /**
     * The isRegistered check makes this safe to reach even if onViewCreated never ran.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Reloading on every resume refreshes the grid each time the screen comes back to the front.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guarded because the view can be created again while the fragment stays registered;
        // registering twice makes EventBus throw.
        if (!EventBus.getDefault()
                .isRegistered(this)
        ) {
            EventBus.getDefault().register(this)
        }
        // Five columns, so for example 12 apps fill rows of 5, 5 and 2.
        val lp = GridLayoutManager(requireContext(), 5)
        mDataBinding.mustRecyclerView.run {
            layoutManager = lp
            adapter = appAdapter
        }
        // Each kind of click gets its own MainClickListener instance, all pointing back at this
        // fragment.
        appAdapter.run {
            setOnItemClickListener(MainClickListener(this@MainFragment))
            setOnItemChildClickListener(MainClickListener(this@MainFragment))
            setOnItemLongClickListener(MainClickListener(this@MainFragment))
            listener = AppListener(this@MainFragment)
        }
        // Must be filled before initBanner, which sizes the banner and the indicator row from this
        // list; cleared first, since a recreated view finds the images of the last one.
        bannerImages.run {
            clear()
            add(R.drawable.ic_main_banner_1)
            add(R.drawable.ic_main_banner_2)
            add(R.drawable.ic_main_banner_3)
        }
        initBanner()
        // The numbers 1 to 4 passed to MainViewClickAction tell apart the buttons that share this
        // one action type.
        mDataBinding.mustHelpAny.click(MainViewClickAction(this, 2))
        mDataBinding.mustPasswordSetAny.click(MainViewClickAction(this, 3))
        mDataBinding.mustChangeIconAny.click(MainViewClickAction(this, 4))
        mDataBinding.mustPrivacySpaceAny.click(PrivacySpaceClickAction)
        // This view is not kept in the binding, so it is found again by id; the safe call skips
        // wiring if it is absent.
        mDataBinding.root.findViewById<View>(R.id.tv_main_deselect)
            ?.click(MainViewClickAction(this, 1))
    }

    companion object {
        /**
         * getLaunchIntentForPackage returns null when the package is no longer installed or has no
         * launchable activity; in that case a toast is shown and nothing is started.
         */
        fun launchApp(fragment: MainFragment, appItem: AppItem) {
            val intent = fragment.requireContext().packageManager.getLaunchIntentForPackage(
                appItem.appInfo.packageName
            )
            if (intent == null) {
                Checks.showToast(fragment, "手机应用已卸载无法使用")
                return
            }
            fragment.startActivity(intent)
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread whatever thread posted it, so the
     * dialog can be built here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddApplicationEvent(event: AddApplicationEvent) {
        requireActivity().run {
            // Inside run, this refers to the activity, but requireContext resolves to the
            // fragment's own method.
            val icon = AppIconLoader.loadIcon(requireContext(), event.appInfo.packageName)
            DialogFactory.showAddApplicationDialog(
                this,
                icon,
                event.appInfo.appName,
                AddApplicationHandler(event.appInfo, this@MainFragment)
            )
        }
    }

    /**
     * Refills the list with the same three images and rebuilds the adapter and dots.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVipChangeEvent(event: VipChangeEvent) {
        bannerImages.run {
            clear()
            add(R.drawable.ic_main_banner_1)
            add(R.drawable.ic_main_banner_2)
            add(R.drawable.ic_main_banner_3)
        }
        initBanner()
    }

    // Binds every required view of the layout; the first one missing aborts with its resource name
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val viewRoot = inflater.inflate(R.layout.fragment_main, container, false)
        // id always holds the id most recently looked up, so when a lookup fails it names the view
        // that was missing.
        var id = R.id.ll_banner_indicator
        if (ViewBindings.findChildViewById<LinearLayout>(viewRoot, id) != null) {
            id = R.id.must_ad_fl
            val mustAdFl = ViewBindings.findChildViewById<FrameLayout>(viewRoot, id)
            if (mustAdFl != null) {
                id = R.id.must_banner
                val mustBanner = ViewBindings.findChildViewById<Banner<*, *>>(viewRoot, id)
                if (mustBanner != null) {
                    id = R.id.must_change_icon_003_any
                    val mustChangeIcon003Any = ViewBindings.findChildViewById<View>(viewRoot, id)
                    if (mustChangeIcon003Any != null) {
                        id = R.id.must_change_icon_any
                        val mustChangeIconAny = ViewBindings.findChildViewById<TextView>(viewRoot, id)
                        if (mustChangeIconAny != null) {
                            id = R.id.must_circle_indicator
                            val mustCircleIndicator = ViewBindings.findChildViewById<CircleIndicator>(viewRoot, id)
                            if (mustCircleIndicator != null) {
                                id = R.id.must_help_any
                                val mustHelpAny = ViewBindings.findChildViewById<TextView>(viewRoot, id)
                                if (mustHelpAny != null) {
                                    id = R.id.must_password_set_any
                                    val mustPasswordSetAny = ViewBindings.findChildViewById<TextView>(viewRoot, id)
                                    if (mustPasswordSetAny != null) {
                                        id = R.id.must_privacy_space_any
                                        val mustPrivacySpaceAny = ViewBindings.findChildViewById<TextView>(viewRoot, id)
                                        if (mustPrivacySpaceAny != null) {
                                            id = R.id.must_recycler_view
                                            val mustRecyclerView = ViewBindings.findChildViewById<RecyclerView>(viewRoot, id)
                                            if (mustRecyclerView != null) {
                                                id = R.id.status_bar_view
                                                // The status bar, title, indicator row and deselect
                                                // views are only required to exist; they are not
                                                // passed to the binding.
                                                if (ViewBindings.findChildViewById<StatusBarView>(viewRoot, id) != null) {
                                                    id = R.id.title
                                                    if (ViewBindings.findChildViewById<FrameLayout>(viewRoot, id) != null) {
                                                        id = R.id.tv_main_deselect
                                                        if (ViewBindings.findChildViewById<TextView>(viewRoot, id) != null) {
                                                            // The root must be a ConstraintLayout, or this cast
                                                            // throws ClassCastException.
                                                            val rootLayout = viewRoot as ConstraintLayout
                                                            mDataBinding = FragmentMainBinding(
                                                                rootLayout,
                                                                mustAdFl,
                                                                mustBanner,
                                                                mustChangeIcon003Any,
                                                                mustChangeIconAny,
                                                                mustCircleIndicator,
                                                                mustHelpAny,
                                                                mustPasswordSetAny,
                                                                mustPrivacySpaceAny,
                                                                mustRecyclerView
                                                            )
                                                            return rootLayout
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if must_banner is missing, the loop of checks stops there with id still set
        // to must_banner, so the exception names that resource.
        val missingId = viewRoot.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
}
