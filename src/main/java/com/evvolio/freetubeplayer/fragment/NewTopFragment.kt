/*
 * Builds the top-charts screen: a swipe-to-refresh list whose rows are either four fixed chart
 * cards or per-country chart cards, followed by one grid of bundled curated playlists.
 * onCreateView wires the views, builds the fixed cards and the curated list, then starts a load.
 * startLoadData sends users for whom isFromFacebook is false straight to the fixed layout; for the
 * others it uses the cached chart JSON or posts a charts request, whose callback returns to the
 * main thread and fills the country layout. The isLoading flag keeps loads from overlapping, and
 * isForceLoad lets a refresh, a country change or a picker dismissal skip the cache.
 */
package com.evvolio.freetubeplayer.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.torbeza.lib_ads.AdmobInterstitialSingleton
import com.evvolio.freetubeplayer.R
import com.evvolio.freetubeplayer.activity.NewTopListActivity
import com.evvolio.freetubeplayer.activity.TopListActivity
import com.evvolio.freetubeplayer.adapter.NormalItemAdapter
import com.evvolio.freetubeplayer.adapter.listener.DataListener
import com.evvolio.freetubeplayer.bus.FBEvent
import com.evvolio.freetubeplayer.country.Country
import com.evvolio.freetubeplayer.country.CountryPicker
import com.evvolio.freetubeplayer.data.DataModule
import com.evvolio.freetubeplayer.home.IHomeListener
import com.evvolio.freetubeplayer.module.ArtistBean
import com.evvolio.freetubeplayer.module.PlaylistBean
import com.evvolio.freetubeplayer.module.TopCountry
import com.torbeza.lib_ads.AdUtil
import com.evvolio.freetubeplayer.sp.SuperSp
import com.evvolio.freetubeplayer.util.Constants
import com.evvolio.freetubeplayer.util.CountryUtil
import com.evvolio.freetubeplayer.util.ImageUtil
import com.evvolio.freetubeplayer.util.CuratedPlaylist
import com.evvolio.freetubeplayer.util.TopChartsUtil
import com.evvolio.freetubeplayer.view.GridSpacingItemDecoration

import java.io.IOException
import java.util.Locale

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException

/**
 * TOP list
 */
class NewTopFragment : Fragment() {
    /**
     * Filled anew in each onCreateView. Every CuratedHolder's adapter shows this same list.
     */
    private val mCuratedPlaylist: MutableList<PlaylistBean> = ArrayList()
    /**
     * Maps an adapter position to a chart-list key, filled in loadFbUserView in the order songs,
     * videos, trending, artists. Each call overwrites keys from 0 up, and SimpleHolder only reads
     * positions below the count passed to SimpleListAdapter.
     */
    private val mStringMap: MutableMap<Int, String> = LinkedHashMap()

    /**
     * Set in onCreateView; startLoadData shows mLoadingView in place of this list, and both
     * load*View methods switch them back.
     */
    private var mRvContent: RecyclerView? = null
    private var mLoadingView: View? = null

    /**
     * Set by startLoadData and cleared only by loadNormalUserView or loadFbUserView, so a second
     * load is ignored until the first one shows its result.
     */
    private var isLoading = false
    /**
     * One-shot flag: startLoadData clears it and goes straight to reqCountry without checking the
     * cache.
     */
    private var isForceLoad = false
    private var countryPicker: CountryPicker? = null

    /**
     * Public getter with a private setter; assigned in onCreateView before initData adds the
     * refresh listener to it.
     */
    var mSwipeLayout: SwipeRefreshLayout? = null
        private set

    /**
     * Indexed in step with topTitles and topImages: entry i becomes the id of the i-th fixed card
     * built in initData.
     */
    private var topArrays = arrayOf("PLFgquLnL59alW3xmYiWRaoz0oM3H17Lth",
            "PLFgquLnL59alCl_2TQvOiD5Vgm1hCaGSI", "PLFgquLnL59akA2PflFpeQG9L01VFg90wS", "PLFgquLnL59ak5gmnz28ZiMd59ryeTPXjT")
    /**
     * Null until initData reads the four titles from string resources.
     */
    var topTitles: Array<String>? = null
        private set
    /**
     * Asset file names used as the covers of the fixed cards, and as SimpleHolder's fallback
     * covers when a chart item has no thumbnail.
     */
    var topImages = arrayOf("top_song.webp", "top_mv.webp", "top_trend.webp", "top_artist.webp")
        private set

    /**
     * Holds the four fixed cards in initData order; BaseHolder opens the entry at its bound
     * position.
     */
    var mTopList: MutableList<PlaylistBean>? = null
        private set

    /**
     * Snapshot taken from DataModule in loadFbUserView; SimpleHolder reads it when binding and
     * when it is created.
     */
    private var mTopCountry: TopCountry? = null

    /**
     * Called on every onCreateView, so mTopList is replaced rather than added to; it must run
     * after mSwipeLayout is found, or no refresh listener is attached.
     */
    private fun initData() {
        topTitles = arrayOf(resources.getString(R.string.top_songs),
                resources.getString(R.string.top_music_video), resources.getString(R.string.top_trending),
                resources.getString(R.string.top_artist))
        mTopList = ArrayList()

        val bean1 = PlaylistBean()
        bean1.setId(topArrays[0])
        bean1.setTitle(topTitles!![0])
        bean1.setThumbnail(topImages[0])
        bean1.setType("base_top_data")

        val bean2 = PlaylistBean()
        bean2.setId(topArrays[1])
        bean2.setTitle(topTitles!![1])
        bean2.setThumbnail(topImages[1])
        bean2.setType("base_top_data")

        val bean3 = PlaylistBean()
        bean3.setId(topArrays[2])
        bean3.setTitle(topTitles!![2])
        bean3.setThumbnail(topImages[2])
        bean3.setType("base_top_data")

        val bean4 = PlaylistBean()
        bean4.setId(topArrays[3])
        bean4.setTitle(topTitles!![3])
        bean4.setThumbnail(topImages[3])
        bean4.setType("base_top_data")
        mTopList!!.add(bean1)
        mTopList!!.add(bean2)
        mTopList!!.add(bean3)
        mTopList!!.add(bean4)

        // A pull while a load is running only stops the spinner, because startLoadData would
        // return early and nothing else would clear it.
        mSwipeLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                if (isLoading) {
                    mSwipeLayout?.isRefreshing = false
                } else {
                    // Only reload once the last refresh is older than 12 hours
                    if (System.currentTimeMillis() - SuperSp.getLastRefreshTime(context) > 43200000L) {
                        // Forcing makes startLoadData request fresh charts instead of reusing the
                        // cache written before.
                        isForceLoad = true
                        startLoadData()
                    } else {
                        mSwipeLayout?.isRefreshing = false
                    }
                }
            }

        })
    }

    /**
     * Rebuilds mCuratedPlaylist from the bundled JSON array. Each object must have name,
     * playlistId, thumbnail and description; a missing key throws JSONException, which ends the
     * loop and keeps the items parsed so far.
     */
    private fun initLocalCuratedPlaylist() {
        val data = CuratedPlaylist.CURATED_DATA
        // Cleared first so a recreated view does not show each curated playlist twice.
        mCuratedPlaylist.clear()
        try {
            val jsonArray = JSONArray(data)
            for (i in 0 until jsonArray.length()) {
                val itemData = jsonArray.getJSONObject(i)
                val name = itemData.getString("name")
                val playlistId = itemData.getString("playlistId")
                val thumbnail = itemData.getString("thumbnail")
                val description = itemData.getString("description")
                val playlistBean = PlaylistBean()
                playlistBean.setTitle(name)
                playlistBean.setId(playlistId)
                playlistBean.setDescription(description)
                playlistBean.setThumbnail(thumbnail)
                playlistBean.setType("base_top_data")
                mCuratedPlaylist.add(playlistBean)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * The order matters: the three views must be found before initData attaches the refresh
     * listener and before startLoadData toggles their visibility.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.new_fragment_top, container, false)
        mLoadingView = view.findViewById(R.id.loading_view)
        mRvContent = view.findViewById(R.id.rv_content)
        mSwipeLayout = view.findViewById(R.id.swipe_layout)

        // Paired with the unregister in onDestroyView, since each new view registers again.
        EventBus.getDefault().register(this)
        initData()
        initLocalCuratedPlaylist()
        // When isFromFacebook is true and no country is set yet, the prompt is shown first, and
        // its buttons or the picker's dismissal start the load; every other case loads at once.
        if (SuperSp.isFromFacebook(context)) {
            if (SuperSp.isCountrySet()) {
                startLoadData()
            } else {
                showToastDialog()
            }
        } else {
            startLoadData()
        }

        return view
    }

    /**
     * Delivered on the main thread, so the dialog can be shown directly; it only prompts while
     * isFromFacebook is true and no country has been set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun countryNotice(event: FBEvent) {
        if (SuperSp.isFromFacebook(context)) {
            if (!SuperSp.isCountrySet()) {
                showToastDialog()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before loading so that later resumes do not reload again.
        if (SuperSp.isUserCountryChange()) {
            SuperSp.setUserCountryChange(false)
            isForceLoad = true
            startLoadData()
        }
    }

    /**
     * Routes a load. When isFromFacebook is false, the fixed layout is shown at once. Otherwise a
     * forced load, a missing cache or a cache for another country goes to reqCountry; for example,
     * a cache code "us" with a current code "de" sends a request.
     */
    private fun startLoadData() {
        if (isLoading) return
        isLoading = true

        // The loading view stays up until loadNormalUserView or loadFbUserView runs.
        mLoadingView!!.visibility = View.VISIBLE
        mRvContent!!.visibility = View.GONE

        if (SuperSp.isFromFacebook(context)) {
            if (isForceLoad) {
                isForceLoad = false
                reqCountry()
            } else {
                if (SuperSp.getTopCache() == null || SuperSp.getCacheCode() != SuperSp.getCountryCode()) {
                    reqCountry()
                } else {
                    try {
                        val data = GsonBuilder().disableHtmlEscaping().create()
                                .fromJson<TopCountry>(SuperSp.getTopCache(), object : TypeToken<TopCountry>() {
                                }.type)
                        // A cache counts only when its top_songs_list is non-empty; DataModule is
                        // filled before loadFbUserView, which reads from it.
                        if (data.top_songs_list != null && data.top_songs_list.size > 0) {
                            DataModule.setTopCountry(data)
                            loadFbUserView()
                        } else {
                            reqCountry()
                        }
                    } catch (e: Exception) {
                        // Cached JSON that fails to parse, or holds no top songs, falls back to a
                        // fresh request.
                        reqCountry()
                    }
                }
            }
        } else {
            loadNormalUserView()
        }
    }

    /**
     * A prompt with two paths: confirm opens the country picker, and cancel loads with the current
     * country code. Both paths end in setCountrySuccess, the positive one through the picker's
     * dismiss listener.
     */
    private fun showToastDialog() {
        val dialog = MaterialDialog(requireActivity())
        val dialogListener: (MaterialDialog) -> Unit = {
            showCountryDialog()
        }

        val cancelListener: (MaterialDialog) -> Unit = {
            startLoadData()
            SuperSp.setCountrySuccess()
        }

        dialog.title(R.string.select_country)
        dialog.message(R.string.country_content)
        dialog.positiveButton(R.string.dialog_confirm)
        dialog.negativeButton(R.string.dialog_cancel)
        dialog.positiveButton(click = dialogListener)
        dialog.negativeButton(click = cancelListener)
        // Only the buttons start loading, so back and outside taps may not close the prompt.
        dialog.cancelable(false)
        dialog.show()
    }

    /**
     * Country Dialog
     */
    private fun showCountryDialog() {
        // The chosen code is lowercased with Locale.ROOT, so the stored value does not depend on
        // the device language's casing rules.
        countryPicker = CountryPicker.Builder().with(requireActivity()).listener { country: Country ->
            SuperSp.saveCountryCode(country.code.lowercase(Locale.ROOT))
            SuperSp.setCountrySuccess()
        }.canSearch(true).sortBy(1).build()
        val dialog = countryPicker!!.showDialog(requireActivity())
        // The load runs on any dismissal, whether or not a country was picked, so the screen never
        // stays on the loading view after the picker closes.
        dialog.setOnDismissListener { _: DialogInterface? ->
            startLoadData()
            SuperSp.setCountrySuccess()
        }
        dialog.show()
    }

    /**
     * Ends a load with the fixed layout: clears isLoading and the spinner, sets a BaseAdapter and
     * records the refresh time that the pull-to-refresh check compares against.
     */
    private fun loadNormalUserView() {
        isLoading = false
        mSwipeLayout?.isRefreshing = false

        mLoadingView!!.visibility = View.GONE
        mRvContent!!.visibility = View.VISIBLE

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mRvContent!!.layoutManager = layoutManager

        mRvContent!!.adapter = BaseAdapter()

        SuperSp.setLastRefreshTime(context, System.currentTimeMillis())
    }

    /**
     * Can be reached from the charts callback after the fragment has been detached, so it returns
     * early in that case.
     */
    fun loadFbUserView() {
        if (!isAdded) return
        isLoading = false
        mSwipeLayout?.isRefreshing = false

        mLoadingView!!.visibility = View.GONE
        mRvContent!!.visibility = View.VISIBLE

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mRvContent!!.layoutManager = layoutManager

        // count is the number of non-empty chart lists. For example, with songs empty and the
        // other three lists filled, the map becomes 0 to top_mv_list, 1 to trending_mv_list and 2
        // to artist_list, and the adapter gets count 3.
        var count = 0
        mTopCountry = DataModule.getTopCountry()
        val top_songs_list = mTopCountry!!.top_songs_list
        val top_mv_list = mTopCountry!!.top_mv_list
        val trending_mv_list = mTopCountry!!.trending_mv_list
        val artist_list = mTopCountry!!.artist_list
        if (top_songs_list.size != 0) {
            mStringMap[count] = "top_songs_list"
            count += 1
        }
        if (top_mv_list.size != 0) {
            mStringMap[count] = "top_mv_list"
            count += 1
        }
        if (trending_mv_list.size != 0) {
            mStringMap[count] = "trending_mv_list"
            count += 1
        }
        if (artist_list.size != 0) {
            mStringMap[count] = "artist_list"
            count += 1
        }
        mRvContent!!.adapter = SimpleListAdapter(context, count)
    }

    /**
     * Shows mCount chart rows followed by one curated row. With mCount 3, positions 0 to 2 are
     * chart cards and position 3 is the curated grid.
     */
    private inner class SimpleListAdapter(private val mContext: Context?, private val mCount: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val TYPE_ITEM = 90
        private val TYPE_CURATED_ITEM = 99
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            lateinit var holder: RecyclerView.ViewHolder
            if (viewType == TYPE_ITEM) {
                val view = LayoutInflater.from(mContext).inflate(R.layout.card_big_item, viewGroup, false)
                holder = SimpleHolder(view)
            } else {
                val view = LayoutInflater.from(mContext).inflate(R.layout.curated_view, viewGroup, false)
                holder = CuratedHolder(view)
            }
            return holder
        }

        /**
         * CuratedHolder needs no binding, because its inner adapter is set once in its constructor
         * over the shared curated list.
         */
        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            if (viewHolder is SimpleHolder) {
                viewHolder.bindView(position)
            }
        }

        override fun getItemCount(): Int {
            return mCount + 1
        }

        override fun getItemViewType(position: Int): Int {
            return if (position < mCount) {
                TYPE_ITEM
            } else {
                TYPE_CURATED_ITEM
            }
        }
    }

    /**
     * Fixed layout: positions 0 to 3 are the four cards from mTopList, and position 4 is the
     * curated grid.
     */
    private inner class BaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val TYPE_ITEM = 90
        private val TYPE_CURATED_ITEM = 99
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            lateinit var holder: RecyclerView.ViewHolder

            if (viewType == TYPE_ITEM) {
                val view = LayoutInflater.from(context).inflate(R.layout.card_big_item, viewGroup, false)
                holder = BaseHolder(view)
            } else {
                val view = LayoutInflater.from(context).inflate(R.layout.curated_view, viewGroup, false)
                holder = CuratedHolder(view)
            }
            return holder
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            if (viewHolder is BaseHolder) {
                viewHolder.bindData(position)
            }
        }

        override fun getItemCount(): Int {
            return 5
        }

        override fun getItemViewType(position: Int): Int {
            if (position < 4) {
                return TYPE_ITEM
            } else {
                return TYPE_CURATED_ITEM
            }
        }

        /**
         * The click listener is set once in init, so bindData stores the position and the listener
         * opens the card at the latest bound position.
         */
        inner class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val mTitle: TextView
            private val mCover: ImageView
            private var current: Int = 0

            fun bindData(current: Int) {
                this.current = current
                mTitle.text = topTitles?.get(current) ?: ""
                ImageUtil.loadImageFromAsset(context, topImages[current], mCover)
            }

            init {
                mTitle = itemView.findViewById<View>(R.id.tv_title) as TextView
                mCover = itemView.findViewById<View>(R.id.iv_cover) as ImageView
                itemView.setOnClickListener {
                    TopListActivity.actionStart(context, mTopList!![current])
                    // Whether an interstitial follows the click is decided by
                    // AdUtil.getRandomBoolean(50); when no interstitial instance is returned, the
                    // click only opens the list.
                    if (AdUtil.getRandomBoolean(50)) {
                        val interstitial = AdmobInterstitialSingleton.getInstance(activity)
                                ?: return@setOnClickListener
                        interstitial.showInterstitialNow()
                    }
                }
            }
        }
    }

    /**
     * A nested two-column grid over mCuratedPlaylist with spacing from global_item_margin. A
     * playlist tap opens TopListActivity and may show an interstitial, and "view all" does
     * nothing. It needs an attached context because of context!!.
     */
    internal inner class CuratedHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val recyclerView: RecyclerView

        init {
            recyclerView = itemView.findViewById(R.id.rv_content)
            val homeListener = object : IHomeListener {
                override fun onPlaylistItemClick(playlistBean: PlaylistBean) {
                    TopListActivity.actionStart(context, playlistBean)
                    if (AdUtil.getRandomBoolean(50)) {
                        val interstitial = AdmobInterstitialSingleton.getInstance(activity)
                                ?: return
                        interstitial.showInterstitialNow()
                    }
                }

                override fun onViewAllClick(typeName: String) {}
            }
            val adapter = NormalItemAdapter(homeListener, mCuratedPlaylist, context)
            val layoutManager = GridLayoutManager(context, 2)
            val spacing = context!!.resources.getDimensionPixelOffset(R.dimen.global_item_margin)
            recyclerView.addItemDecoration(GridSpacingItemDecoration(2, spacing, true))
            recyclerView.adapter = adapter
            recyclerView.layoutManager = layoutManager
        }
    }

    /**
     * Binds one chart card by its mStringMap key. Each branch shows the first item of its list and
     * uses the topImages entry at the same index as the cover when the processed thumbnail is
     * empty.
     */
    private inner class SimpleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mTitle: TextView
        private val mCover: ImageView
        private val mDescription: TextView
        private val mDescription2: TextView
        private val mDescription0: TextView
        private var itemName: String? = null

        fun bindView(i: Int) {
            // Stored so that the click listener opens the list this holder was last bound to.
            itemName = mStringMap[i]
            if ("top_songs_list" == itemName) {
                mTitle.setText(R.string.top_songs)
                val bean = if (mTopCountry == null || mTopCountry!!.top_songs_list == null) {
                    null
                } else {
                    // Reads index 0, so this relies on loadFbUserView having added this key only
                    // when the list was non-empty.
                    mTopCountry!!.top_songs_list[0]
                }

                val thumbnailUrl = processThumbnail(
                        if (bean != null) bean.getThumbnails() else null, itemName!!)
                mDescription.text = if (bean == null) null else bean.getTitle()
                mDescription2.text = if (bean == null) null else bean.getChannelTitle()
                if (TextUtils.isEmpty(thumbnailUrl)) {
                    ImageUtil.loadImageFromAsset(context, topImages[0], mCover)
                } else {
                    ImageUtil.loadImage(context, thumbnailUrl, mCover)
                }
            }
            if ("top_mv_list" == itemName) {
                mTitle.setText(R.string.top_music_video)
                val bean = if (mTopCountry == null || mTopCountry!!.top_mv_list == null) {
                    null
                } else {
                    mTopCountry!!.top_mv_list[0]
                }

                val thumbnailUrl = processThumbnail(
                        if (bean != null) bean.getThumbnails() else null, itemName!!)
                mDescription.text = if (bean == null) null else bean.getTitle()
                mDescription2.text = if (bean == null) null else bean.getChannelTitle()
                if (TextUtils.isEmpty(thumbnailUrl)) {
                    ImageUtil.loadImageFromAsset(context, topImages[1], mCover)
                } else {
                    ImageUtil.loadImage(context, thumbnailUrl, mCover)
                }
            }
            if ("trending_mv_list" == itemName) {
                mTitle.setText(R.string.top_trending)
                val bean = if (mTopCountry == null || mTopCountry!!.trending_mv_list == null) {
                    null
                } else {
                    mTopCountry!!.trending_mv_list[0]
                }

                val thumbnailUrl = processThumbnail(
                        if (bean != null) bean.getThumbnails() else null,
                        itemName!!
                )
                mDescription.text = if (bean == null) null else bean.getTitle()
                mDescription2.text = if (bean == null) null else bean.getChannelTitle()
                if (TextUtils.isEmpty(thumbnailUrl)) {
                    ImageUtil.loadImageFromAsset(context, topImages[2], mCover)
                } else {
                    ImageUtil.loadImage(context, thumbnailUrl, mCover)
                }
            }
            if ("artist_list" == itemName) {
                mTitle.setText(R.string.top_artist)
                val bean = if (mTopCountry == null || mTopCountry!!.artist_list == null) {
                    null
                } else {
                    mTopCountry!!.artist_list[0]
                }

                // Artist items carry one thumbnail string, while the other lists pass
                // getThumbnails().
                val thumbnailUrl = processThumbnail(
                        if (bean == null) null else bean.getThumbnail(),
                        itemName!!
                )
                mDescription.text = if (bean == null) null else bean.getTitle()
                // The views line shows a view count only when one is present; otherwise it is emptied.
                if (!TextUtils.isEmpty(if (bean == null) null else bean.getViewCount())) {
                    // For example, a view count of "1200" shows as "1200 views".
                    mDescription2.text = "${if (bean == null) null else bean.getViewCount()} views"
                } else {
                    mDescription2.text = null
                }
                if (TextUtils.isEmpty(thumbnailUrl)) {
                    ImageUtil.loadImageFromAsset(context, topImages[3], mCover)
                } else {
                    ImageUtil.loadImage(context, thumbnailUrl, mCover)
                }
            }
        }

        init {
            mTitle = itemView.findViewById(R.id.tv_title)
            mCover = itemView.findViewById(R.id.iv_cover)
            mDescription = itemView.findViewById(R.id.tv_description)
            mDescription2 = itemView.findViewById(R.id.tv_description2)
            mDescription0 = itemView.findViewById(R.id.tv_description0)
            // The update time is read once, when the holder is created, not on each bind.
            mDescription0.setText(StringBuilder().append(resources.getText(R.string.week_update)).append(':')
                    .append(if (mTopCountry == null) null else mTopCountry?.update_time).toString())
            itemView.setOnClickListener {
                // Opens NewTopListActivity with the key of the chart this card was last bound to.
                NewTopListActivity.actionStart(itemName, context)
                if (AdUtil.getRandomBoolean(50)) {
                    val interstitial = AdmobInterstitialSingleton.getInstance(activity)
                            ?: return@setOnClickListener
                    interstitial.showInterstitialNow()
                }
            }
        }
    }

    /**
     * Swaps small thumbnail size tokens for the large one; otherwise drops the trailing "=..." size suffix.
     */
    private fun processThumbnail(url: String?, itemName: String): String? {
        // For example, a URL ending in "=w64-h36-l90-rj" has that token swapped for
        // "w720-h405-p-l90-rj" and keeps it, while a URL ending in "=w120-h120" is cut at its last
        // "=".
        var picUrl = url
        if (picUrl != null) {
            if (picUrl.contains("w64-h36-p-l90-rj")) {
                picUrl = picUrl.replace("w64-h36-p-l90-rj", "w720-h405-p-l90-rj")
            }
            if (picUrl.contains("w64-h36-l90-rj")) {
                picUrl = picUrl.replace("w64-h36-l90-rj", "w720-h405-p-l90-rj")
            }
        }
        // A null URL, or one with no "=" (lastIndexOf gives -1 and substring throws), lands in the
        // empty catch, so the URL is returned unchanged: null for a null input.
        try {
            if (!picUrl!!.contains("w720-h405-p-l90-rj")) {
                val index = picUrl.lastIndexOf("=")
                picUrl = picUrl.substring(0, index)
            }
        } catch (e: Exception) {
        }
        return picUrl
    }

    /**
     * Posts a chart query for the stored country to Constants.CHARTS_URL and shows the result. The
     * refresh time is recorded before sending, so a failed request still counts for the 12-hour
     * check.
     */
    private fun reqCountry() {
        SuperSp.setLastRefreshTime(context, System.currentTimeMillis())
        val requestBody: RequestBody
        val code = SuperSp.getCountryCode().lowercase(Locale.getDefault())
        // CountryUtil maps the lowercased stored code to the chart's country value, which is used
        // in both the Referer and the query.
        val chartCountry = CountryUtil.getCountryCode(code)
        val referer = "https://charts.youtube.com/$chartCountry"
        val json: String
        // The "global" chart is requested without a country suffix; any other value is appended
        // after the final "%3A" in chart_params_id.
        if ("global" == chartCountry) {
            json = "{\"context\":{\"client\":{\"clientName\":\"WEB_MUSIC_ANALYTICS\",\"clientVersion\":\"0.2\",\"hl\":\"en-us\",\"gl\":\"US\",\"experimentIds\":null,\"theme\":\"MUSIC\"},\"capabilities\":{},\"request\":{\"internalExperimentFlags\":[]}},\"browseId\":\"FEmusic_analytics_charts_home\",\"query\":\"chart_params_type=WEEK&perspective=CHART&flags=viral_video_chart&selected_chart=TRACKS&chart_params_id=weekly%3A0%3A0\"}"
        } else {
            json = "{\"context\":{\"client\":{\"clientName\":\"WEB_MUSIC_ANALYTICS\",\"clientVersion\":\"0.2\",\"hl\":\"en-us\",\"gl\":\"US\",\"experimentIds\":null,\"theme\":\"MUSIC\"},\"capabilities\":{},\"request\":{\"internalExperimentFlags\":[]}},\"browseId\":\"FEmusic_analytics_charts_home\",\"query\":\"chart_params_type=WEEK&perspective=CHART&flags=viral_video_chart&selected_chart=TRACKS&chart_params_id=weekly%3A0%3A0%3A" + chartCountry + "\"}"
        }
        val headers = Headers.Builder()
                .add("Host", "charts.youtube.com")
                .add("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:69.0) Gecko/20100101 Firefox/69.0")
                .add("Referer", referer)
                .add("Content-Type", "application/json")
                .add("Cookie", "GPS=1; YSC=YOUR_YSC; PREF=f1=50000000; VISITOR_INFO1_LIVE=YOUR_VISITOR_ID; _ga=YOUR_GA_ID; _gid=YOUR_GID; _gat=1")
                .build()
        requestBody = json.toRequestBody("application/json; charset=utf-8".toMediaType())
        // enqueue runs the callbacks on an OkHttp background thread, so every view change goes
        // through runOnUiThread.
        val client = OkHttpClient()
        val request: Request = Request.Builder().url(Constants.CHARTS_URL)
                .method("POST", requestBody)
                .headers(headers)
                .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // With no chart, the fixed four-row list is shown, as after a parse error.
                if (isAdded) activity!!.runOnUiThread { loadNormalUserView() }
            }
            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // The body is read on the background thread, because string() blocks on the
                // network.
                val res = response.body!!.string()
                // A response that arrives after the fragment has left its activity is dropped.
                if (isAdded) {
                    activity!!.runOnUiThread {
                        try {
                            // On success, loadFbUserView reads the chart data from DataModule; a
                            // parse exception falls back to the fixed layout, so isLoading is
                            // cleared either way.
                            TopChartsUtil.parseTopChartsData(res, chartCountry, context, object : DataListener {
                                override fun success(artistBeanList: List<ArtistBean>) {
                                    loadFbUserView()
                                }
                            })
                        } catch (e: Exception) {
                            loadNormalUserView()
                        }
                    }
                }
            }
        })
    }

    /**
     * Unregisters the event subscription made in onCreateView; a failure to unregister is only
     * printed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object
}
