/*
 * Builds the library screen: entry rows for recent history, favorites, local files and download
 * tasks, a list of saved folders read from DBHelper, and a native ad slot. onCreateView wires
 * every click to onClick and registers with EventBus, and onDestroyView undoes that registration.
 * onResume rebuilds the folder list each time, and the create-folder dialog triggers the same
 * rebuild. The download-task row is shown only when both download flags in SuperSp are set, and a
 * later FBEvent can reveal it but never hides it.
 */
package com.evvolio.freetubeplayer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvolio.freetubeplayer.localmusic.LocalActivity;

import com.freemusic.downlib.core.ui.DownloadMissionAct;
import com.torbeza.lib_ads.AdmobConfig;
import com.torbeza.lib_ads.AdmobListener;
import com.torbeza.lib_ads.AdmobNativeWithLifeCycle;
import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.activity.FolderActivity;
import com.evvolio.freetubeplayer.activity.ManageListActivity;
import com.evvolio.freetubeplayer.activity.NewArtistListActivity;
import com.evvolio.freetubeplayer.activity.TopListActivity;
import com.evvolio.freetubeplayer.adapter.FolderAdapter;
import com.evvolio.freetubeplayer.bus.FBEvent;
import com.evvolio.freetubeplayer.database.local.DBHelper;
import com.evvolio.freetubeplayer.database.local.bean.Folder;
import com.evvolio.freetubeplayer.dialog.CreateFolderDialog;
import com.evvolio.freetubeplayer.dialog.IDialogInterface;
import com.evvolio.freetubeplayer.module.ArtistBean;
import com.evvolio.freetubeplayer.sp.SuperSp;
import com.evvolio.freetubeplayer.util.PermissionUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends Fragment implements View.OnClickListener {

    /**
     * Rebuilt together with mFolderList on every loadAllData call, so neither keeps its contents
     * across resumes.
     */
    FolderAdapter mFolderAdapter;
    List<Folder> mFolderList;

    RelativeLayout mRlCreateFolder;
    LinearLayout mAdContainer;
    RecyclerView mRvPlaylist;

    View mRlRecently;
    View mRlMyFavorite;
    View mDownload;

    TextView mBtnEdit;
    RelativeLayout rlDownloadTask;

    public MyFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, because everything the screen shows is read from DBHelper and SuperSp
     * when the view is built and resumed.
     */
    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.new_my_fragment, container, false);

        mRlRecently = v.findViewById(R.id.rl_recently);
        mRlMyFavorite = v.findViewById(R.id.rl_my_favorite);
        mDownload = v.findViewById(R.id.rl_download);
        mRvPlaylist = v.findViewById(R.id.rv_playlist);
        mRlCreateFolder = v.findViewById(R.id.rl_create_folder);
        mBtnEdit = v.findViewById(R.id.btn_edit);
        mAdContainer = v.findViewById(R.id.ad_container);

        rlDownloadTask = v.findViewById(R.id.rl_download_task);
        rlDownloadTask.setOnClickListener(this);

        mRlCreateFolder.setOnClickListener(this);
        mRlMyFavorite.setOnClickListener(this);
        mRlRecently.setOnClickListener(this);
        mBtnEdit.setOnClickListener(this);
        mDownload.setOnClickListener(this);

        // Registration is tied to the view so that countryNotice can reach rlDownloadTask;
        // onDestroyView unregisters, so a view created again afterwards registers only once.
        EventBus.getDefault().register(this);

        // The row is shown only when download is both enabled and working; for example, enabled
        // but not working leaves it GONE.
        if (SuperSp.isDownloadEnable(requireActivity())) {
            if (SuperSp.isDownloadWork(requireActivity())) {
                rlDownloadTask.setVisibility(View.VISIBLE);
            } else {
                rlDownloadTask.setVisibility(View.GONE);
            }
        } else {
            rlDownloadTask.setVisibility(View.GONE);
        }

        loadAdS();

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any exception from unregistering is only printed, so view teardown continues.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread for each FBEvent while the view is registered. It ignores the
     * event's contents, and it can only make the download-task row visible, never hide it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void countryNotice(FBEvent fbEvent) {
        if (SuperSp.isDownloadEnable(requireActivity())) {
            if (SuperSp.isDownloadWork(requireActivity())) {
                rlDownloadTask.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Builds a native ad loader that fills mAdContainer. The container is made visible only on
     * success and only while the fragment is still added, so a failed load leaves its visibility
     * as the layout set it.
     */
    private void loadAdS() {
        AdmobNativeWithLifeCycle adLoader;
        adLoader = new AdmobNativeWithLifeCycle().new Builder()
                .setContext(requireActivity())
                .setAdId(AdmobConfig.INSTANCE.getAD_NATIVE_SPLASH())
                .setLayout(R.layout.admob_native_middle)
                .setRootView(mAdContainer)
                .setListener(new AdmobListener() {
                    @Override
                    public void success() {
                        // A callback arriving after the fragment is detached would otherwise touch
                        // the view of a fragment that is no longer added.
                        if (isAdded()) {
                            mAdContainer.setVisibility(View.VISIBLE);
                        }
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
                })
                .build();
        // The loader follows this fragment's view lifecycle as an observer, so it goes with the
        // view it fills, and no other reference to it is kept here.
        getViewLifecycleOwner().getLifecycle().addObserver(adLoader);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume means that folder changes made while another screen was in
        // front show up on return.
        loadAllData();
    }

    /**
     * Reads the folders from DBHelper and installs a new adapter and a new layout manager on each
     * call, instead of updating the old ones.
     */
    void loadAllData() {

        mFolderList = DBHelper.getFoldersToManage();

        mFolderAdapter = new FolderAdapter(getContext(), mFolderList, mRvPlaylist, new FolderAdapter.IFolderListener() {
            @Override
            public void onFolderItemClick(Folder folder) {

                // Folders whose db_type is artist open the artist page, built from the folder's
                // name, unique id and thumbnail. Other folders open FolderActivity when
                // folder_type is FOLDER_TYPE_USER, and TopListActivity for every other type.
                if ("artist".equals(folder.getDb_type())) {
                    ArtistBean artistBean = new ArtistBean();
                    artistBean.setTitle(folder.getFolder_name());
                    artistBean.setId(folder.getUnique_id());
                    artistBean.setThumbnail(folder.getThumbnail());
                    NewArtistListActivity.actionStart(artistBean, getContext());
                } else {
                    if ("FOLDER_TYPE_USER".equals(folder.getFolder_type())) {
                        FolderActivity.actionStart(getContext(), folder);
                    } else {
                        TopListActivity.actionStart(getContext(), folder);
                    }
                }

            }
        });
        mRvPlaylist.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvPlaylist.setAdapter(mFolderAdapter);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_create_folder:
                // Only a positive click reloads the list; a negative click leaves it as it is.
                CreateFolderDialog.createAddDialog(getActivity(), new IDialogInterface() {
                    @Override
                    public void onPositiveClick() {
                        loadAllData();
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                }).show();

                break;

            case R.id.rl_recently:
                // Recent and favorites are fixed folders taken from DBHelper, opened in the same
                // FolderActivity that user folders use.
                FolderActivity.actionStart(getContext(), DBHelper.getHistoryFolder());

                break;

            case R.id.rl_my_favorite:
                FolderActivity.actionStart(getContext(), DBHelper.getFavoriteFolder());

                break;

            case R.id.btn_edit:
                startActivity(new Intent(getActivity(), ManageListActivity.class));

                break;
            case R.id.rl_download:

                // Without storage permission, this call only makes the request; LocalActivity
                // is not started.
                if (PermissionUtils.INSTANCE.hasStoragePermissions(requireActivity())) {
                    startActivity(new Intent(requireActivity(), LocalActivity.class));

                } else {
                    ActivityCompat.requestPermissions(
                            requireActivity(),
                            PermissionUtils.INSTANCE.getPermissionsToRequest(),
                            PermissionUtils.INSTANCE.getSTORAGE_REQUESTCODE());
                }

                break;
            // This row can be clicked only while it is visible, which requires both SuperSp
            // download flags.
            case R.id.rl_download_task:

                startActivity(new Intent(requireActivity(), DownloadMissionAct.class));

                break;
        }
    }

}
