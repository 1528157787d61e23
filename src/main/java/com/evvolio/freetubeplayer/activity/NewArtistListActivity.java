package com.evvolio.freetubeplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.databinding.ActivitySingelBinding;
import com.evvolio.freetubeplayer.fragment.SearchResultForChannel;
import com.evvolio.freetubeplayer.module.ArtistBean;

/**
 * An artist's page: the videos of the artist's channel, titled with the artist's name.
 */
public class NewArtistListActivity extends BaseVMActivity<ActivitySingelBinding> {

    private static final String ARG_ARTIST = "ARG_ARTIST";

    public static void actionStart(ArtistBean artistBean, Context context) {
        Intent intent = new Intent(context, NewArtistListActivity.class);
        intent.putExtra(ARG_ARTIST, artistBean);
        context.startActivity(intent);
    }

    @Override
    public ActivitySingelBinding getViewBinding() {
        return ActivitySingelBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        ArtistBean artistBean = getIntent().getParcelableExtra(ARG_ARTIST);

        binding.settingToolbar.setNavigationIcon(R.drawable.g1);
        binding.settingToolbar.setTitle(artistBean.getTitle());
        setSupportActionBar(binding.settingToolbar);

        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(R.id.fragment_container) == null) {
            Fragment fragment = SearchResultForChannel.newInstance(artistBean.getId());
            fm.beginTransaction().add(R.id.fragment_container, fragment).commit();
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
