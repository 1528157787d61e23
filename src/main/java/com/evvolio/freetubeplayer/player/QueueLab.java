/*
 * Keeps one process-wide playback queue: a lazily created singleton whose single ArrayList is
 * handed to callers directly. Adding posts DataChange(false,0) and whole-list replacement posts
 * DataChange(true,0); clear and delete post nothing.
 */
package com.evvolio.freetubeplayer.player;

import com.evvolio.freetubeplayer.bus.DataChange;
import com.evvolio.freetubeplayer.module.MusicBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QueueLab {
    private static QueueLab sQueueLab;
    private ArrayList<MusicBean> mQueues;

    private QueueLab() {
        mQueues = new ArrayList<>();
    }

    public static QueueLab getQueueLab() {
        if (sQueueLab == null) sQueueLab = new QueueLab();
        return sQueueLab;
    }

    public ArrayList<MusicBean> getQueues() {
        return mQueues;
    }

    public void clearQueues(){
        mQueues.clear();
    }

    public void addMusicToQueue(MusicBean element) {
        // Tracks equal by equals are not added twice, but the event is still posted.
        if (!mQueues.contains(element)) {
            mQueues.add(element);
        }
        EventBus.getDefault().post(new DataChange(false,0));
    }

    public void addMusicListToQueue(List<MusicBean> queue, MusicBean offset) {
        // Skips replacement when the queue already holds this list, in the same order.
        if (mQueues.equals(queue)) return;
        mQueues.clear();
        mQueues.addAll(queue);
        EventBus.getDefault().post(new DataChange(true,0));
    }

    public void delete(MusicBean video){
        mQueues.remove(video);
    }

    /**
     * Any index outside 0 to size-1, including a negative one, yields null.
     */
    public MusicBean getIdByIndex(int index) {
        try {
            return mQueues.get(index);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns -1 when the track is not in the queue.
     */
    public int getIndexById(MusicBean video) {
        return mQueues.indexOf(video);
    }

    public int getSize() {
        return mQueues.size();
    }
}
