package com.evvolio.freetubeplayer.adapter.listener;

import com.evvolio.freetubeplayer.adapter.LoadState;

/**
 * Clicks of a list whose rows are T, plus the footer cell of a paged list.
 */
public interface ItemListener<T> {

    void onItemClick(T item);

    void onLoadingClick(LoadState state);

    void onFavoriteClick(boolean isFavorite, T item);

    void onMoreItemClick(T item);
}
