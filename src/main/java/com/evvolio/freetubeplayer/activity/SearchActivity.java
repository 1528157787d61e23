/*
 * Hosts SearchFragment2 in fragment_container and passes it the search text from the "search_key"
 * extra. The back key goes to that fragment before the activity handles it. mSearch holds the
 * fragment from initView until onDestroy.
 */
package com.evvolio.freetubeplayer.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.databinding.ActivitySearch2Binding;
import com.evvolio.freetubeplayer.fragment.SearchFragment2;

public class SearchActivity extends BaseVMActivity<ActivitySearch2Binding> {

    public static void actionStart(Context context, String searchKey) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("search_key", searchKey);
        context.startActivity(intent);
    }

    /**
     * Set in initView, either to a new fragment or to the one restored after recreation.
     * onBackPressed reads it.
     */
    private SearchFragment2 mSearch;

    @Override
    public ActivitySearch2Binding getViewBinding() {
        return ActivitySearch2Binding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {

        String search_key = getIntent().getStringExtra("search_key");

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);

        // Adds the fragment only on first creation. After recreation the system restores it, and
        // adding again would stack a second copy; back then goes to the restored one.
        if (fragment == null) {
            mSearch = SearchFragment2.newInstance(search_key);
            fm.beginTransaction().add(R.id.fragment_container, mSearch).commit();
        } else {
            mSearch = (SearchFragment2) fragment;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With the reference cleared, a later back press takes the default path.
        mSearch = null;
    }

    @Override
    public void onBackPressed() {
        try {
            // The fragment returns true when it used the back press itself. With no fragment, a
            // false result or an exception from the fragment, the activity handles back as usual.
            if (mSearch == null || !mSearch.onBackPressed()) {
                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }
}
