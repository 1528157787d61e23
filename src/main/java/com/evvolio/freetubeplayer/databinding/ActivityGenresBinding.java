/*
 * Binds the genres screen's layout: the toolbar, the list, the progress bar, and the network-error
 * panel with its retry button. inflate builds the tree from activity_genres, then bind looks up
 * the five views by id, in order, and stops at the first that is absent. The root is cast to
 * LinearLayout, so the layout root must be that type.
 */
package com.evvolio.freetubeplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evvolio.freetubeplayer.R;

/** View binding of layout/activity_genres.xml, written by hand. */
public final class ActivityGenresBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout networkErrorLl;

  @NonNull
  public final Button btnRetry;

  private ActivityGenresBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolBar,
      @NonNull RecyclerView recyclerView, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout networkErrorLl, @NonNull Button btnRetry) {
    this.rootView = rootView;
    this.toolBar = toolBar;
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
    this.networkErrorLl = networkErrorLl;
    this.btnRetry = btnRetry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGenresBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGenresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent's LayoutParams still apply, then adds the view by hand;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_genres, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGenresBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a view is missing the break leaves id holding
    // that view's id, which the message below then names. If, say, the progress bar is missing,
    // the error names progress_bar and the retry button is never looked up.
    missingId: {
      id = R.id.tool_bar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.network_error_ll;
      LinearLayout networkErrorLl = ViewBindings.findChildViewById(rootView, id);
      if (networkErrorLl == null) {
        break missingId;
      }
      id = R.id.btn_retry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }
      // Reached only when all five lookups succeed; a root that is not a LinearLayout fails here
      // with ClassCastException.
      return new ActivityGenresBinding((LinearLayout) rootView, toolBar, recyclerView, progressBar,
          networkErrorLl, btnRetry);
    }
    // Turns the numeric id into its resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
