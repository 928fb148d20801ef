/*
 * Fills the five view fields of a playlist row holder from the row's view, and clears them again
 * in unbind. ButterKnife.bind in the holder's constructor uses it once for each holder created.
 */
package com.briravio.poetry.player.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briravio.poetry.rus.R;

public class PlayListFragment$PlayListAdapter$PlayListItemViewHolder_ViewBinding<T extends PlayListFragment.PlayListAdapter.PlayListItemViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public PlayListFragment$PlayListAdapter$PlayListItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required, so a row layout missing one of these ids makes binding fail
        // instead of leaving a null field.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.playlist_item_container, "field 'mContainer'", RelativeLayout.class);
        target.mStatusIcon = Utils.findRequiredViewAsType(source, R.id.status_icon, "field 'mStatusIcon'", ImageView.class);
        target.mPoetName = Utils.findRequiredViewAsType(source, R.id.poet_name, "field 'mPoetName'", TextView.class);
        target.mPoemName = Utils.findRequiredViewAsType(source, R.id.poem_name, "field 'mPoemName'", TextView.class);
        target.mCachedIcon = Utils.findRequiredViewAsType(source, R.id.cached_icon, "field 'mCachedIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and throws, so each binding can be
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mContainer = null;
        target.mStatusIcon = null;
        target.mPoetName = null;
        target.mPoemName = null;
        target.mCachedIcon = null;

        this.target = null;
    }
}
