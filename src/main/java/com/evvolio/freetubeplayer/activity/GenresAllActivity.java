/*
 * Shows a list of playlists read from Firestore: either the genres collection or the country
 * top-video collection, chosen by the "type_name" intent extra. initView sets up the toolbar and
 * the retry button. loadData then queries up to 100 documents ordered by title, fills
 * mPlaylistBeanList and builds the RecyclerView, or shows the error panel when the query fails or
 * returns nothing. The adapter picks item layouts by the same type_name and loads covers from a
 * URL or from Firebase Storage. Tapping an item opens TopListActivity and, about half the time, an
 * interstitial ad.
 */
package com.evvolio.freetubeplayer.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.torbeza.lib_ads.AdmobInterstitialSingleton;
import com.torbeza.lib_ads.AdmobListener;
import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.databinding.ActivityGenresBinding;
import com.evvolio.freetubeplayer.module.PlaylistBean;
import com.torbeza.lib_ads.AdUtil;
import com.evvolio.freetubeplayer.util.CountryUtil;
import com.evvolio.freetubeplayer.util.ImageUtil;
import com.evvolio.freetubeplayer.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class GenresAllActivity extends BaseVMActivity<ActivityGenresBinding> {

    /**
     * Every branch below depends on this value; "Genres" and "Top World" are the two values with
     * their own query and layout.
     */
    String type_name;
    /**
     * loadData's success callback appends to this list and the adapter reads it directly; nothing
     * here clears it.
     */
    private List<PlaylistBean> mPlaylistBeanList = new ArrayList<>();
    private FirebaseStorage storage;
    private StorageReference storageRef;

    @Override
    public ActivityGenresBinding getViewBinding() {
        return ActivityGenresBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {

        // The extra must be present, because equals is called on it directly.
        type_name = getIntent().getStringExtra("type_name");

        String title;

        // Any value other than "Genres", including "Top World", gets the title "Top Charts".
        if (type_name.equals("Genres")) {
            title = type_name;
        } else {
            title = "Top Charts";
        }


        setSupportActionBar(binding.toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolBar.setNavigationIcon(R.drawable.g1);
        getSupportActionBar().setTitle(title);
        // Retry puts the screen back into its loading state and runs the same query again.
        binding.btnRetry.setOnClickListener(v -> {
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.networkErrorLl.setVisibility(View.GONE);
            loadData();
        });

        // The storage root is kept for bindData, which resolves relative thumbnail names against
        // it.
        storage = FirebaseStorage.getInstance();
        storageRef = storage.getReference();
        loadData();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadData() {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Only "Genres" and "Top World" assign a query; both read a playlist_list subcollection
        // under different documents of the same top-level collection.
        Query query = null;

        if (type_name.equals("Genres")) {
            query = db.collection("music_db_201905").document("genres").collection("playlist_list");

        } else if (type_name.equals("Top World")) {
            query = db.collection("music_db_201905").document("country_topvideo").collection("playlist_list");
        }

        // The read is capped at 100 documents sorted by the title field, and the results arrive
        // asynchronously on the listeners below.
        query.limit(100L).orderBy("title").get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {

                        // An empty result is handled like a failure, so the user sees the retry
                        // panel instead of a blank list.
                        if (queryDocumentSnapshots.getDocuments().size() == 0) {
                            handleError();
                        } else {

                            for (DocumentSnapshot document : queryDocumentSnapshots.getDocuments()) {
                                PlaylistBean bean = document.toObject(PlaylistBean.class);
                                mPlaylistBeanList.add(bean);
                            }

                            binding.progressBar.setVisibility(View.GONE);
                            // The adapter is created only after the data has arrived, so its item
                            // count covers the full list from the start.
                            initRecyclerView();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        handleError();
                    }
                });
    }


    private void initRecyclerView() {

        // The variable is declared as LinearLayoutManager because GridLayoutManager extends it, so
        // one variable can hold any of the three choices.
        LinearLayoutManager layoutManager;

        if (type_name.equals("Genres")) {
            // Genres use three columns and Top World two, each with spacing taken from
            // global_item_margin; any other type gets a plain vertical list.
            layoutManager = new GridLayoutManager(this, 3);
            binding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelOffset(R.dimen.global_item_margin), true));
        } else if (type_name.equals("Top World")) {
            layoutManager = new GridLayoutManager(this, 2);
            binding.recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelOffset(R.dimen.global_item_margin), true));
        } else {
            layoutManager = new LinearLayoutManager(getApplicationContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        }

        GenresItemAdapter adapter = new GenresItemAdapter();
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(layoutManager);
    }

    private void handleError() {
        binding.progressBar.setVisibility(View.GONE);
        binding.networkErrorLl.setVisibility(View.VISIBLE);
    }

    private class GenresItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView;
            // Each of these layouts must contain views with the ids root, iv_cover and tv_title,
            // because the holder looks them up by those ids.
            if (type_name.equals("Genres")) {
                itemView = LayoutInflater.from(GenresAllActivity.this).inflate(R.layout.home_grid_item, parent, false);
            } else if (type_name.equals("Top World")) {
                itemView = LayoutInflater.from(GenresAllActivity.this).inflate(R.layout.country_item_playlist, parent, false);
            } else {
                itemView = LayoutInflater.from(GenresAllActivity.this).inflate(R.layout.artist_item_simple, parent, false);
            }

            return new GenresItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof GenresItemHolder) {
                PlaylistBean bean = mPlaylistBeanList.get(position);
                ((GenresItemHolder) holder).bindData(bean);
            }
        }

        @Override
        public int getItemCount() {
            return mPlaylistBeanList.size();
        }

        private class GenresItemHolder extends RecyclerView.ViewHolder {
            ImageView cover;
            TextView tvTitle;
            View root;
            /**
             * bindData sets this field, so the click listener, which is installed once in the
             * constructor, opens whichever playlist the recycled holder currently shows.
             */
            PlaylistBean mPlaylistBean;

            public GenresItemHolder(View itemView) {
                super(itemView);


                root = itemView.findViewById(R.id.root);
                cover = itemView.findViewById(R.id.iv_cover);
                tvTitle = itemView.findViewById(R.id.tv_title);


                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The playlist screen is started before the ad check, so navigation
                        // happens whether or not an ad is shown.
                        TopListActivity.actionStart(GenresAllActivity.this, mPlaylistBean);

                        // getRandomBoolean(50) draws a number from 1 to 100 and returns true for
                        // 50 or less, so each tap has roughly a one-in-two chance of showing an
                        // ad.
                        if (AdUtil.getRandomBoolean(50)) {
                            // All listener callbacks are empty, so the ad's outcome has no effect
                            // on this screen.
                            AdmobInterstitialSingleton admobInterstitialSingleton = AdmobInterstitialSingleton.Companion.getInstance(GenresAllActivity.this, new AdmobListener() {
                                @Override
                                public void failed() {

                                }

                                @Override
                                public void onAdClicked() {

                                }

                                @Override
                                public void onAdClosed() {

                                }

                                @Override
                                public void success() {

                                }
                            });
                            admobInterstitialSingleton.showInterstitialNow();
                        }
                    }
                });
            }

            public void bindData(PlaylistBean bean) {
                this.mPlaylistBean = bean;

                String thumbnail = bean.getThumbnail();

                // A thumbnail containing "http" is loaded as a URL. Any other value is treated as
                // a file name under music/utunes_image in Storage, with ".png" swapped for
                // ".webp", so "rock.png" becomes music/utunes_image/rock.webp.
                if (thumbnail.contains("http")) {
                    ImageUtil.loadImage(getApplicationContext(), thumbnail, cover);
                } else {
                    thumbnail = thumbnail.replace(".png", ".webp");
                    StorageReference imageRef = storageRef.child("music/utunes_image/" + thumbnail);
                    ImageUtil.loadImage(getApplicationContext(), imageRef, cover);
                }

                String title = bean.getTitle();

                // For Top World the stored title is a country code that is turned into a country
                // name; if the lookup comes back empty, the raw code is kept, and a result of
                // "GLOBAL" is shown as "Global".
                if (type_name.equals("Top World")) {
                    String country = CountryUtil.getCountryNameByCode(bean.getTitle());
                    if (!TextUtils.isEmpty(country)) {
                        title = country;
                    } else {
                        title = bean.getTitle();
                    }

                    if (title.equals("GLOBAL")) {
                        title = "Global";
                    }
                }

                tvTitle.setText(title);
            }
        }
    }

}
