package com.evvolio.freetubeplayer.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.databinding.ActivitySingelBinding;

/**
 * A screen of one fragment under a toolbar with a back arrow. Subclasses give the fragment and
 * the title.
 */
public abstract class SingleActivity extends BaseActivity {

    protected ActivitySingelBinding binding;

    public abstract Fragment createFragment();

    public abstract String createToolbarTitle();

    public void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySingelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.settingToolbar.setNavigationIcon(R.drawable.g1);
        setSupportActionBar(binding.settingToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(createToolbarTitle());
        }

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the manager restores the fragment, so it is added only once.
        if (fm.findFragmentById(R.id.fragment_container) == null) {
            fm.beginTransaction().add(R.id.fragment_container, createFragment()).commit();
        }

        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
