package com.evvolio.freetubeplayer.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.adapter.FolderListAdapter;
import com.evvolio.freetubeplayer.adapter.IVideoItemListener;
import com.evvolio.freetubeplayer.database.local.DBHelper;
import com.evvolio.freetubeplayer.database.local.bean.Folder;
import com.evvolio.freetubeplayer.dialog.BottomMoreDialog;
import com.evvolio.freetubeplayer.module.MusicBean;
import com.evvolio.freetubeplayer.module.PlaylistBean;
import com.evvolio.freetubeplayer.player.QueueLab;
import com.evvolio.freetubeplayer.player.YTService;
import com.evvolio.freetubeplayer.util.Constants;
import com.evvolio.freetubeplayer.util.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The songs of one playlist: the bean's own list when it has one, else the video API's
 * playlistItems for its id, a page of 20 at a time as the list is scrolled to its end.
 */
public class TopListFragment extends BaseFragment {
    private static final String ARG_PLAYLIST = "ARG_PLAYLIST";
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private PlaylistBean mPlaylistBean;
    private final List<MusicBean> mDataList = new ArrayList<>();
    private FolderListAdapter mAdapter;
    /**
     * The next page's token; null before the first page and after the last one (isEnd tells which).
     */
    private String mPageToken;
    private boolean isEnd = false;
    private boolean isLoading = false;

    public static TopListFragment newInstance(PlaylistBean playlistBean) {
        TopListFragment fragment = new TopListFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PLAYLIST, playlistBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlaylistBean = getArguments().getParcelable(ARG_PLAYLIST);
        if (mPlaylistBean.getMusicBeanList().size() != 0) {
            mDataList.addAll(mPlaylistBean.getMusicBeanList());
            isEnd = true;
        } else {
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_content);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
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
                BottomMoreDialog.newInstance(musicBean, false).show(getChildFragmentManager(), "dialog");
            }
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The next page is asked for once the last song is in view.
                if (manager.findLastVisibleItemPosition() == mDataList.size() - 1 && !isLoading && !isEnd) {
                    loadData();
                }
            }
        });
        return view;
    }

    private void loadData() {
        isLoading = true;
        String url = Constants.API_BASE + "playlistItems?part=snippet&maxResults=20&playlistId=" + mPlaylistBean.getId()
                + (mPageToken != null ? "&pageToken=" + mPageToken : "") + "&key=" + Constants.API_KEY;
        Utils.sendOkHttpRequest(url, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                sMainHandler.post(() -> isLoading = false);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                List<MusicBean> page = new ArrayList<>();
                String nextPageToken;
                try {
                    // Data API v3 reply: items[].snippet with resourceId.videoId, title,
                    // channelTitle and thumbnails; nextPageToken only when a page follows.
                    JSONObject reply = new JSONObject(response.body().string());
                    JSONArray items = reply.optJSONArray("items");
                    for (int i = 0; items != null && i < items.length(); i++) {
                        JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet");
                        JSONObject thumbnails = snippet.getJSONObject("thumbnails");
                        JSONObject thumbnail = thumbnails.has("medium") ? thumbnails.getJSONObject("medium") : thumbnails.getJSONObject("high");
                        page.add(new MusicBean(snippet.getJSONObject("resourceId").getString("videoId"),
                                snippet.getString("title"), snippet.getString("channelTitle"), thumbnail.getString("url")));
                    }
                    nextPageToken = reply.has("nextPageToken") ? reply.getString("nextPageToken") : null;
                } catch (Exception e) {
                    onFailure(call, new IOException(e));
                    return;
                }
                sMainHandler.post(() -> {
                    mDataList.addAll(page);
                    mPageToken = nextPageToken;
                    isEnd = nextPageToken == null;
                    isLoading = false;
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    public void playAllMusicOrder() {
        if (mDataList.size() != 0) {
            QueueLab.getQueueLab().clearQueues();
            QueueLab.getQueueLab().addMusicListToQueue(mDataList, mDataList.get(0));
            YTService.start(getActivity(), mDataList.get(0));
        }
    }

    public void playAllMusicShuffle() {
        if (mDataList.size() != 0) {
            QueueLab.getQueueLab().clearQueues();
            // A shuffled copy, so the list on screen keeps its order.
            List<MusicBean> list = new ArrayList<>(mDataList);
            Collections.shuffle(list);
            QueueLab.getQueueLab().addMusicListToQueue(list, list.get(0));
            YTService.start(getActivity(), list.get(0));
        }
    }

    /**
     * TopListActivity has just stored this playlist's folder (unique_id = the playlist id); the
     * songs loaded so far go into it, the newest such folder.
     */
    public void saveToMyMusic() {
        Folder saved = null;
        for (Folder folder : DBHelper.getFoldersToManage()) {
            if (mPlaylistBean.getId() != null && mPlaylistBean.getId().equals(folder.getUnique_id())) {
                saved = folder;
            }
        }
        if (saved != null) {
            for (MusicBean musicBean : mDataList) {
                DBHelper.saveToFolder(musicBean, saved);
            }
        }
    }

    @Override
    public void fetchData() {

    }
}
