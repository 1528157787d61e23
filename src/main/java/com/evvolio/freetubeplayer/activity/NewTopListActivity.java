/*
 * Shows one chart list (top songs, top music videos, trending videos or top artists), chosen by
 * the "type" extra and taken from the chart held in DataModule. When that chart is absent, it
 * first tries a saved JSON copy for the same country. Otherwise it posts a chart request over
 * OkHttp, then rebuilds the list once data arrives. Every list and queue here leaves out element 0
 * and starts from element 1. Song taps and menu actions clear the shared QueueLab queue, refill it
 * and start YTService, and taps may also show an interstitial ad at random.
 */
package com.evvolio.freetubeplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.freemusic.downlib.core.DownloadStartAct;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.torbeza.lib_ads.AdmobConfig;
import com.torbeza.lib_ads.AdmobInterstitialSingleton;
import com.torbeza.lib_ads.AdmobListener;
import com.torbeza.lib_ads.AdmobNativeWithLifeCycle;
import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.adapter.ArtistAdapter;
import com.evvolio.freetubeplayer.adapter.LoadState;
import com.evvolio.freetubeplayer.adapter.NewTopListAdapter;
import com.evvolio.freetubeplayer.adapter.listener.DataListener;
import com.evvolio.freetubeplayer.adapter.listener.ItemListener;
import com.evvolio.freetubeplayer.adapter.listener.ListItemListener;
import com.evvolio.freetubeplayer.data.DataModule;
import com.evvolio.freetubeplayer.database.local.DBHelper;
import com.evvolio.freetubeplayer.dialog.BottomMoreDialog;
import com.evvolio.freetubeplayer.module.ArtistBean;
import com.evvolio.freetubeplayer.module.MusicBean;
import com.evvolio.freetubeplayer.module.TopCountry;
import com.torbeza.lib_ads.AdUtil;
import com.evvolio.freetubeplayer.player.QueueLab;
import com.evvolio.freetubeplayer.player.YTService;
import com.evvolio.freetubeplayer.sp.SuperSp;
import com.evvolio.freetubeplayer.util.Constants;
import com.evvolio.freetubeplayer.util.CountryUtil;
import com.evvolio.freetubeplayer.util.TopChartsUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NewTopListActivity extends BaseActivity {

    RecyclerView mRvContent;
    Toolbar mToolbar;
    LinearLayout mAdContainer;
    ProgressBar progressBar;
    LinearLayout mErrorView;
    Button mRetry;

    /**
     * Full song list of the current chart, element 0 included. The adapter, play-all, shuffle and
     * row taps all work on the part from index 1 on. It stays null for the artist type.
     */
    List<MusicBean> mMusicBeanList;
    /**
     * Artist list for the artist_list type, also shown from index 1 on.
     */
    List<ArtistBean> mArtistList;


    /**
     * The type must be top_songs_list, top_mv_list, trending_mv_list or artist_list. Any other
     * value gives a blank title and no adapter.
     */
    public static void actionStart(String type, Context context) {
        Intent intent = new Intent(context, NewTopListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String type = getIntent().getStringExtra("type");

        // Only the artist type has its own layout, so both layouts must hold every view id looked
        // up below.
        if ("artist_list".equals(type)) {
            setContentView(R.layout.activity_art_list);
        } else {
            setContentView(R.layout.activity_top_list);
        }

        String title = "";

        if ("top_songs_list".equals(type)) {
            title = getString(R.string.top_songs);
        }
        if ("top_mv_list".equals(type)) {
            title = getString(R.string.top_music_video);
        }
        if ("trending_mv_list".equals(type)) {
            title = getString(R.string.top_trending);
        }
        if ("artist_list".equals(type)) {
            title = getString(R.string.top_artist);
        }

        mRvContent = findViewById(R.id.rv_content);
        mToolbar = findViewById(R.id.toolbar);
        mAdContainer = findViewById(R.id.ad_container);
        progressBar = findViewById(R.id.progress_bar);
        mErrorView = findViewById(R.id.network_error_ll);
        mRetry = findViewById(R.id.retry);

        mToolbar.setNavigationIcon(R.drawable.g1);
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);


        // Retry skips the cache and goes straight to the network request.
        mRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reqCountry();
            }
        });

        // Must run after the views are bound, since it shows or hides them right away.
        initView();


        if (SuperSp.isFromFacebook(getApplicationContext())) {
            loadAd();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Execution falls through to the super call after finishing, so the value returned
                // is always the superclass result.
                finish();
                break;
            case R.id.menu_play_all:

                // Play-all queues the list from index 1 and starts at its first entry. For a chart
                // of 51 songs the queue holds 50, and playback begins at index 1 of the full list.
                if (mMusicBeanList != null && mMusicBeanList.size() > 0) {
                    QueueLab.getQueueLab().clearQueues();
                    List<MusicBean> musics = mMusicBeanList.subList(1, mMusicBeanList.size());
                    QueueLab.getQueueLab().addMusicListToQueue(musics, musics.get(0));
                    YTService.start(NewTopListActivity.this, musics.get(0));
                }

                break;
            case R.id.menu_shuffle:
                if (mMusicBeanList != null && mMusicBeanList.size() > 0) {
                    QueueLab.getQueueLab().clearQueues();

                    // The range is copied before shuffling. Shuffling the subList view would
                    // reorder mMusicBeanList itself, and with it the rows the adapter reads.
                    List<MusicBean> musics = new java.util.ArrayList<>(mMusicBeanList.subList(1, mMusicBeanList.size()));
                    Collections.shuffle(musics);

                    // The first entry after the shuffle becomes both the current track and the one
                    // played.
                    QueueLab.getQueueLab().addMusicListToQueue(musics, musics.get(0));
                    YTService.start(NewTopListActivity.this, musics.get(0));
                }


                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.top_menu, menu);

        MenuItem random = menu.findItem(R.id.menu_shuffle);
        MenuItem all = menu.findItem(R.id.menu_play_all);

        String type = getIntent().getStringExtra("type");
        // Artist lists fill mArtistList, not mMusicBeanList, so play and shuffle would have
        // nothing to queue and are hidden.
        if ("artist_list".equals(type)) {
            random.setVisible(false);
            all.setVisible(false);
        }

        return true;
    }

    private void loadAd() {

        // Places a native ad in mAdContainer. Registering it as a lifecycle observer ties it to
        // this activity's lifecycle.
        AdmobNativeWithLifeCycle admobNativeWithLifeCycle = new AdmobNativeWithLifeCycle().new Builder()
                .setContext(this)
                .setAdId(AdmobConfig.INSTANCE.getAD_NATIVE_SPLASH())
                .setLayout(R.layout.admob_native_banner)
                .setRootView(mAdContainer)
                .build();
        getLifecycle().addObserver(admobNativeWithLifeCycle);
    }

    /**
     * Row callbacks shared by the three song list types.
     */
    private ItemListener<MusicBean> mMusicItemListener = new ItemListener<MusicBean>() {
        @Override
        public void onFavoriteClick(boolean isFavorite, MusicBean entry) {

            // With downloads enabled, the favorite button opens the download screen for the video
            // and isFavorite is not used. Otherwise the song is added to or removed from the
            // favorites through DBHelper.
            if (SuperSp.isDownloadEnable(NewTopListActivity.this)) {
                DownloadStartAct.Companion.startActivity(NewTopListActivity.this,
                        entry.getVideoId(),
                        entry.getThumbnails());
            } else {
                if (isFavorite) {
                    DBHelper.saveToFavorite(entry);

                } else {
                    DBHelper.deleteFromFavorite(entry);
                }
            }

        }

        @Override
        public void onItemClick(MusicBean item) {

            boolean random = AdUtil.getRandomBoolean(50);
            //50%的命中率
            if (random) {
                // The interstitial is shown without waiting on its callbacks, so playback below
                // starts whether or not an ad appears.
                AdmobInterstitialSingleton.Companion.getInstance(NewTopListActivity.this, new AdmobListener() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void failed() {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                }).showInterstitialNow();

            }


            // The queue is rebuilt from the whole visible list with the tapped item as the current
            // one. For example, tapping the fifth row queues every row and plays that song.
            QueueLab.getQueueLab().clearQueues();
            QueueLab.getQueueLab().addMusicListToQueue(mMusicBeanList.subList(1, mMusicBeanList.size()), item);
            YTService.start(NewTopListActivity.this, item);

        }

        @Override
        public void onMoreItemClick(MusicBean item) {
            BottomMoreDialog bottomMoreDialog = BottomMoreDialog.newInstance(item, false);

            bottomMoreDialog.show(getSupportFragmentManager(), "dialog");

        }

        @Override
        public void onLoadingClick(LoadState loadState) {


        }
    };

    /**
     * The artist screen is started before the random interstitial is requested.
     */
    private ListItemListener mArtistListener = new ListItemListener() {
        @Override
        public void onClick(ArtistBean artistBean) {
            NewArtistListActivity.actionStart(artistBean, NewTopListActivity.this);

            boolean random = AdUtil.getRandomBoolean(50);
            //50%的命中率
            if (random) {
                AdmobInterstitialSingleton.Companion.getInstance(NewTopListActivity.this, new AdmobListener() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void failed() {

                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                }).showInterstitialNow();

            }
        }
    };

    private void initView() {
        // With no chart in DataModule the list cannot be built. loadErrorView then tries the cache
        // or the network, and both paths call initView again on success.
        if (DataModule.getTopCountry() == null) {
            loadErrorView();
            return;
        }

        mRvContent.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        // Stays null for an unknown type, which leaves the RecyclerView empty.
        RecyclerView.Adapter adapter = null;

        String type = getIntent().getStringExtra("type");

        if ("top_songs_list".equals(type)) {
            mMusicBeanList = DataModule.getTopCountry().getTop_songs_list();
            // Element 0 is left out, so a chart of 100 songs shows 99 rows, beginning at index 1.
            adapter = new NewTopListAdapter<>(NewTopListActivity.this, mMusicBeanList.subList(1, mMusicBeanList.size()), 0, mMusicItemListener);
        }

        if ("top_mv_list".equals(type)) {
            mMusicBeanList = DataModule.getTopCountry().getTop_mv_list();
            adapter = new NewTopListAdapter<>(NewTopListActivity.this, mMusicBeanList.subList(1, mMusicBeanList.size()), 0, mMusicItemListener);
        }

        if ("trending_mv_list".equals(type)) {
            mMusicBeanList = DataModule.getTopCountry().getTrending_mv_list();
            adapter = new NewTopListAdapter<>(NewTopListActivity.this, mMusicBeanList.subList(1, mMusicBeanList.size()), 0, mMusicItemListener);
        }

        if ("artist_list".equals(type)) {
            mArtistList = DataModule.getTopCountry().getArtist_list();
            adapter = new ArtistAdapter(NewTopListActivity.this, mArtistList.subList(1, mArtistList.size()), 0, mArtistListener);
        }


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRvContent.setLayoutManager(linearLayoutManager);

        mRvContent.setAdapter(adapter);


    }

    private void loadErrorView() {
        // The error panel and spinner are shown together. reqCountry then hides the panel, and a
        // usable cache goes through initView, which hides both.
        mRvContent.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // The cache is used only when it was saved for the country now selected. A cache for
        // another country code leads to a new request.
        if (SuperSp.getTopCache() != null && SuperSp.getCacheCode().equals(SuperSp.getCountryCode())) {
            try {
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                TopCountry topCountry = gson.fromJson(SuperSp.getTopCache(), new TypeToken<TopCountry>() {
                }.getType());
                // A cache with no top songs is treated as unusable: it is not installed, and the
                // chart is requested again.
                if (topCountry != null && topCountry.getTop_songs_list() != null && topCountry.getTop_songs_list().size() > 0) {
                    DataModule.setTopCountry(topCountry);
                    initView();
                } else {
                    reqCountry();
                }
            } catch (Exception e) {
                // Any failure while parsing the cached JSON is handled as if there were no cache.
                reqCountry();
            }
        } else {
            reqCountry();
        }
    }

    private void reqCountry() {

        // The spinner stays up until a response or a failure arrives.
        mErrorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // The saved country code is lower-cased and mapped by CountryUtil. The result names the
        // chart in both the Referer and the request body.
        String countryCode = CountryUtil.getCountryCode(SuperSp.getCountryCode().toLowerCase());

        String Referer = "https://charts.youtube.com/" + countryCode;

        String Body_str = "{\"context\":{\"client\":{\"clientName\":\"WEB_MUSIC_ANALYTICS\",\"clientVersion\":\"0.2\",\"hl\":\"en-us\",\"gl\":\"US\",\"experimentIds\":null,\"theme\":\"MUSIC\"},\"capabilities\":{},\"request\":{\"internalExperimentFlags\":[]}},\"browseId\":\"FEmusic_analytics_charts_home\",\"query\":\"chart_params_type=WEEK&perspective=CHART&flags=viral_video_chart&selected_chart=TRACKS&chart_params_id=weekly%3A0%3A0\"}";

        // For "global" the body asks for the weekly chart with no country. Any other code c is
        // appended, so chart_params_id becomes weekly%3A0%3A0%3Ac, which URL-decodes to
        // weekly:0:0:c.
        if (!("global".equals(countryCode))) {
            Body_str = "{\"context\":{\"client\":{\"clientName\":\"WEB_MUSIC_ANALYTICS\",\"clientVersion\":\"0.2\",\"hl\":\"en-us\",\"gl\":\"US\",\"experimentIds\":null,\"theme\":\"MUSIC\"},\"capabilities\":{},\"request\":{\"internalExperimentFlags\":[]}},\"browseId\":\"FEmusic_analytics_charts_home\",\"query\":\"chart_params_type=WEEK&perspective=CHART&flags=viral_video_chart&selected_chart=TRACKS&chart_params_id=weekly%3A0%3A0%3A"
                    + countryCode
                    + "\"}";
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Body_str);

        Headers headers = new Headers.Builder()
                .add("Host", "charts.youtube.com")
                .add("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:69.0) Gecko/20100101 Firefox/69.0")
                .add("Referer", Referer)
                .add("Content-Type", "application/json")
                .add("Cookie", "GPS=1; YSC=YOUR_YSC; PREF=f1=50000000; VISITOR_INFO1_LIVE=YOUR_VISITOR_ID; _ga=YOUR_GA_ID; _gid=YOUR_GID; _gat=1")
                .build();

        // A new client is built on every call, retries included.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(Constants.CHARTS_URL).method("POST", body).headers(headers).build();

        // enqueue runs the call on OkHttp threads, so both callbacks switch to the UI thread
        // before touching views.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Shows the retry panel in place of the spinner.
                runOnUiThread(() -> { progressBar.setVisibility(View.GONE); mErrorView.setVisibility(View.VISIBLE); });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read on the OkHttp thread because reading it is network I/O. It goes
                // to the parser whatever the HTTP status.
                String json = response.body().string();
                // Once the activity is finishing, the response is dropped and no views are
                // touched.
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success initView reads DataModule again. If no chart is there
                            // yet, it goes back through loadErrorView.
                            TopChartsUtil.parseTopChartsData(json, countryCode, NewTopListActivity.this, new DataListener() {
                                @Override
                                public void success(List<ArtistBean> list) {

                                    initView();
                                }
                            });
                        }
                    });

                }
            }
        });
    }
}
