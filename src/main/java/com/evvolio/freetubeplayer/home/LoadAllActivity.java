/*
 * Shows a titled two-column grid of home playlists that starts from a list passed in the Intent
 * and grows with pages fetched from Firestore. initView reads the extras and sets up the toolbar,
 * adapter, grid and a scroll listener. When the loading footer scrolls into view, loadData asks
 * for the next ten documents ordered by rank after the last loaded one and appends them. The
 * isLoading and hasResult flags are shared by the listener and the query callback; they keep one
 * request in flight and stop paging after a short page.
 */
package com.evvolio.freetubeplayer.home;

import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.activity.BaseVMActivity;
import com.evvolio.freetubeplayer.adapter.LoadState;
import com.evvolio.freetubeplayer.adapter.LoadingAdapter;
import com.evvolio.freetubeplayer.adapter.holder.LoadingHolder;
import com.evvolio.freetubeplayer.adapter.listener.ItemListener;
import com.evvolio.freetubeplayer.databinding.ActivityLoadAllPlaylistBinding;
import com.evvolio.freetubeplayer.view.LoadingGrid;

import java.util.ArrayList;

/**
 * Load all home playlist activity
 */
public class LoadAllActivity extends BaseVMActivity<ActivityLoadAllPlaylistBinding> {

    /**
     * Intent extra keys for the initial playlist list and the toolbar title.
     */
    private static String PARAM_PLAYLIST_LIST = "PLAY_LIST";
    private static String PARAM_TITLE = "BAR_TITLE";

    String mTitle;

    /**
     * Set at the start of loadData and cleared in the query callback, so repeated scroll events
     * start no overlapping query.
     */
    boolean isLoading = false;

    /**
     * Cleared once a page returns fewer than ten documents; from then on the footer only shows
     * NO_RESULT.
     */
    boolean hasResult = true;

    LoadingAdapter<HomePlaylist> mLoadingAdapter;

    private ArrayList<HomePlaylist> mDataList = new ArrayList<>();

    @Override
    public ActivityLoadAllPlaylistBinding getViewBinding() {
        return ActivityLoadAllPlaylistBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        // The list from the Intent becomes the adapter's data and the base that later pages are
        // appended to.
        mDataList = getIntent().getParcelableArrayListExtra(PARAM_PLAYLIST_LIST);
        mTitle = getIntent().getStringExtra(PARAM_TITLE);

        setSupportActionBar(binding.toolBar);
        // Show the back arrow
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        binding.toolBar.setNavigationIcon(R.drawable.g1);
        getSupportActionBar().setTitle(mTitle);

        // Titles containing Activities use a different grid cell layout; all other titles use the
        // default one.
        int itemLayout = R.layout.home_grid_item;
        if (mTitle.contains("Activities")) {
            itemLayout = R.layout.home_grid_new_item;
        }

        (mLoadingAdapter = new LoadingAdapter<HomePlaylist>(this, binding.recyclerView, new ItemListener<HomePlaylist>() {
            @Override
            public void onItemClick(HomePlaylist playlist) {
            }

            @Override
            public void onLoadingClick(LoadState state) {

            }

            @Override
            public void onFavoriteClick(boolean isFavorite, HomePlaylist playlist) {
            }

            @Override
            public void onMoreItemClick(HomePlaylist playlist) {
            }
        })).setItemLayoutId(itemLayout);
        mLoadingAdapter.setDataList(mDataList);
        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        // The loading footer sits one past the last item, so it spans both columns: with six
        // playlists, positions 0 to 5 take one span each and position 6 takes two.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == mDataList.size() ? 2 : 1;
            }
        });
        binding.recyclerView.setAdapter(mLoadingAdapter);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.addItemDecoration(
                new LoadingGrid(2, getResources().getDimensionPixelOffset(R.dimen.home_item_margin), true));
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                RecyclerView.ViewHolder holder = binding.recyclerView.findViewHolderForAdapterPosition(lastVisiblePosition);
                // This runs on every scroll event, so paging reacts only while the footer holder
                // is visible, and the flags filter out repeats.
                if (holder instanceof LoadingHolder) {
                    if (!isLoading) {
                        if (hasResult) {
                            loadData();
                        } else {
                            if (mLoadingAdapter.getLoadingState() != LoadState.NO_RESULT) {
                                mLoadingAdapter.setLoadingState(LoadState.NO_RESULT);
                            }
                        }
                    }
                }
            }
        });
    }

    private void loadData() {
        isLoading = true;
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        if (db == null) {
            return;
        }
        // The paging key is the rank of the last loaded playlist, or 1 when the list is null or
        // empty; startAfter resumes the query past it.
        Integer lastRank = 1;
        if (mDataList != null && mDataList.size() != 0) {
            lastRank = mDataList.get(mDataList.size() - 1).getRank();
        }
        db.collection("null").document(mTitle).collection("null")
                .limit(10)
                .orderBy("rank")
                .startAfter(lastRank)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // A page smaller than the limit marks the end: for example, 7
                            // documents are still appended below, but no later query is made.
                            if (task.getResult().getDocuments().size() < 10) {
                                hasResult = false;
                                if (mLoadingAdapter.getLoadingState() != LoadState.NO_RESULT) {
                                    mLoadingAdapter.setLoadingState(LoadState.NO_RESULT);
                                }
                            }
                            for (DocumentSnapshot snapshot : task.getResult()) {
                                HomePlaylist playlist = snapshot.toObject(HomePlaylist.class);
                                mDataList.add(playlist);
                            }
                            // The same list is set again and fully refreshed, so the footer moves
                            // to the new end position.
                            mLoadingAdapter.setDataList(mDataList);
                            mLoadingAdapter.notifyDataSetChanged();
                        } else {
                            // On failure nothing is appended and hasResult stays true, so the next
                            // time the footer appears the query is retried.
                            Log.d("LoadAllActivity", "Error getting documents: " + task.getException());
                        }
                        isLoading = false;
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar back arrow closes this screen.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
