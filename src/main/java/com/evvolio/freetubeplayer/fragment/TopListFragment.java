package com.evvolio.freetubeplayer.fragment;

import android.os.Bundle;

import com.evvolio.freetubeplayer.database.local.DBHelper;
import com.evvolio.freetubeplayer.database.local.bean.Folder;
import com.evvolio.freetubeplayer.module.MusicBean;
import com.evvolio.freetubeplayer.module.PlaylistBean;
import com.evvolio.freetubeplayer.player.QueueLab;
import com.evvolio.freetubeplayer.player.YTService;
import com.evvolio.freetubeplayer.util.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The songs of one playlist: the bean's own list when it has one, else the video API's
 * playlistItems for its id, paged as SearchResult pages its search.
 */
public class TopListFragment extends SearchResult {
    private static final String ARG_PLAYLIST = "ARG_PLAYLIST";

    private PlaylistBean mPlaylistBean;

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
        }
    }

    @Override
    protected String getSearchUrl() {
        return Constants.API_BASE + "playlistItems?part=snippet&maxResults=20&playlistId=" + mPlaylistBean.getId();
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
}
