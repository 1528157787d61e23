/*
 * Shows a three-page local music screen: a toolbar with an up button and a menu, and a ViewPager
 * of playlist, storage and folder fragments tied to a tab bar. initView sets up the toolbar first,
 * then init builds the fragments and titles and attaches the adapter. Only after that does it
 * label the tabs, because the tabs exist only once the tab bar is linked to the pager. Back
 * returns to the first page before leaving.
 */
package com.evvolio.freetubeplayer.localmusic;

import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.activity.BaseVMActivity;
import com.evvolio.freetubeplayer.databinding.ActivityLocalBinding;

public class LocalActivity extends BaseVMActivity<ActivityLocalBinding> {

    LocalPlaylist mPlaylist;
    LocalStorage mStorage;
    LocalFolder mFolder;
    TabLayout.Tab mTabPlaylist;
    TabLayout.Tab mTabStorage;
    TabLayout.Tab mTabFolder;
    /**
     * The index order fixes both the page order and which title each tab from getTabAt(0..2)
     * receives, so it must stay aligned with mMainText.
     */
    Fragment[] mFragments;
    String[] mMainText;

    @Override
    public ActivityLocalBinding getViewBinding() {
        return ActivityLocalBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        binding.toolbar.setNavigationIcon(R.drawable.g1);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();
    }
    private void init() {
        mPlaylist = new LocalPlaylist();
        mStorage = new LocalStorage();
        mFolder = new LocalFolder();

        mFragments = new Fragment[] {mPlaylist, mStorage, mFolder};
        mMainText = new String[] {
                getString(R.string.local_playlist),
                getString(R.string.local_storage),
                getString(R.string.local_folder)
        };

        // With three pages, a limit of 3 keeps every page's view alive, so switching tabs never
        // recreates a fragment's layout.
        binding.vpMain.setOffscreenPageLimit(3);
        binding.vpMain.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {


                // Returns the same instance on every call, so each page keeps one fragment for the
                // life of the activity.
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }
        });

        binding.vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        binding.mainTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // setupWithViewPager rebuilds the tabs from the adapter, whose titles are null here, so
        // the labels below must be set after this call.
        binding.mainTabLayout.setupWithViewPager(binding.vpMain);

        // Tabs 0, 1 and 2 exist only because the adapter reports three pages; a shorter mFragments
        // would make getTabAt return null.
        mTabPlaylist = binding.mainTabLayout.getTabAt(0).setText(mMainText[0]);
        mTabStorage = binding.mainTabLayout.getTabAt(1).setText(mMainText[1]);
        mTabFolder = binding.mainTabLayout.getTabAt(2).setText(mMainText[2]);

    }

    @Override
    public void onBackPressed() {
        // From page 1 or 2, back jumps to page 0 and stays in the activity.
        if (binding.vpMain.getCurrentItem() != 0) {
            binding.vpMain.setCurrentItem(0);
        } else
            super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.local_music, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            //点击返回按钮
            case android.R.id.home:
                // The up arrow closes the activity and then falls through to the superclass
                // handler below.
                finish();
                break;
            // Returning true consumes this item without reaching the superclass.
            case R.id.iv_download_arrow:
                //TODO 箭头点击
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
