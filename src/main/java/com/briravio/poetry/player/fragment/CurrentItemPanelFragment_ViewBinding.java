/*
 * Binds the panel fragment's views and click handlers to the source view, on top of the bindings
 * its base class makes, and releases them in unbind. Each required view is looked up by id and
 * cast to its field's type. The two clickable views are also kept in fields so that unbind can
 * detach their listeners.
 */
package com.briravio.poetry.player.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briravio.poetry.BaseFragment_ViewBinding;
import com.briravio.poetry.rus.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class CurrentItemPanelFragment_ViewBinding<T extends CurrentItemPanelFragment> extends BaseFragment_ViewBinding<T> {
    private View view2131558612;
    private View view2131558614;

    @UiThread
    public CurrentItemPanelFragment_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // The panel view serves as both the mPanel field and the onPanelClicked target, so it is
        // looked up once and cast. The description names both for the error raised if the id is
        // missing.
        view = Utils.findRequiredView(source, R.id.panel_current_item, "field 'mPanel' and method 'onPanelClicked'");
        target.mPanel = Utils.castView(view, R.id.panel_current_item, "field 'mPanel'", RelativeLayout.class);
        view2131558612 = view;
        // The debouncing listener drops clicks that come in quick succession, so a rapid double
        // tap reaches onPanelClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPanelClicked();
            }
        });
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.poet_avatar, "field 'mAvatar'", ImageView.class);
        target.mPoetName = Utils.findRequiredViewAsType(source, R.id.poet_name, "field 'mPoetName'", TextView.class);
        target.mPoemName = Utils.findRequiredViewAsType(source, R.id.poem_name, "field 'mPoemName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.play_btn, "field 'mPlayPauseBtn' and method 'onPlayPauseClicked'");
        target.mPlayPauseBtn = Utils.castView(view, R.id.play_btn, "field 'mPlayPauseBtn'", ImageButton.class);
        view2131558614 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlayPauseClicked();
            }
        });
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress_track, "field 'mProgress'", MaterialProgressBar.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local before super.unbind(), so the fields below are cleared
        // on this instance whatever the base class does with its own reference.
        T target = this.target;

        super.unbind();

        target.mPanel = null;
        target.mAvatar = null;
        target.mPoetName = null;
        target.mPoemName = null;
        target.mPlayPauseBtn = null;
        target.mProgress = null;

        // Detaching the listeners stops the kept views from holding the anonymous listeners, which
        // in turn hold the fragment.
        view2131558612.setOnClickListener(null);
        view2131558612 = null;
        view2131558614.setOnClickListener(null);
        view2131558614 = null;
    }
}
