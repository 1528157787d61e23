/*
 * Loads the folders from DBHelper once in onCreate and shows them in a vertical list whose inner
 * adapter reads the activity's mFolderList directly. A delete tap removes the folder through
 * DBHelper first, then drops it from that same list and notifies the removed row, so list and rows
 * stay in step without a reload. The toolbar's home arrow closes the screen.
 */
package com.evvolio.freetubeplayer.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.database.local.DBHelper;
import com.evvolio.freetubeplayer.database.local.bean.Folder;

import java.util.List;

/**
 * The library tab's Edit screen: the folders it lists, each with a delete button.
 */
public class ManageListActivity extends BaseActivity {

    /**
     * Set once in onCreate before the adapter is attached; the adapter and every holder read and
     * change this one list.
     */
    List<Folder> mFolderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.g1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must be loaded before setAdapter, because getItemCount reads this list as soon as the
        // adapter is attached.
        mFolderList = DBHelper.getFoldersToManage();
        RecyclerView recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ManageAdapter());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class ManageAdapter extends RecyclerView.Adapter<ManageAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(ManageListActivity.this).inflate(R.layout.item_manage_folder, parent, false);
            return new Holder(itemView);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // The holder keeps the bound folder so that the delete listener, set once in the
            // constructor, acts on the folder the row shows now after recycling.
            holder.mFolder = mFolderList.get(position);
            holder.title.setText(holder.mFolder.getFolder_name());
        }

        @Override
        public int getItemCount() {
            return mFolderList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView title;
            Folder mFolder;

            Holder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.tv_title);
                itemView.findViewById(R.id.btn_delete).setOnClickListener(v -> {
                    DBHelper.deleteFolder(mFolder);
                    // The position is looked up when the tap happens rather than taken from the
                    // bind, because earlier deletions shift the rows below them.
                    int position = mFolderList.indexOf(mFolder);
                    // A second tap while the row fades out finds it already gone.
                    if (position < 0) return;
                    // The item comes out of the list before notifyItemRemoved so the count
                    // RecyclerView reads next matches; for example, with 3 folders and a delete at
                    // index 1, the size becomes 2 and row 1 animates out.
                    mFolderList.remove(position);
                    notifyItemRemoved(position);
                });
            }
        }
    }
}
