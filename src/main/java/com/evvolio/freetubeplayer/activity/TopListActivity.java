/*
 * Shows one playlist screen, opened with either a PlaylistBean from a remote list or a saved
 * Folder, and hosts a TopListFragment for its tracks. onCreate turns either input into mFolder.
 * loadInfo then sets the toolbar title and adds or reuses the fragment, building a PlaylistBean
 * back from mFolder for it. Toolbar menu actions are passed to that fragment, and under one
 * preference condition a native ad is tied to this screen's lifecycle.
 */
package com.evvolio.freetubeplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torbeza.lib_ads.AdmobConfig;
import com.torbeza.lib_ads.AdmobNativeWithLifeCycle;
import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.database.local.DBHelper;
import com.evvolio.freetubeplayer.database.local.bean.Folder;
import com.evvolio.freetubeplayer.dialog.ToastUtil;
import com.evvolio.freetubeplayer.fragment.TopListFragment;
import com.evvolio.freetubeplayer.module.PlaylistBean;
import com.evvolio.freetubeplayer.sp.SuperSp;
import com.evvolio.freetubeplayer.util.CountryUtil;

public class TopListActivity extends BaseActivity {
    /**
     * Intent extra keys; onCreate expects exactly one of the two to be present.
     */
    private static String ARG_HOME_PLAYLIST = "ARG_HOME_PLAYLIST";
    private static String ARG_FOLDER = "ARG_FOLDER";
    LinearLayout mAdContainer;
    /*View*/
    Toolbar mGenresToolbar;
    /*Fragment*/
    TopListFragment mTopListFragment;
    /*Params*/
    private PlaylistBean mArgPlaylistBean;
    private Folder mFolder;

    public static void actionStart(Context context, PlaylistBean argHomePlaylist) {
        Intent intent = new Intent(context, TopListActivity.class);
        intent.putExtra(ARG_HOME_PLAYLIST, argHomePlaylist);
        context.startActivity(intent);
    }

    public static void actionStart(Context context, Folder folder) {
        Intent intent = new Intent(context, TopListActivity.class);
        intent.putExtra(ARG_FOLDER, folder);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);

        mGenresToolbar = findViewById(R.id.genres_toolbar);
        mAdContainer = findViewById(R.id.ad_container);
        setSupportActionBar(mGenresToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        mArgPlaylistBean = getIntent().getParcelableExtra(TopListActivity.ARG_HOME_PLAYLIST);
        Folder folderIntent = getIntent().getParcelableExtra(TopListActivity.ARG_FOLDER);

        // Exactly one extra must be present. With both or neither, the screen shows an error toast
        // and closes before loadInfo, which needs mFolder.
        if (mArgPlaylistBean != null && folderIntent == null) {
            mFolder = new Folder();
            mFolder.setFolder_type("FOLDER_TYPE_DATABASE");
            mFolder.setFolder_name(mArgPlaylistBean.getTitle());
            mFolder.setUpdate_time(mArgPlaylistBean.getUpdate_date());
            mFolder.setCreate_time(mArgPlaylistBean.getCreate_date());
            mFolder.setThumbnail(mArgPlaylistBean.getThumbnail());
            mFolder.setUnique_id(mArgPlaylistBean.getId());
            // getType() is copied first, so a type not matched below keeps its own value as
            // db_type.
            mFolder.setDb_type(mArgPlaylistBean.getType());

            if (mArgPlaylistBean.getType().equals("artist")) {
                mFolder.setDb_type("artist");
            } else if (mArgPlaylistBean.getType().equals("genres")) {
                mFolder.setDb_type("genres");
            } else if (mArgPlaylistBean.getType().equals("home_banner")) {
                mFolder.setDb_type("home_banner");
            } else if (mArgPlaylistBean.getType().equals("spotlight_square")) {
                mFolder.setDb_type("spotlighton");
            } else if (mArgPlaylistBean.getType().equals("top_country")) {
                mFolder.setDb_type("country_topvideo");
            } else if (mArgPlaylistBean.getType().equals("mood")) {
                mFolder.setDb_type("mood");
            } else if (mArgPlaylistBean.getType().equals("topcharts")) {
                mFolder.setDb_type("topcharts");
            }

            // search is the only type that also changes the folder type, from FOLDER_TYPE_DATABASE
            // to FOLDER_TYPE_YOUTUBE.
            if (mArgPlaylistBean.getType().equals("search")) {
                mFolder.setFolder_type("FOLDER_TYPE_YOUTUBE");
                mFolder.setDb_type("search");
            }
        } else if (folderIntent != null && mArgPlaylistBean == null) {
            mFolder = folderIntent;
        } else {
            ToastUtil.showMessage("Application Error");
            finish();
            return;
        }

        loadInfo();

        // The ad is loaded only when SuperSp.isFromFacebook returns true.
        if (SuperSp.isFromFacebook(getApplicationContext())) {
            loadAd();
        }
    }

    private void loadAd() {
        AdmobNativeWithLifeCycle admobNativeWithLifeCycle = new AdmobNativeWithLifeCycle().new Builder()
                .setContext(this)
                .setAdId(AdmobConfig.INSTANCE.getAD_NATIVE_SPLASH())
                .setLayout(R.layout.admob_native_banner)
                .setRootView(mAdContainer)
                .build();

        // Registering the ad as a lifecycle observer lets it receive this activity's lifecycle
        // events.
        getLifecycle().addObserver(admobNativeWithLifeCycle);
    }

    public void loadInfo() {
        // For country_topvideo the folder name holds a country code, so the title is the name
        // CountryUtil looks up for it; every other type shows the folder name itself.
        String title = "country_topvideo".equals(mFolder.getDb_type()) ?
                CountryUtil.getCountryNameByCode(mFolder.getFolder_name())
                : mFolder.getFolder_name();
        mGenresToolbar.setTitle(title);

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        // After the activity is recreated, the fragment manager already holds the fragment, so it
        // is reused instead of a second one being added.
        if (fragment == null) {
            /*PlaylistBean*/
            PlaylistBean playlistBean = new PlaylistBean();
            playlistBean.setCreate_date(mFolder.getCreate_time());
            playlistBean.setUpdate_date(mFolder.getUpdate_time());
            playlistBean.setId(mFolder.getUnique_id());
            playlistBean.setThumbnail(mFolder.getThumbnail());
            playlistBean.setTitle(mFolder.getFolder_name());
            playlistBean.setType(mFolder.getDb_type());

            // A track list that came with the launching PlaylistBean is passed on; a launch with a
            // Folder leaves the list unset.
            if (mArgPlaylistBean != null
                    && mArgPlaylistBean.getMusicBeanList().size() != 0) {
                playlistBean.setMusicBeanList(mArgPlaylistBean.getMusicBeanList());
            }
            mTopListFragment = TopListFragment.newInstance(playlistBean);
            // commitAllowingStateLoss lets the add go through even if the activity's state has
            // already been saved.
            fm.beginTransaction().add(R.id.fragment_container, mTopListFragment).commitAllowingStateLoss();
        } else {
            mTopListFragment = (TopListFragment) fragment;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_play_all:
                if (mTopListFragment != null) {
                    mTopListFragment.playAllMusicOrder();
                }
                break;
            case R.id.menu_save:
                if (mTopListFragment != null) {
                    // mFolder is replaced with the folder returned by DBHelper.createUserFolder
                    // before the fragment saves its tracks.
                    mFolder = DBHelper.createUserFolder(mFolder);
                    mTopListFragment.saveToMyMusic();
                }
                break;
            case R.id.menu_shuffle:
                if (mTopListFragment != null) {
                    mTopListFragment.playAllMusicShuffle();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated play_choise menu appear in the toolbar.
        getMenuInflater().inflate(R.menu.play_choise, menu);
        menu.findItem(R.id.menu_save);
        return true;
    }

}
