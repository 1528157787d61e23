/*
 * Shows a two-column grid of mood playlists read from Firestore twenty at a time, with a footer
 * row that shows a spinner while more pages may exist. loadData runs one page query, appends the
 * results to mPlaylistBeanList, builds the cursor query for the next page and calls
 * initRecyclerView, which either creates the adapter and scroll listener or announces the new
 * rows. The scroll listener calls loadData again when the footer comes into view and no load is
 * running, so isLoading, mCurrentPageToken and nextGroup together gate paging. Tapping a tile
 * opens TopListActivity for that playlist.
 */
package com.evvolio.freetubeplayer.activity;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.databinding.ActivitySpotLightAllBinding;
import com.evvolio.freetubeplayer.module.PlaylistBean;
import com.evvolio.freetubeplayer.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SpotlightOnViewAllActivity extends BaseVMActivity<ActivitySpotLightAllBinding> {

    /**
     * Page size for every query, and also the number of rows initRecyclerView assumes were
     * appended when it announces an insertion.
     */
    public final int QUERY_MAX = 20;

    /**
     * Only ever null or PAGE_TOKEN_END in this class; once it is PAGE_TOKEN_END, a short page has
     * been seen and loadData returns at once.
     */
    public String mCurrentPageToken;
    /**
     * nextGroup stays null until a page returns documents, so the first call uses firstGroup and
     * each later call uses the cursor query built from the previous page.
     */
    Query firstGroup, nextGroup;

    DiscoverAdapter mDiscoverAdapter;
    private List<PlaylistBean> mPlaylistBeanList = new ArrayList<>();
    /**
     * Set from the start of a query until a successful page is applied; the scroll listener starts
     * no new load while it is true.
     */
    private boolean isLoading = false;
    public String PAGE_TOKEN_END = "end";

    @Override
    public ActivitySpotLightAllBinding getViewBinding() {
        return ActivitySpotLightAllBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        setSupportActionBar(binding.toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolBar.setNavigationIcon(R.drawable.g1);
        getSupportActionBar().setTitle("Mood");

        // Retry re-runs the same page, because nextGroup only changes after a successful result
        // that contains documents.
        binding.btnRetry.setOnClickListener(v -> {
            binding.networkErrorLl.setVisibility(View.GONE);
            binding.progressBar.setVisibility(View.VISIBLE);
            loadData();
        });

        // GridLayoutManager extends LinearLayoutManager, which is why the scroll listener can cast
        // to LinearLayoutManager to call findLastVisibleItemPosition.
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(this, 2);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(linearLayoutManager);
        loadData();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void handleError() {
        binding.networkErrorLl.setVisibility(View.VISIBLE);
        binding.progressBar.setVisibility(View.GONE);
    }

    /**
     * Fetches one page and applies it only in the completion callback, so nothing is shown or
     * appended before the task finishes.
     */
    private void loadData() {
        if (mCurrentPageToken != null && mCurrentPageToken.equals(PAGE_TOKEN_END)) {
            return;
        }
        final FirebaseFirestore db = FirebaseFirestore.getInstance();

        firstGroup = db.collection("music_db_201905").document("mood").collection("playlist_list")
                .limit(QUERY_MAX)
                .orderBy("update_date", Query.Direction.DESCENDING);
        Query query = nextGroup != null ? nextGroup : firstGroup;

        isLoading = true;
        query
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            List<DocumentSnapshot> queryDocumentSnapshots = task.getResult().getDocuments();

                            // A short or empty page after the first one ends paging: with 20 rows
                            // loaded and 7 returned, the token is set and the footer switches to
                            // its finished state. A short first page does not set the token; the
                            // next scroll to the footer fetches an empty page, and that sets it.
                            if (mPlaylistBeanList.size() != 0) {
                                if (queryDocumentSnapshots.size() == 0 || queryDocumentSnapshots.size() < QUERY_MAX) {
                                    mCurrentPageToken = PAGE_TOKEN_END;
                                    if (!isFinishing()) {
                                        if (mDiscoverAdapter != null) {
                                            mDiscoverAdapter.setAllDataLoad();
                                        }
                                    }
                                }
                            }

                            // Only an empty result on the very first load counts as an error; an
                            // empty later page has just ended paging above.
                            if (mPlaylistBeanList.size() == 0 && queryDocumentSnapshots.size() == 0
                                    && !PAGE_TOKEN_END.equals(mCurrentPageToken)) {
                                handleError();
                                return;
                            }

                            for (DocumentSnapshot document : queryDocumentSnapshots) {
                                PlaylistBean playlistBean = document.toObject(PlaylistBean.class);
                                mPlaylistBeanList.add(playlistBean);
                            }

                            // Next page starts after the last loaded document
                            if (queryDocumentSnapshots.size() > 0) {
                                // startAfter with the last snapshot continues the same descending
                                // update_date order from where this page stopped.
                                DocumentSnapshot lastVisible = queryDocumentSnapshots.get(queryDocumentSnapshots.size() - 1);

                                nextGroup = db.collection("music_db_201905").document("mood").collection("playlist_list")
                                        .limit(QUERY_MAX)
                                        .orderBy("update_date", Query.Direction.DESCENDING)
                                        .startAfter(lastVisible);
                            }

                            // Results are already stored by this point, but no view is touched
                            // once the activity is finishing.
                            if (isFinishing()) {
                                return;
                            }

                            if (binding.progressBar != null) {
                                binding.progressBar.setVisibility(View.GONE);
                            }

                            isLoading = false;
                            initRecyclerView();

                        } else {
                            handleError();
                        }
                    }
                });
    }

    /**
     * The first call creates the adapter, the spacing decoration and the scroll listener once;
     * later calls only tell the adapter about the page that was just appended.
     */
    private void initRecyclerView() {
        if (mDiscoverAdapter == null) {
            mDiscoverAdapter = new DiscoverAdapter();
            binding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(2,
                    getResources().getDimensionPixelOffset(R.dimen.home_item_margin_new), true));
            binding.recyclerView.setAdapter(mDiscoverAdapter);
            binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Load the next page once the footer item becomes visible
                    if (layoutManager.findLastVisibleItemPosition() == mPlaylistBeanList.size() && !isLoading) {
                        // While more pages may exist, fetch the next one; otherwise put the footer
                        // into its finished state, and the flag check keeps that refresh from
                        // repeating on every scroll event.
                        if (!PAGE_TOKEN_END.equals(mCurrentPageToken)) {
                            loadData();
                        } else {
                            if (!mDiscoverAdapter.getAllDataLoad()) {
                                mDiscoverAdapter.setAllDataLoad();
                            }
                        }
                    }
                }
            });
        } else {
            // Without the end token the page was full, so QUERY_MAX items went in at the footer's
            // old index. After the end token is set, setAllDataLoad has already queued a full
            // refresh instead.
            if (!PAGE_TOKEN_END.equals(mCurrentPageToken)) {
                mDiscoverAdapter.notifyItemRangeInserted(mPlaylistBeanList.size() - QUERY_MAX, QUERY_MAX);
            }
        }
    }

    /**
     * Adapter over mPlaylistBeanList plus one trailing footer row: positions 0 to size-1 are
     * playlists and position size is the footer.
     */
    private class DiscoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int NORMAL_TYPE = 1, LOADING_TYPE = 2;
        private boolean allDataLoad = false;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == NORMAL_TYPE) {
                View view = LayoutInflater.from(SpotlightOnViewAllActivity.this).inflate(R.layout.spot_playlist_item2, parent, false);
                return new GenresHolder(view);
            } else {
                View view = LayoutInflater.from(SpotlightOnViewAllActivity.this).inflate(R.layout.list_load_more, parent, false);
                return new LoadViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof GenresHolder) {
                ((GenresHolder) holder).bindAlbumData(position);
            } else if (holder instanceof LoadViewHolder) {
                ((LoadViewHolder) holder).bindData(allDataLoad);
            }
        }


        @Override
        public int getItemCount() {
            // An empty list shows nothing, not even the footer; otherwise there is one extra row,
            // so 20 playlists give 21 items.
            if (mPlaylistBeanList.size() == 0) {
                return mPlaylistBeanList.size();
            }
            return mPlaylistBeanList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == mPlaylistBeanList.size()) {
                return LOADING_TYPE;
            }
            return NORMAL_TYPE;
        }

        /**
         * Marks the footer as finished and refreshes every row. The refresh is posted because this
         * can be called from onScrolled, where RecyclerView rejects adapter notifications.
         */
        public void setAllDataLoad() {
            allDataLoad = true;
            binding.recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        public boolean getAllDataLoad() {
            return allDataLoad;
        }
    }

    private class GenresHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTitle;
        ImageView album;
        View root;
        /**
         * Adapter position of the bound playlist, kept so onClick opens the matching entry.
         */
        int position;

        GenresHolder(View itemView) {
            super(itemView);
            root = (FrameLayout) itemView.findViewById(R.id.root);
            album = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            root.setOnClickListener(this);
        }

        void bindAlbumData(int position) {
            this.position = position;
            String title  = mPlaylistBeanList.get(position).getTitle();
            tvTitle.setText(title);
            Glide.with(SpotlightOnViewAllActivity.this)
                    .load(mPlaylistBeanList.get(position).getThumbnail())
                    .into(album);
        }

        @Override
        public void onClick(View v) {
            TopListActivity.actionStart(SpotlightOnViewAllActivity.this, mPlaylistBeanList.get(position));
        }
    }

    private class LoadViewHolder extends RecyclerView.ViewHolder {
        ProgressBar mProgressBar;

        public LoadViewHolder(View itemView) {
            super(itemView);
            mProgressBar = itemView.findViewById(R.id.progressBar);
        }

        public void bindData(boolean allDataLoad) {
            // INVISIBLE rather than GONE hides the spinner but keeps the footer row's height.
            if (allDataLoad) {
                mProgressBar.setVisibility(View.INVISIBLE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
