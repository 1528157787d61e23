/*
 * Shows the results for one channel. initView reads a HomeChannel parcelable from the launching
 * intent, uses its title for the toolbar, and hosts a SearchResultForChannel fragment built from
 * the channel id. Without that extra, neither the toolbar nor the fragment is set up.
 */
package com.evvolio.freetubeplayer.activity;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.databinding.ActivitySingelBinding;
import com.evvolio.freetubeplayer.fragment.SearchResultForChannel;
import com.evvolio.freetubeplayer.home.HomeChannel;

public class ChannelActivity extends BaseVMActivity<ActivitySingelBinding> {

    /**
     * This is the intent extra key the launcher must use for the HomeChannel; a missing or
     * differently keyed extra leaves mHomeChannel null.
     */
    private static String PARAM = "HomeChannel";
    HomeChannel mHomeChannel;

    @Override
    public ActivitySingelBinding getViewBinding() {
        return ActivitySingelBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {

        if (getIntent() != null) {
            mHomeChannel = getIntent().getParcelableExtra(PARAM);
        }

        if (mHomeChannel != null) {

            binding.settingToolbar.setNavigationIcon(R.drawable.g1);
            binding.settingToolbar.setTitle(mHomeChannel.getChannelTitle());
            setSupportActionBar(binding.settingToolbar);

            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentById(R.id.fragment_container);
            // The fragment is added only when the container is empty, so a recreated activity
            // keeps the fragment the manager restored instead of stacking a second one.
            if (fragment == null) {
                fragment = SearchResultForChannel.newInstance(mHomeChannel.getChannelId());
                fm.beginTransaction().add(R.id.fragment_container, fragment).commit();
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
