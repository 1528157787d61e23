/*
 * Hosts a search box above a child container that swaps between the SearchMain page and a
 * SearchResult page. Typing fetches suggestions over HTTP into the dropdown. Choosing a
 * suggestion, pressing the keyboard search key, picking a history entry in SearchMain, or passing
 * an initial search_key argument all go through startSearch, which may show an interstitial, hides
 * the keyboard, saves the key and replaces the child with SearchResult. Clearing the text swaps
 * SearchMain back in. isHistoryKeyClick stops text set by code from also requesting suggestions
 * until showMainPage clears it.
 */
package com.evvolio.freetubeplayer.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torbeza.lib_ads.AdmobInterstitialSingleton;
import com.torbeza.lib_ads.AdmobListener;
import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.database.local.DBHelper;
import com.torbeza.lib_ads.AdUtil;
import com.evvolio.freetubeplayer.util.Constants;
import com.evvolio.freetubeplayer.util.SearchUtil;
import com.evvolio.freetubeplayer.util.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class SearchFragment2 extends BaseFragment implements SearchMain.OnMainHistoryListener {
    AutoCompleteTextView mSearchEdit;
    ImageButton mBtnTextClean;
    ImageView mIvBack;
    String mSearchKey;
    /**
     * Set true when a search key is put into the field by code, and reset only by showMainPage.
     * While it is true, onTextChanged requests no suggestions, so typing after such a search shows
     * no dropdown until the field has been emptied.
     */
    boolean isHistoryKeyClick;
    /**
     * Holds whichever SearchMain was last added or found. It stays set after a SearchResult
     * replaces it, which is why the code checks isVisible rather than null.
     */
    SearchMain mMainFragment;
    SearchResult mSearchResult;

    public SearchFragment2() {
        super();
        isHistoryKeyClick = false;
    }

    /**
     * The key is stored in the arguments so that it survives recreation; onCreate reads it back.
     */
    public static SearchFragment2 newInstance(String searchKey) {
        Bundle args = new Bundle();
        args.putString("search_key", searchKey);
        SearchFragment2 fragment = new SearchFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSearchKey = getArguments().getString("search_key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_search_fragment2, container, false);
        mIvBack = v.findViewById(R.id.iv_back);
        mSearchEdit = v.findViewById(R.id.search_edit);
        mBtnTextClean = v.findViewById(R.id.search_clean);
        mBtnTextClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearchEdit.setText("");
            }
        });

        mIvBack.setOnClickListener(v1 -> {
            if (isVisible()) {
                getActivity().finish();
            }
        });

        initSearchEdit();
        initView();

        // The flag is set before setText, so the onTextChanged that setText triggers skips the
        // suggestion request for this preset key.
        if (!TextUtils.isEmpty(mSearchKey)) {
            isHistoryKeyClick = true;
            mSearchEdit.setText(mSearchKey);
            mSearchEdit.setSelection(mSearchKey.length());
            startSearch(mSearchKey);
        }

        return v;
    }

    private void initView() {
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);
        // SearchMain is only added when the container is empty, so a child restored after
        // recreation is kept, and mMainFragment points at it when it is the SearchMain.
        if (null == currentFragment) {
            mMainFragment = SearchMain.newInstance();
            fragmentManager.beginTransaction().add(R.id.fragment_container, mMainFragment)
                    .commit();
        } else if (currentFragment instanceof SearchMain) {
            mMainFragment = (SearchMain) currentFragment;
        }
    }

    private void initSearchEdit() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        //set auto text dropDown width into the screen width
        mSearchEdit.setDropDownWidth(displayMetrics.widthPixels);
        // Offsets the dropdown by half the gap between the action bar and 35 dp. For example, a 56
        // dp bar at density 2 is 112 px; subtracting 70 px for 35 dp leaves 42, halved to 21 px. A
        // theme without actionBarSize gives 0, the result is negative, and the offset is skipped.
        int height = (getActionBarHeight() - convertToPx(35)) / 2;
        if (height > 0) {
            mSearchEdit.setDropDownVerticalOffset(height);
        }

        mSearchEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a suggestion searches for it directly. The text the completion writes
                // into the field fetches no suggestions, because isPerformingCompletion is true
                // while it is written.
                String item = parent.getAdapter().getItem(position).toString();
                startSearch(item);
            }
        });

        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //hide drop down list
                    if (mSearchEdit.isPopupShowing()) {
                        mSearchEdit.dismissDropDown();
                    }
                    String input = v.getText().toString();
                    // A blank field starts no search and saves no history entry.
                    if (TextUtils.isEmpty(input.trim())) return true;
                    startSearch(input);
                    return true;
                }
                return false;
            }
        });
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // An emptied field hides the clear button and brings SearchMain back, which
                    // also resets isHistoryKeyClick.
                    if (TextUtils.isEmpty(s)) {
                        mBtnTextClean.setVisibility(View.INVISIBLE);
                        showMainPage();
                    } else {
                        mBtnTextClean.setVisibility(View.VISIBLE);
                    }
                    // Only typing by the user fetches suggestions; text filled in by a completion
                    // or by a history click is skipped.
                    if (!mSearchEdit.isPerformingCompletion() && !isHistoryKeyClick) {
                        showAutoTextResult(s.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void fetchData() {

    }

    /**
     * Called by SearchMain when a history entry is picked. The flag is set before setText, so no
     * suggestion request is sent for that text.
     */
    @Override
    public void onHistoryKeyClick(String key) {
        isHistoryKeyClick = true;
        mSearchEdit.setText(key);
        mSearchEdit.setSelection(key.length());
        startSearch(key);
    }


    private void hideSoftKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When AdUtil.getRandomBoolean(50) returns true, an interstitial is shown. Its callbacks are
     * empty, so the search does not wait for the ad.
     */
    private void startSearch(String key) {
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

        hideSoftKeyboard();

        //save search key
        DBHelper.saveSearchRecord(key);

        //show result page
        showResultPage(key);
    }

    /**
     * Each search creates a new SearchResult and replaces whatever child is in the container,
     * SearchMain or an earlier result. No back stack entry is added, so the fragment manager
     * cannot return to the previous page.
     */
    private void showResultPage(String key) {
        FragmentManager fragmentManager = getChildFragmentManager();
        mSearchResult = SearchResult.newInstance(key);
        fragmentManager.beginTransaction().replace(R.id.fragment_container, mSearchResult)
                .commit();
    }

    private void showMainPage() {
        // Skipped before resume, so the onTextChanged fired while the view is being built or
        // restored does not swap pages. Also skipped when SearchMain is already showing, which
        // avoids replacing it with a fresh copy.
        if (!isResumed()) return;
        if (mMainFragment != null && mMainFragment.isVisible()) {
            return;
        }

        isHistoryKeyClick = false;
        FragmentManager fragmentManager = getChildFragmentManager();
        mMainFragment = SearchMain.newInstance();
        fragmentManager.beginTransaction().replace(R.id.fragment_container, mMainFragment)
                .commit();
    }

    /**
     * Clears the dropdown at once, then requests suggestions for the URL-encoded keyword; for
     * example, "a b" is sent as a+b. The reply is parsed by SearchUtil and applied on the UI
     * thread only if this fragment and SearchMain are both visible and the field still holds the
     * same keyword.
     */
    private void showAutoTextResult(String keyword) throws UnsupportedEncodingException {

        if (TextUtils.isEmpty(keyword)) return;
        String[] emptySuggestions = new String[]{};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, emptySuggestions);
        mSearchEdit.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(keyword)) {
            Utils.sendOkHttpRequest(Constants.SEARCH_SUGGEST + URLEncoder.encode(keyword, "UTF-8") + "&jsonp=window.google.ac.h", new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Parsing happens before the hop to the UI thread. The activity check covers
                    // getActivity returning null once the fragment is detached.
                    String[] suggestions = SearchUtil.getSearchResultList(response.body().string()).toArray(new String[]{});
                    //if the activity is not exist
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //if the ui wasn't create
                            if (!SearchFragment2.this.isVisible()) return;
                            try {
                                //if the main page is visible
                                if (mMainFragment == null || !mMainFragment.isVisible()) {
                                    return;
                                }
                                // A reply for an older keyword is dropped once the text has changed.
                                if (!keyword.equals(mSearchEdit.getText().toString())) return;
                                ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, suggestions);
                                mSearchEdit.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                // A failed request leaves the empty adapter set earlier, so no suggestions appear.
                @Override
                public void onFailure(Call call, IOException e) {

                }
            });
        }

    }

    /**
     * Rounds to the nearest pixel: 35 dp at density 1.5 is 52.5, plus 0.5 is 53.0, which truncates
     * to 53.
     */
    public int convertToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Reads the theme's actionBarSize in pixels, and returns 0 when the theme does not define it.
     */
    public int getActionBarHeight() {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int height = (int) a.getDimension(0, 0);
        a.recycle();
        return height;
    }

    /**
     * Back first clears a non-empty search field and consumes the press; the empty text then
     * brings SearchMain back through onTextChanged. Only when the field is already empty does it
     * defer to the base method, which returns false.
     */
    @Override
    public boolean onBackPressed() {
        String input = mSearchEdit.getEditableText().toString();
        if (!TextUtils.isEmpty(input)) {
            mSearchEdit.setText("");
            return true;
        }
        return super.onBackPressed();
    }

}
