/*
 * Lists the videos stored in one local folder. actionStart puts a Folder into the intent under
 * "FOLDER_NAME", and initView reads it back and loads that folder's MusicBeans through DBHelper.
 * It then sets the toolbar title and gives a copy of the list, plus the folder, to a
 * FolderListFragment. The options menu forwards shuffle, play-all and clean to that fragment, and
 * a native ad is attached when SuperSp.isFromFacebook returns true.
 */
package com.evvolio.freetubeplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torbeza.lib_ads.AdmobConfig;
import com.torbeza.lib_ads.AdmobNativeWithLifeCycle;
import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.database.local.DBHelper;
import com.evvolio.freetubeplayer.database.local.bean.Folder;
import com.evvolio.freetubeplayer.databinding.ActivityPlaylistBinding;
import com.evvolio.freetubeplayer.fragment.FolderListFragment;
import com.evvolio.freetubeplayer.module.MusicBean;
import com.evvolio.freetubeplayer.sp.SuperSp;

import java.util.ArrayList;
import java.util.List;

public class FolderActivity extends BaseVMActivity<ActivityPlaylistBinding> {

    Folder mFolder;
    List<MusicBean> mDataList;
    /**
     * The menu actions act on this fragment; initView sets it to either the newly added fragment
     * or the one restored after recreation.
     */
    FolderListFragment mFolderListFragment;

    @Override
    public ActivityPlaylistBinding getViewBinding() {
        return ActivityPlaylistBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {

        if (getIntent() != null) {
            Intent intent = getIntent();
            // The extra must hold a Folder under the key actionStart uses, because getFolder_name
            // is called on it right after.
            mFolder = intent.getParcelableExtra("FOLDER_NAME");
            mDataList = DBHelper.getVideoByFolder(mFolder);

            setSupportActionBar(binding.genresToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            String folderName = mFolder.getFolder_name();
            // A folder named "History" shows the localized recent-played string instead of its raw
            // name.
            if ("History".equals(folderName)) {
                binding.genresToolbar.setTitle(getString(R.string.recent_played));
            } else {
                binding.genresToolbar.setTitle(mFolder.getFolder_name());
            }
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentById(R.id.fragment_container);
            if (fragment == null) {
                mFolderListFragment = FolderListFragment.Companion.newInstance(new ArrayList<>(mDataList), mFolder);
                // commitAllowingStateLoss lets the add go through even after state was saved, but
                // the transaction can then be lost on restore.
                fm.beginTransaction().add(R.id.fragment_container, mFolderListFragment).commitAllowingStateLoss();
            } else {
                // After recreation the menu acts on the fragment the manager restored.
                mFolderListFragment = (FolderListFragment) fragment;
            }
        }

        if (SuperSp.isFromFacebook(getApplicationContext())) {
            loadAd();
        }

    }

    public static void actionStart(Context context, Folder folder) {
        Intent i = new Intent(context, FolderActivity.class);
        i.putExtra("FOLDER_NAME", folder);
        context.startActivity(i);
    }

    private void loadAd() {

        // Builds a native banner with the splash native ad id and the admob_native_banner layout,
        // and renders it into adContainer.
        AdmobNativeWithLifeCycle admobNativeWithLifeCycle = new AdmobNativeWithLifeCycle().new Builder()
                .setContext(FolderActivity.this)
                .setAdId(AdmobConfig.INSTANCE.getAD_NATIVE_SPLASH())
                .setLayout(R.layout.admob_native_banner)
                .setRootView(binding.adContainer)
                .build();
        // Registering the ad object as a lifecycle observer ties it to this activity's lifecycle;
        // the activity keeps no other reference to it.
        getLifecycle().addObserver(admobNativeWithLifeCycle);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each fragment action is skipped while no fragment is held, and every case ends in the
        // superclass call.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_shuffle:
                if (mFolderListFragment != null) {
                    mFolderListFragment.playAllMusicShuffle();
                }
                break;
            case R.id.menu_play_all:
                if (mFolderListFragment != null) {
                    mFolderListFragment.playAllMusicOrder();
                }
                break;
            case R.id.menu_clean:
                if (mFolderListFragment != null) {
                    mFolderListFragment.cleanAllItem();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated play_choise2 menu visible.
        getMenuInflater().inflate(R.menu.play_choise2, menu);
        return true;
    }
}
