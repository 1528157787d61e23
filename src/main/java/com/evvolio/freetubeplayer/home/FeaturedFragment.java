/*
 * Shows the featured home tab from a bundled JSON asset. onCreateView finds its views and calls
 * loadData, which parses the asset with Gson into a DiscoverModule and hands it to initView to
 * bind a vertical FeaturedAdapter. The adapter reports clicks back through an IHomeListener, whose
 * handlers start the matching screen and then may show an interstitial ad. The view fields must be
 * assigned before loadData runs, because both its success path and its error path use them.
 */
package com.evvolio.freetubeplayer.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torbeza.lib_ads.AdmobInterstitialSingleton;
import com.torbeza.lib_ads.AdmobListener;
import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.activity.GenresAllActivity;
import com.evvolio.freetubeplayer.activity.SpotlightOnViewAllActivity;
import com.evvolio.freetubeplayer.activity.TopListActivity;
import com.evvolio.freetubeplayer.adapter.FeaturedAdapter;
import com.evvolio.freetubeplayer.fragment.BaseFragment;
import com.evvolio.freetubeplayer.module.DiscoverModule;
import com.evvolio.freetubeplayer.module.PlaylistBean;
import com.torbeza.lib_ads.AdUtil;
import com.evvolio.freetubeplayer.util.Utils;

import java.lang.reflect.Type;

public class FeaturedFragment extends BaseFragment {

    RecyclerView mRvContent;
    LinearLayout networkErrorLl;
    ProgressBar mProgressBar;
    FeaturedAdapter homeAdapter;

    /**
     * Parsed asset content; loadData sets it and initView reads it to build the adapter.
     */
    private DiscoverModule mDiscoverModule;

    /**
     * Factory used instead of the constructor; it passes no arguments Bundle.
     */
    public static FeaturedFragment newInstance() {
        return new FeaturedFragment();
    }

    public FeaturedFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // These lookups come before loadData because its catch block and initView both use the
        // views, which would still be null otherwise.
        mRvContent = view.findViewById(R.id.rv_content);
        networkErrorLl = view.findViewById(R.id.network_error_ll);
        mProgressBar = view.findViewById(R.id.progress_bar);
        // Loading runs synchronously while the view is being created, so the list is bound before
        // the view is returned.
        loadData();
        return view;
    }

    private void loadData() {
        try {
            // A null context, a missing asset or malformed JSON all land in the catch block below
            // and show the error layout instead of crashing.
            String json = Utils.readString(this.getContext().getAssets(), "discover_us.json");
            // The anonymous TypeToken subclass captures the target type for Gson.
            Type moduleType = new TypeToken<DiscoverModule>() {
            }.getType();
            mDiscoverModule = new Gson().fromJson(json, moduleType);
            // initView needs an attached fragment for getContext; if it is detached, the module is
            // kept but the spinner stays and nothing is bound.
            if (isAdded()) {
                initView();
            }
        } catch (Exception e) {
            // The error layout replaces the spinner, and the RecyclerView gets no adapter.
            networkErrorLl.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mProgressBar.setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Each handler first starts the target screen and then draws for an ad, so the ad request
        // always follows the navigation.
        homeAdapter = new FeaturedAdapter(getContext(), mDiscoverModule, new IHomeListener() {
            @Override
            public void onViewAllClick(String typeName) {
                // Matching is on exact, case-sensitive titles, and a null typeName would throw
                // here.
                if (typeName.equals("Top World")) {
                    Intent intent = new Intent(getContext(), GenresAllActivity.class);
                    intent.putExtra("type_name", "Top World");
                    startActivity(intent);
                    // ads
                    if (AdUtil.getRandomBoolean(50)) {
                        AdmobInterstitialSingleton.Companion.getInstance(getActivity(), new AdmobListener() {
                            @Override
                            public void success() {

                            }

                            @Override
                            public void failed() {

                            }

                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onAdClosed() {

                            }
                        }).showInterstitialNow();
                    }
                    // This branch drew its own ad, so the shared draw below is skipped.
                    return;
                } else if (typeName.equals("Mood")) {
                    Intent intent = new Intent(getContext(), SpotlightOnViewAllActivity.class);
                    startActivity(intent);
                    // ads
                    if (AdUtil.getRandomBoolean(50)) {
                        AdmobInterstitialSingleton.Companion.getInstance(getActivity(), new AdmobListener() {
                            @Override
                            public void success() {

                            }

                            @Override
                            public void failed() {

                            }

                            @Override
                            public void onAdClicked() {

                            }

                            @Override
                            public void onAdClosed() {

                            }
                        }).showInterstitialNow();
                    }
                    return;
                } else if (typeName.equals("Top Charts")) {
                } else if (typeName.equals("Genres")) {
                    // Genres opens the same activity as Top World, told apart only by the
                    // type_name extra.
                    Intent intent = new Intent(getContext(), GenresAllActivity.class);
                    intent.putExtra("type_name", "Genres");
                    startActivity(intent);
                }

                // ads
                if (AdUtil.getRandomBoolean(50)) {
                    // Reached by Genres, Top Charts and any unmatched title; Top Charts starts no
                    // activity, so for it only this ad draw happens. All listener callbacks are
                    // empty, so a failed or closed ad changes nothing on this screen.
                    AdmobInterstitialSingleton.Companion.getInstance(getActivity(), new AdmobListener() {
                        @Override
                        public void success() {

                        }

                        @Override
                        public void failed() {

                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdClosed() {

                        }
                    }).showInterstitialNow();
                }
            }

            @Override
            public void onPlaylistItemClick(PlaylistBean playlist) {
                // Playlist clicks open TopListActivity through its static helper, then make the
                // same ad draw as the view-all clicks.
                TopListActivity.actionStart(getContext(), playlist);
                // ads
                if (AdUtil.getRandomBoolean(50)) {
                    AdmobInterstitialSingleton.Companion.getInstance(getActivity(), new AdmobListener() {
                        @Override
                        public void success() {

                        }

                        @Override
                        public void failed() {

                        }

                        @Override
                        public void onAdClicked() {

                        }

                        @Override
                        public void onAdClosed() {

                        }
                    }).showInterstitialNow();
                }
            }

        });
        // The adapter and layout manager are attached only here, once the data exists.
        mRvContent.setAdapter(homeAdapter);
        mRvContent.setLayoutManager(manager);
    }


    /**
     * Required by BaseFragment and left empty, because loading is done from onCreateView.
     */
    @Override
    public void fetchData() {

    }
}
