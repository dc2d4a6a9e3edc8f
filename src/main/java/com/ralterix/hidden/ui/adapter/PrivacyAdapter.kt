/*
 * Shows files in a four-column grid grouped under date rows, with one ad slot, an optional header
 * row and an empty-state row when there are no files. setData builds the mixed items list that the
 * other methods read: getItemViewType picks a row type from the item's class, onCreateViewHolder
 * inflates the matching layout and onBindViewHolder fills it. Selection is kept as indices into
 * items, while callers pass indices into the sorted dataFiles, so the selection methods convert
 * through indexOf. A scroll listener installed by init turns ad loading off while the list is
 * dragged and, a second after it settles, rebinds visible ad slots that still have nothing.
 * setHeaderData links each file back to its LoadCloudBean, which getItem and getSelectedList read.
 */
package com.ralterix.hidden.ui.adapter

import extensions.click
import extensions.gone
import extensions.visible
import android.annotation.SuppressLint
import android.net.Uri
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ads.AdLoader
import com.ralterix.hidden.model.AdBean
import callback.ClickListener
import com.bumptech.glide.Glide
import com.whcy.hiddensoftwareassistant.R
import app.ui.common.AdSwitch
import listener.LongClickListener
import app.ui.appmanage.AdIgnoreHandler
import app.ui.appmanage.AdLoadedHandler
import app.ui.appmanage.AdShownHandler
import app.ui.appmanage.AdViewHolder
import app.ui.appmanage.ClearAdStateAction
import app.ui.appmanage.DataViewHolder
import app.ui.appmanage.DateBean
import app.ui.appmanage.DateViewHolder
import app.ui.appmanage.DividerDecorationSetup
import app.ui.appmanage.EmptyBean
import app.ui.appmanage.EmptyViewHolder
import app.ui.appmanage.HeaderViewHolder
import app.ui.appmanage.PrivacyItemClickListener
import app.ui.appmanage.ResetAdStateAction
import app.ui.appmanage.SelectionListener
import app.divider.divider
import com.ralterix.hidden.ui.main.AdapterItemClickListener
import com.ralterix.hidden.ui.main.DocumentInfo
import com.ralterix.hidden.ui.main.LoadCloudBean
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.math.min

class PrivacyAdapter(val context: FragmentActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set by init; the empty row takes its height from it, and the click wrappers force it
     * non-null, so init must run before a click arrives.
     */
    var recyclerView: RecyclerView? = null
    /**
     * View placed inside the empty-state row and stretched to the list's height when that row is
     * bound.
     */
    var emptyView: View? = null
    /**
     * A file row gets a click handler only while this is set at bind time.
     */
    var itemClickListener: ClickListener<File>? = null
    /**
     * A file row gets a long-click handler only while this is set at bind time.
     */
    var longClickListener: ClickListener<File>? = null
    /**
     * While true, every file row shows its selection indicator.
     */
    var isSelectMode = false
    var selectionCallback: SelectionListener? = null
    /**
     * The files behind the rows, sorted by last-modified time, oldest first; updateSelection's
     * position and getItem's index point into this list, not into items.
     */
    val dataFiles = mutableListOf<File>()
    /**
     * View type codes returned by getItemViewType; the empty row uses 0, which falls to the else
     * branch of onCreateViewHolder.
     */
    val typeAd = 1
    val typeData = 2
    val typeDate = 3
    val typeHeader = 4
    /**
     * Rows in display order: the header if any, a DateBean before the first file of each day, the
     * files and adBean, or the header and a single EmptyBean when there are no files.
     */
    val items = ArrayList<Any>()
    /**
     * Indices into items, matching the adapter positions that onBindViewHolder receives.
     */
    val selectedPositions = mutableListOf<Int>()

    /**
     * Cleared while the list is dragged and set again once it settles; onBindViewHolder starts a
     * new ad load only while it is true.
     */
    var adEnabled = true
    /**
     * Written only while both are still -1, so they hold the visible range of the first idle
     * state.
     */
    var firstVisiblePos = -1
    var lastVisiblePos = -1

    /**
     * State of the single ad slot; setData inserts this same instance, so flags set during binding
     * carry over when items is rebuilt.
     */
    var adBean = AdBean()

    /** The space header shown above the rows (the backup tabs), or none. */
    var header: DocumentInfo? = null
    /** PictureBackupFragment's beans, by the file each one's url names. */
    val beans = HashMap<File, LoadCloudBean>()

    // Rebinds ad slots in the visible range that have neither an ad nor a pending/finished load
    fun refreshAdsInRange(first: Int, last: Int, isScrolling: Boolean) {
        // Dragging calls this with isScrolling false, which only turns loading off; an idle list
        // calls it a second later with the visible range, which turns loading back on.
        adEnabled = isScrolling
        if (!isScrolling) return
        // A -1 bound means no visible position was read, so there is nothing to refresh.
        if (first == -1) return
        if (last == -1) return
        // Example: visible range 4..15 with an unloaded ad slot at 10 collects [10]; the rebind
        // then reaches onBindViewHolder with adEnabled true, so the load can start.
        val indices = ArrayList<Int>()
        items.forEachIndexed { index, item ->
            if (index in first..last && item is AdBean) {
                // A failed slot still passes this check, but onBindViewHolder starts no load while
                // isHidden is set.
                if (item.ad == null && !item.isLoading && !item.isLoaded) {
                    indices.add(index)
                }
            }
        }

        indices.forEach { idx ->
            notifyItemChanged(idx)
        }

    }

    /**
     * Files at the selected positions, in the order of selectedPositions; positions holding a
     * date, ad or header item are skipped.
     */
    val selectedFiles: ArrayList<File> get() {
        val files = ArrayList<File>()
        selectedPositions.forEach { index ->
            val item = items[index]
            if (item is File) {
                files.add(item)
            }
        }
        return files
    }

    @SuppressLint("NotifyDataSetChanged")
    fun init(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
        recyclerView?.run {
            adapter = this@PrivacyAdapter
            val gridLayoutManager = GridLayoutManager(this@PrivacyAdapter.context, 4)
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Files share a row four at a time; every other item takes the full row
                    return if (this@PrivacyAdapter.getItemViewType(position) == typeData) 1 else 4
                }
            }
            layoutManager = gridLayoutManager
            divider(DividerDecorationSetup.INSTANCE)
            // On idle the visible range is read and the refresh is posted 1000 ms later, so ads
            // load only after the list rests; a new drag turns loading off at once, and settling
            // does nothing.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // These stay -1 when the layout manager is not a GridLayoutManager, which
                    // makes the delayed refresh return early.
                    var firstVisibleItemPosition = -1
                    var lastVisibleItemPosition = -1
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            val layoutManager = recyclerView.layoutManager
                            if (layoutManager is GridLayoutManager) {
                                firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
                                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                                if (firstVisiblePos == -1 && lastVisiblePos == -1) {
                                    firstVisiblePos = firstVisibleItemPosition
                                    lastVisiblePos = lastVisibleItemPosition
                                }
                            }
                            postDelayed({
                                refreshAdsInRange(firstVisibleItemPosition, lastVisibleItemPosition, true)
                            }, 1000)
                        }
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            refreshAdsInRange(-1, -1, false)
                        }
                        else -> {}
                    }
                }
            })
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateSelection(position: Int = -1, selectMode: Boolean, selectAll: Boolean = false) {
        this.isSelectMode = selectMode
        this.selectedPositions.clear()
        if (selectAll) {
            for (index in dataFiles.indices) {
                this.selectedPositions.add(items.indexOf(this.dataFiles[index]))
            }
        }
        if (position != -1) {
            this.selectedPositions.add(
                items.indexOf(this.dataFiles[position])
            )
        }
        selectionCallback?.onSelectedCountChanged(selectedPositions.count())
        notifyDataSetChanged()
    }

    /** The same call with select mode first: updateSelection(false), (true, true), (true, position = p). */
    fun updateSelection(mode: Boolean, all: Boolean = false, position: Int = -1) = updateSelection(position, mode, all)

    /** Selects every file, or none when all are selected already; select mode stays on. */
    fun selectAll() = updateSelection(-1, true, selectedFiles.size != dataFiles.size)

    fun isItemSelected(file: File) = selectedPositions.contains(items.indexOf(file))

    /**
     * Adds or removes one file's items index without duplicates and rebinds only that row; the
     * count callback is not called here.
     */
    fun selectItem(file: File, selected: Boolean) {
        val index = items.indexOf(file)
        if (!selected) selectedPositions.remove(index) else if (index !in selectedPositions) selectedPositions.add(index)
        notifyItemChanged(index)
    }

    fun selectionCount() = selectedPositions.size

    /** PrivacyFragment's listeners: they get the row, its index in dataFiles and the list. */
    fun setItemClickListener(listener: AdapterItemClickListener) {
        itemClickListener = { f, i -> listener.onItemClickListener(f as com.ralterix.hidden.ui.main.AdBean, i, recyclerView!!) }
    }

    fun setLongClickListener(listener: AdapterItemClickListener) {
        longClickListener = { f, i -> listener.onItemClickListener(f as com.ralterix.hidden.ui.main.AdBean, i, recyclerView!!) }
    }

    /** Lists the files the beans' file: urls name, under [header]. */
    fun setHeaderData(header: DocumentInfo, list: List<LoadCloudBean>) {
        this.header = header
        beans.clear()
        // Each url is parsed as a URI and its path becomes the key; two beans naming the same path
        // leave only the later one, and a url without a path throws on the non-null assertion.
        list.forEach { beans[File(Uri.parse(it.url).path!!)] = it }
        // Key order does not matter, because setData sorts the files by modification time.
        setData(beans.keys.toMutableList())
    }

    /**
     * position indexes dataFiles; an index out of range, or a file with no bean, gives null.
     */
    fun getItem(position: Int) = beans[dataFiles.getOrNull(position)]

    fun getList() = dataFiles

    fun refresh(list: List<File>) = setData(list.toMutableList())

    /**
     * Selected files with no entry in beans are dropped.
     */
    fun getSelectedList() = selectedFiles.mapNotNull { beans[it] }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshAdBean(clearAd: Boolean) {
        items.forEach {
            if (it is AdBean) {
                if (clearAd) {
                    this.adBean.ad = null
                } else {
                    this.adBean = AdBean()
                }
            }
        }
        items.replaceAll { if (it is AdBean) this.adBean else it }
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * setData only adds these four classes and File, so the else branch is the file row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is AdBean -> typeAd
            is DateBean -> typeDate
            is EmptyBean -> 0
            is DocumentInfo -> typeHeader
            else -> typeData
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AdViewHolder -> {
                val adBean = items[position] as AdBean
                holder.itemView.findViewById<ViewGroup?>(R.id.must_ad_fl)?.run container@{
                    // The slot is emptied on every bind; the chain below then takes the first case
                    // that applies: an ad with a ready view, an ad without one, or no ad.
                    removeAllViews()
                    adBean.ad?.getAdView()?.run {
                        // A view can have only one parent, so the ad view is detached from any
                        // earlier container before it is added here; with ads switched off the
                        // slot stays empty.
                        if (AdSwitch.isAdEnabled()) {
                            (parent as? ViewGroup)?.removeView(this)
                            this@container.addView(this)
                        }
                    } ?: adBean.ad?.run {
                        if (AdSwitch.isAdEnabled()) {
                            // The ad object exists but has no view yet, so it is shown into the
                            // container with handlers built around adBean.
                            AdLoader.showAd(
                                this@PrivacyAdapter.context, this@container,
                                this, AdLoadedHandler(adBean),
                                ResetAdStateAction(adBean)
                            )
                        }
                    } ?: if (!adBean.isLoaded && !adBean.isLoading && !adBean.isHidden && adEnabled) {
                        // Marked loading before the request so rebinds while it is in flight start
                        // no second one; loaded, hidden and dragging cases skip this branch.
                        adBean.isLoading = true
                        AdLoader.loadAd(
                            this@PrivacyAdapter.context, this,
                            AdIgnoreHandler,
                            AdShownHandler(adBean),
                            ClearAdStateAction(adBean)
                        )
                    } else {
                    }
                }
            }

            is EmptyViewHolder -> {
                holder.itemView.findViewById<LinearLayout?>(R.id.container)?.run {
                    removeAllViews()
                    // Without a recyclerView nothing is added, since its height sizes the view.
                    emptyView?.run {
                        recyclerView?.let { list ->
                            addView(this@run, LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                    list.height
                                )
                            )
                        }
                    }
                }
            }

            is DataViewHolder -> {
                val file = items[position] as File
                val mustDataIv = holder.itemView.findViewById<ImageView?>(R.id.must_data_iv)
                val mustSelectAny = holder.itemView.findViewById<View?>(R.id.must_select_any)
                val mustVideoAny = holder.itemView.findViewById<View?>(R.id.must_video_any)
                // Selection is matched by bind position, the same items indices that
                // updateSelection stores.
                if (isSelectMode) mustSelectAny?.visible() else mustSelectAny?.gone()
                mustSelectAny?.isSelected = selectedPositions.contains(position)
                itemClickListener?.run {
                    holder.itemView.click(
                        PrivacyItemClickListener(
                            this@PrivacyAdapter,
                            position,
                            file
                        )
                    )
                }
                longClickListener?.run {
                    holder.itemView.setOnLongClickListener(LongClickListener(3, this@PrivacyAdapter, file))
                }
                // Lowercasing with Locale.ROOT lets names like CLIP.MP4 match under any device
                // locale; video files show the video marker and images hide it.
                when (file.extension.lowercase(Locale.ROOT)) {
                    "mp4", "mkv", "avi" -> {
                        mustVideoAny?.visible()
                    }
                    "jpg", "jpeg", "png", "gif" -> {
                        mustVideoAny?.gone()
                    }
                    else -> {}
                }
                // The same file is loaded into both image views, whichever of them the layout
                // contains.
                mustDataIv?.run { Glide.with(this).asDrawable().load(file).into(this) }

                holder.itemView.findViewById<ImageFilterView>(R.id.iv_item_cover)?.run {
                    Glide.with(this).asDrawable().load(file).into(this)
                }
            }

            is DateViewHolder -> {
                val dateBean = items[position] as DateBean
                val mustTimeTv = holder.itemView.findViewById<TextView?>(R.id.must_time_tv)
                // A fixed year, month and day pattern in the default locale; replace then removes
                // every occurrence of one character from the result.
                val simpleDateFormat = SimpleDateFormat("yyyy年M月d日", Locale.getDefault())
                mustTimeTv?.text = simpleDateFormat.format(dateBean.timestamp).replace("周", "")
            }

            is HeaderViewHolder -> {
                val info = items[position] as DocumentInfo
                holder.itemView.findViewById<TextView>(R.id.must_space_tv).text = info.title
                holder.itemView.findViewById<TextView>(R.id.must_recycle_tv).text = info.subTitle
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Maps each code from getItemViewType to its layout; the empty code 0, and any unknown
        // code, fall to the empty row.
        return when (viewType) {
            typeAd -> {
                AdViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_privacy_ad, parent, false)
                )
            }

            typeDate -> {
                DateViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_privacy_date, parent, false)
                )
            }

            typeData -> {
                DataViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_privacy_data, parent, false)
                )
            }

            typeHeader -> {
                HeaderViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_privacy_header, parent, false)
                )
            }
            else -> {
                EmptyViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_empty, parent, false)
                )
            }
        }
    }

    /** The day of [time] in the device's time zone, as a day number. */
    private fun localDay(time: Long) = (time + TimeZone.getDefault().getOffset(time)) / DateUtils.DAY_IN_MILLIS

    @SuppressLint("NotifyDataSetChanged")
    fun setData(dataList: List<File>?) {
        // Both lists are rebuilt from scratch; selectedPositions is not touched.
        items.clear()
        dataFiles.clear()
        if (dataList.isNullOrEmpty()) {
            // With no files there is only the empty row (plus the header), with no date rows and
            // no ad slot.
            items.add(EmptyBean())
            recyclerView?.run {
                val headerLayoutParams = layoutParams
                headerLayoutParams.height = 0
                layoutParams = headerLayoutParams
            }
        }
        else {
            recyclerView?.run {
                val headerLayoutParams = layoutParams
                headerLayoutParams.height = 0
                layoutParams = headerLayoutParams
            }
            // Ascending sort, so the oldest file comes first and date rows run from the earliest
            // day.
            val sortedFiles = dataList.sortedBy { it.lastModified() }
            // A date header is inserted whenever the day of the modification time changes
            var days = 0L
            sortedFiles.forEachIndexed { index, file ->
                if (index == 0) {
                    // The day number is local epoch milliseconds (the time zone's offset added)
                    // divided by 86,400,000, so days are counted as the headers show them.
                    days = localDay(file.lastModified())
                    items.add(
                        DateBean(
                            file.lastModified()
                        )
                    )
                    items.add(file)
                } else {
                    // Example at an offset of 28,800,000 ms: a file at 57,600,000 ms gets day
                    // (57,600,000 + 28,800,000) / 86,400,000 = 1, one at 28,800,000 ms gets day 0,
                    // so a new date row starts between them.
                    val currentDays = localDay(file.lastModified())
                    if (currentDays != days) {
                        days = currentDays
                        items.add(
                            DateBean(
                                file.lastModified()
                            )
                        )
                        items.add(file)
                    } else {
                        items.add(file)
                    }
                }
            }
            // dataFiles keeps the same sorted order, so its indices follow the file rows from the
            // top.
            dataFiles.addAll(sortedFiles)
            // The ad slot goes at index 9, or at the end when items is shorter; two files on one
            // day give [date, a, b], so it is appended at 3.
            items.add(min(9, items.size), adBean)
        }
        // The header is added last at index 0, pushing every row, the ad slot included, down by
        // one.
        header?.let { items.add(0, it) }
        notifyDataSetChanged()
    }
}
