/*
 * Shows an about screen: initView puts a back arrow on the toolbar and writes the app version into
 * a text view, and the home button closes the activity.
 */
package com.evvolio.freetubeplayer.activity;

import android.view.MenuItem;

import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.databinding.ActivityAboutusBinding;
import com.evvolio.freetubeplayer.util.Utils;

public class AboutusActivity extends BaseVMActivity<ActivityAboutusBinding> {


    @Override
    public ActivityAboutusBinding getViewBinding() {
        return ActivityAboutusBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        binding.aboutToolbar.setNavigationIcon(R.drawable.g1);
        setSupportActionBar(binding.aboutToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The version from Utils.getVersion gets a "V" prefix, so "1.2" shows as "V1.2".
        binding.version.setText("V" + Utils.getVersion(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
