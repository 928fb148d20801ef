/*
 * Binds the playlist dialog's name and list views, routes the close button's clicks to
 * onCloseClicked, and undoes all three in unbind.
 */
package com.briravio.poetry.player.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briravio.poetry.rus.R;

public class PlayListFragment_ViewBinding<T extends PlayListFragment> implements Unbinder {
    protected T target;

    private View view2131558535;

    @UiThread
    public PlayListFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mPlayListName = Utils.findRequiredViewAsType(source, R.id.playListName, "field 'mPlayListName'", TextView.class);
        target.mPlayList = Utils.findRequiredViewAsType(source, R.id.playList, "field 'mPlayList'", RecyclerView.class);
        // The close button has no field on the fragment, so its view is kept here only so that
        // unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.closeBtn, "method 'onCloseClicked'");
        view2131558535 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPlayListName = null;
        target.mPlayList = null;

        view2131558535.setOnClickListener(null);
        view2131558535 = null;

        this.target = null;
    }
}
