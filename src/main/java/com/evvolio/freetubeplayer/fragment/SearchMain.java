package com.evvolio.freetubeplayer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.database.local.DBHelper;

import java.util.List;

/**
 * The search history page, newest first. A tap hands the key to the parent fragment
 * (SearchFragment2) to search again.
 */
public class SearchMain extends Fragment {

    private ListView mListView;

    public static SearchMain newInstance() {
        return new SearchMain();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_main, container, false);
        mListView = v.findViewById(R.id.lv_history);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            if (getParentFragment() instanceof OnMainHistoryListener) {
                ((OnMainHistoryListener) getParentFragment()).onHistoryKeyClick((String) parent.getItemAtPosition(position));
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again each time the page shows, so searches made meanwhile are listed.
        List<String> records = DBHelper.getSearchRecords();
        mListView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, records));
    }

    public interface OnMainHistoryListener {
        void onHistoryKeyClick(String key);
    }
}
