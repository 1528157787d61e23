/*
 * Shows a folder's music list in a vertical RecyclerView, reading the list and folder from the
 * arguments that newInstance sets. Tapping a row fills the shared queue and starts YTService. The
 * more button opens BottomMoreDialog and records the row's index, which onDeleteSuccess later
 * removes from both the list and the adapter. The play-all methods clear the queue, enqueue the
 * whole list in order or shuffled, and start from its first entry.
 */
package com.evvolio.freetubeplayer.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.evvolio.freetubeplayer.adapter.FolderListAdapter
import com.evvolio.freetubeplayer.adapter.IVideoItemListener
import com.evvolio.freetubeplayer.database.local.DBHelper
import com.evvolio.freetubeplayer.database.local.bean.Folder
import com.evvolio.freetubeplayer.databinding.FragmentSongListBinding
import com.evvolio.freetubeplayer.dialog.BottomMoreDialog
import com.evvolio.freetubeplayer.module.MusicBean
import com.evvolio.freetubeplayer.player.QueueLab
import com.evvolio.freetubeplayer.player.YTService
import java.util.Collections

class FolderListFragment :
    BaseVMFragment<FragmentSongListBinding>(FragmentSongListBinding::inflate),
    BottomMoreDialog.Listener {
    var mDataList: MutableList<MusicBean>? = null
        private set
    var mFolder: Folder? = null
        private set
    private var mFolderListAdapter: FolderListAdapter? = null
    /**
     * Index of the row whose more menu was last opened; onDeleteSuccess removes this position.
     */
    var mDeletePosition = 0
    override fun initView() {
        // Without arguments the list stays unset and no adapter is built, so the play and delete
        // callbacks do nothing.
        if (arguments != null) {
            mDataList = arguments?.getParcelableArrayList(ARG_MUSIC_LIST)
            mFolder = arguments?.getParcelable(ARG_FOLDER)
            initRecyclerView()
        }
    }

    override fun fetchData() {

    }

    companion object {
        private const val ARG_MUSIC_LIST = "param1"
        private const val ARG_FOLDER = "param2"
        fun newInstance(musicList: ArrayList<MusicBean>, folder: Folder?): FolderListFragment {
            val fragment = FolderListFragment()
            val args = Bundle()
            args.putParcelableArrayList(ARG_MUSIC_LIST, musicList)
            args.putParcelable(ARG_FOLDER, folder)
            fragment.arguments = args
            return fragment
        }
    }


    fun initRecyclerView() {
        // A missing or empty list leaves the RecyclerView with no adapter.
        if (mDataList == null || mDataList!!.size == 0) return
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        binding.rvContent.layoutManager = manager
        // Define a listener for the adapter.
        mFolderListAdapter = FolderListAdapter(context, mDataList, binding.rvContent, object:
            IVideoItemListener {
            override fun onItemClick(musicBean: MusicBean) {
                // Queues the full folder list together with the tapped item, then starts playback
                // of that item.
                QueueLab.getQueueLab().addMusicListToQueue(mDataList, musicBean)
                YTService.start(activity, musicBean)
            }

            override fun onLovedClick(isLoved: Boolean, musicBean: MusicBean) {
                if (isLoved) {
                    DBHelper.saveToFavorite(musicBean)
                } else {
                    DBHelper.deleteFromFavorite(musicBean)
                }
            }

            override fun onMoreItemClick(musicBean: MusicBean) {
                BottomMoreDialog
                    .newInstance(musicBean, true, mFolder)
                    .show(childFragmentManager, "dialog")
                // Recorded right after the dialog is shown, so onDeleteSuccess knows which row to
                // drop.
                mDeletePosition = mDataList!!.indexOf(musicBean)
            }

        })
        binding.rvContent.adapter = mFolderListAdapter

    }

    /**
     * Removes the same index from the backing list and the adapter so their positions stay
     * aligned.
     */
    override fun onDeleteSuccess() {
        if (mFolderListAdapter != null) {
            if (mDataList != null) {
                mDataList!!.removeAt(mDeletePosition)
            }
            mFolderListAdapter!!.removeItem(mDeletePosition)
        }
    }

    fun playAllMusicOrder() {
        if (mDataList != null && mDataList!!.size != 0) {
            QueueLab.getQueueLab().clearQueues()
            // A subList over the full range covers the whole list, so index 0 is the first row
            // shown.
            val subList = mDataList!!.subList(0, mDataList!!.size)
            QueueLab.getQueueLab().addMusicListToQueue(subList, subList[0])
            YTService.start(activity, subList[0])
        }
    }

    fun cleanAllItem() {
        // Deletes the folder's stored videos and empties the adapter, but mDataList itself is left
        // as it is.
        DBHelper.deleteAllVideo(mFolder)
        mFolderListAdapter?.removeAllItem()
    }

    fun playAllMusicShuffle() {
        if (mDataList != null && mDataList!!.size != 0) {
            QueueLab.getQueueLab().clearQueues()
            // The queue gets a shuffled copy, so the rows on screen and mDataList keep their order.
            val subList = ArrayList(mDataList!!)
            Collections.shuffle(subList)
            // Playback starts from the first entry of the shuffled copy.
            QueueLab.getQueueLab().addMusicListToQueue(subList, subList[0])
            YTService.start(activity, subList[0])
        }
    }
}
