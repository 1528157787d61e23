package com.evvolio.freetubeplayer.adapter;

/**
 * State of the footer cell that ends a paged list.
 */
public enum LoadState {
    LOADING, NO_RESULT, ERROR, NORMAL
}
