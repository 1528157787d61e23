package com.evvolio.freetubeplayer.country;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.evvolio.freetubeplayer.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A dialog listing the countries that have a flag_<code> drawable, with a search field. Picking
 * one tells the listener and closes the dialog.
 */
public class CountryPicker {

    public interface OnCountryPickerListener {
        void onSelectCountry(Country country);
    }

    private final Context mContext;
    private final OnCountryPickerListener mListener;
    private final boolean mCanSearch;
    private final int mSortBy;

    private CountryPicker(Builder builder) {
        mContext = builder.context;
        mListener = builder.listener;
        mCanSearch = builder.canSearch;
        mSortBy = builder.sortBy;
    }

    /**
     * Builds the dialog; the caller shows it.
     */
    public Dialog showDialog(FragmentActivity activity) {
        List<Country> countries = getCountries(mContext);
        List<Country> shown = new ArrayList<>(countries);

        View view = LayoutInflater.from(activity).inflate(R.layout.country_picker, null);
        EditText search = view.findViewById(R.id.country_search);
        ListView listView = view.findViewById(R.id.country_list);
        CountryAdapter adapter = new CountryAdapter(activity, shown);
        listView.setAdapter(adapter);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.select_country)
                .setView(view)
                .setNegativeButton(R.string.dialog_cancel, null)
                .create();

        listView.setOnItemClickListener((parent, v, position, id) -> {
            if (mListener != null) mListener.onSelectCountry(shown.get(position));
            dialog.dismiss();
        });

        search.setVisibility(mCanSearch ? View.VISIBLE : View.GONE);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString().trim().toLowerCase(Locale.getDefault());
                shown.clear();
                for (Country country : countries) {
                    if (country.getName().toLowerCase(Locale.getDefault()).contains(key)) {
                        shown.add(country);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        return dialog;
    }

    /**
     * Every ISO country that has a flag drawable; sortBy 1 orders them by name, else by code.
     */
    private List<Country> getCountries(Context context) {
        List<Country> countries = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            if (flagOf(context, code) != 0) {
                countries.add(new Country(code, new Locale("", code).getDisplayCountry()));
            }
        }
        if (mSortBy == 1) {
            Collections.sort(countries, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        }
        return countries;
    }

    static int flagOf(Context context, String code) {
        return context.getResources().getIdentifier("flag_" + code.toLowerCase(Locale.ROOT),
                "drawable", context.getPackageName());
    }

    private static class CountryAdapter extends ArrayAdapter<Country> {

        CountryAdapter(Context context, List<Country> countries) {
            super(context, 0, countries);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.country_item, parent, false);
            Country country = getItem(position);
            ((ImageView) view.findViewById(R.id.iv_flag)).setImageResource(flagOf(getContext(), country.getCode()));
            ((TextView) view.findViewById(R.id.tv_country_name)).setText(country.getName());
            return view;
        }
    }

    public static class Builder {
        private Context context;
        private OnCountryPickerListener listener;
        private boolean canSearch = true;
        private int sortBy;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder listener(OnCountryPickerListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder canSearch(boolean canSearch) {
            this.canSearch = canSearch;
            return this;
        }

        public Builder sortBy(int sortBy) {
            this.sortBy = sortBy;
            return this;
        }

        public CountryPicker build() {
            return new CountryPicker(this);
        }
    }
}
