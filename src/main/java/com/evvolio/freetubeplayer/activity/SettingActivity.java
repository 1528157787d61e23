/*
 * Supplies SettingFragment and the settings string as title through the SingleActivity hooks.
 * initView does no setup of its own.
 */
package com.evvolio.freetubeplayer.activity;

import androidx.fragment.app.Fragment;

import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.fragment.SettingFragment;

public class SettingActivity extends SingleActivity {

    @Override
    public Fragment createFragment() {
        return new SettingFragment();
    }

    @Override
    public String createToolbarTitle() {
        return getString(R.string.settings);
    }

    @Override
    public void initView() {


    }
}
