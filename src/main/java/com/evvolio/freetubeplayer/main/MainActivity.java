/*
 * Main screen built on the local-music screen's binding. initView sets the toolbar as the action
 * bar and fills the ViewPager with three fragments whose tab titles come from a matching array.
 * The toolbar menu opens search or settings.
 */
package com.evvolio.freetubeplayer.main;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.activity.BaseVMActivity;
import com.evvolio.freetubeplayer.activity.SearchActivity;
import com.evvolio.freetubeplayer.activity.SettingActivity;
import com.evvolio.freetubeplayer.databinding.ActivityLocalBinding;
import com.evvolio.freetubeplayer.fragment.MyFragment;
import com.evvolio.freetubeplayer.fragment.NewTopFragment;
import com.evvolio.freetubeplayer.home.FeaturedFragment;

/**
 * Main screen: home, top and library tabs in a ViewPager (the same toolbar, pager and tab layout as
 * the local-music screen), with search and settings in the toolbar.
 */
public class MainActivity extends BaseVMActivity<ActivityLocalBinding> {

    @Override
    public ActivityLocalBinding getViewBinding() {
        // The binding built here is the one whose toolbar, pager and tab layout initView uses.
        return ActivityLocalBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        binding.toolbar.setTitle(R.string.app_name);
        // Making the toolbar the action bar is what lets the menu from onCreateOptionsMenu appear
        // in it.
        setSupportActionBar(binding.toolbar);
        // The three fragments are created once and handed back by getItem; their order must match
        // the titles array below.
        Fragment[] fragments = {FeaturedFragment.newInstance(), new NewTopFragment(), MyFragment.newInstance()};
        int[] titles = {R.string.tab_home, R.string.tab_top, R.string.tab_my};
        // A limit equal to the page count keeps every page's fragment alive when the user switches
        // tabs.
        binding.vpMain.setOffscreenPageLimit(fragments.length);
        // The one-argument adapter sets the user-visible hint that BaseFragment's lazy loading reads.
        binding.vpMain.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Position 0 gives the tab_home string, 1 tab_top and 2 tab_my.
                return getString(titles[position]);
            }
        });
        // Creates one tab for each page, labelled by getPageTitle, and keeps the tab selection and
        // the page in step.
        binding.mainTabLayout.setupWithViewPager(binding.vpMain);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            // Opens search with a null key, so no search text is passed in.
            SearchActivity.actionStart(this, null);
            return true;
        } else if (item.getItemId() == R.id.menu_settings) {
            startActivity(new Intent(this, SettingActivity.class));
            return true;
        }
        // Menu items other than search and settings are left to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
