/*
 * Defers a subclass's fetchData until the fragment is both visible to the user and past
 * onActivityCreated, then runs it only once unless the caller forces it. setUserVisibleHint and
 * onActivityCreated each record their own flag and then retry prepareFetchData, so whichever of
 * the two arrives second triggers the load.
 */
package com.evvolio.freetubeplayer.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    protected boolean isVisibleToUser;
    protected boolean isDataInitiated;
    protected boolean isViewInitiated;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    public boolean prepareFetchData() {
        return prepareFetchData(false);
    }

    public boolean prepareFetchData(boolean forced) {
        // When forced is true, a visible and created fragment reloads even after its first fetch;
        // nothing here ever sets isDataInitiated back to false.
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forced)) {
            fetchData();
            isDataInitiated = true;
            return true;
        }
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    public abstract void fetchData();

}
