/*
 * Loads a video list page by page from the video API and shows it in a RecyclerView with a spinner
 * and an empty-list text. getSearchUrl gives the request without key and page token, and
 * subclasses replace it to list other things. A scroll to the last row, or an empty list when the
 * view is built, calls loadData. loadData parses the JSON reply off the main thread and then, on
 * the main thread, appends the page, stores the next token and updates isEnd and isLoading.
 * showState derives the spinner and empty-text visibility from the list size and isLoading.
 */
package com.evvolio.freetubeplayer.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.adapter.FolderListAdapter;
import com.evvolio.freetubeplayer.adapter.IVideoItemListener;
import com.evvolio.freetubeplayer.database.local.DBHelper;
import com.evvolio.freetubeplayer.dialog.BottomMoreDialog;
import com.evvolio.freetubeplayer.module.MusicBean;
import com.evvolio.freetubeplayer.player.QueueLab;
import com.evvolio.freetubeplayer.player.YTService;
import com.evvolio.freetubeplayer.util.Constants;
import com.evvolio.freetubeplayer.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The videos the video API's search finds for a key, 20 at a time as the list is scrolled to its
 * end. SearchResultForChannel and TopListFragment only ask for another list.
 */
public class SearchResult extends Fragment {
    /**
     * Argument key under which newInstance stores the search text that getSearchUrl reads.
     */
    private static final String ARG_KEY = "search_key";
    /**
     * The reply callbacks post their results through this handler, so the list, the flags and the
     * views are changed on the main thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Kept by the fragment rather than by the view, so pages already loaded survive the view being
     * rebuilt. It is protected so a subclass can fill it before the first load.
     */
    protected final List<MusicBean> mDataList = new ArrayList<>();
    private FolderListAdapter mAdapter;
    private View mProgressBar;
    private View mEmptyText;
    /**
     * The next page's token; null before the first page and after the last one (isEnd tells which).
     */
    private String mPageToken;
    /**
     * Becomes true when a reply has no next token, when a request fails, or when a subclass
     * supplies a full list. Once true, neither scrolling nor view creation sends another request.
     */
    protected boolean isEnd = false;
    /**
     * Stays true from the start of a request until its reply is handled, so the many onScrolled
     * calls near the end of the list send only one request.
     */
    private boolean isLoading = false;

    public static SearchResult newInstance(String key) {
        SearchResult fragment = new SearchResult();
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The search without its key and page token.
     */
    protected String getSearchUrl() {
        // The arguments are expected to come from newInstance; without them this line throws.
        String key = getArguments().getString(ARG_KEY);
        try {
            // For example, the key lo fi becomes lo+fi. If encoding throws, the key is used as
            // given.
            key = URLEncoder.encode(key, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // maxResults=20 sets the page size; loadData adds the key and page token.
        return Constants.API_BASE + "search?part=snippet&type=video&maxResults=20&q=" + key;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        mProgressBar = view.findViewById(R.id.progress_bar);
        mEmptyText = view.findViewById(R.id.tv_empty);
        RecyclerView recyclerView = view.findViewById(R.id.rv_content);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        // A tap passes the whole loaded list and the tapped video to the queue, then starts the
        // service with that video.
        mAdapter = new FolderListAdapter(getContext(), mDataList, recyclerView, new IVideoItemListener() {
            @Override
            public void onItemClick(MusicBean musicBean) {
                QueueLab.getQueueLab().addMusicListToQueue(mDataList, musicBean);
                YTService.start(getActivity(), musicBean);
            }

            @Override
            public void onLovedClick(boolean isLoved, MusicBean musicBean) {
                if (isLoved) {
                    DBHelper.saveToFavorite(musicBean);
                } else {
                    DBHelper.deleteFromFavorite(musicBean);
                }
            }

            @Override
            public void onMoreItemClick(MusicBean musicBean) {
                // The dialog is shown through the child fragment manager, so it is tied to this
                // fragment.
                BottomMoreDialog.newInstance(musicBean, false).show(getChildFragmentManager(), "dialog");
            }
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The next page is asked for once the last video is in view.
                if (manager.findLastVisibleItemPosition() == mDataList.size() - 1 && !isLoading && !isEnd) {
                    // For example, with 20 videos loaded, position 19 coming into view sends the
                    // request for the second page. While that request is in flight, further scroll
                    // events do nothing.
                    loadData();
                }
            }
        });
        // Runs only on the first view creation. A rebuilt view reuses mDataList, and a subclass
        // that set isEnd sends no request at all.
        if (mDataList.isEmpty() && !isEnd) {
            loadData();
        }
        // Called after loadData has set isLoading, so an empty list shows the spinner rather than
        // the empty text.
        showState();
        return view;
    }

    private void loadData() {
        isLoading = true;
        // The token is added only after a page has returned one, so the first request has no
        // pageToken parameter.
        String url = getSearchUrl() + "&key=" + Constants.API_KEY
                + (mPageToken != null ? "&pageToken=" + mPageToken : "");
        Utils.sendOkHttpRequest(url, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Nothing more is asked for; an empty list shows the no-result text.
                sMainHandler.post(() -> {
                    isLoading = false;
                    // Paging stops after a failure, and pages already shown stay in place.
                    isEnd = true;
                    showState();
                });
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // Each video is collected here first and added to mDataList only on the main
                // thread, so a page that fails partway through adds nothing.
                List<MusicBean> page = new ArrayList<>();
                String nextPageToken;
                try {
                    if (!response.isSuccessful()) {
                        // A reply with a non-success status goes to the catch below and is handled
                        // like a network failure.
                        throw new IOException("HTTP " + response.code());
                    }
                    // Data API v3 reply: items[].snippet with title, channelTitle and thumbnails, the
                    // video in items[].id.videoId (search) or snippet.resourceId.videoId
                    // (playlistItems); nextPageToken only when a page follows.
                    JSONObject reply = new JSONObject(response.body().string());
                    JSONArray items = reply.optJSONArray("items");
                    // A reply without items yields an empty page and, with no token, ends the
                    // list.
                    for (int i = 0; items != null && i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        JSONObject snippet = item.getJSONObject("snippet");
                        // optJSONObject returns null when id is not an object, so a reply whose id
                        // is a plain string takes the videoId from snippet.resourceId instead.
                        JSONObject id = item.optJSONObject("id") != null ? item.getJSONObject("id") : snippet.getJSONObject("resourceId");
                        JSONObject thumbnails = snippet.getJSONObject("thumbnails");
                        // The medium thumbnail is preferred and high is the fallback. If neither
                        // exists, getJSONObject throws and the whole page fails.
                        JSONObject thumbnail = thumbnails.has("medium") ? thumbnails.getJSONObject("medium") : thumbnails.getJSONObject("high");
                        page.add(new MusicBean(id.getString("videoId"),
                                snippet.getString("title"), snippet.getString("channelTitle"), thumbnail.getString("url")));
                    }
                    nextPageToken = reply.has("nextPageToken") ? reply.getString("nextPageToken") : null;
                } catch (Exception e) {
                    // Any parse error in any item ends up in the failure path, which sets
                    // isLoading false and isEnd true on the main thread.
                    onFailure(call, new IOException(e));
                    return;
                }
                sMainHandler.post(() -> {
                    mDataList.addAll(page);
                    mPageToken = nextPageToken;
                    // The last page is the one without a nextPageToken.
                    isEnd = nextPageToken == null;
                    isLoading = false;
                    if (mAdapter != null) {
                        // The whole list is redrawn, not only the rows that were added.
                        mAdapter.notifyDataSetChanged();
                    }
                    showState();
                });
            }
        });
    }

    /**
     * The spinner while the first page loads; the no-result text when nothing came.
     */
    private void showState() {
        // Before onCreateView has run there are no views to update.
        if (mProgressBar == null) return;
        boolean empty = mDataList.isEmpty();
        // With an empty list, the spinner shows while loading and the text shows otherwise. With a
        // non-empty list, both stay hidden, even after a failed later page.
        mProgressBar.setVisibility(empty && isLoading ? View.VISIBLE : View.GONE);
        mEmptyText.setVisibility(empty && !isLoading ? View.VISIBLE : View.GONE);
    }
}
