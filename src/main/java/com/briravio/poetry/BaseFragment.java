/*
 * Base for the app's fragments. Each subclass returns its layout id, the view is inflated from it,
 * and ButterKnife fills the annotated fields of the fragment, including the shared progress bar.
 * The Unbinder from that bind is kept until onDestroyView. showProgress and getFirebaseAnalytics
 * are helpers that subclasses call while their view exists.
 */
package com.briravio.poetry;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.briravio.poetry.rus.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Inflates the subclass's layout and binds its views in onCreateView, so subclasses need not call
 * super.onViewCreated. The bindings are released in onDestroyView.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Filled by an optional lookup, so it stays null when the layout has no progress_wheel view.
     */
    @Nullable
    @BindView(R.id.progress_wheel)
    MaterialProgressBar mProgressView;

    /**
     * Set in each onCreateView and used in onDestroyView to null the bound views again.
     */
    private Unbinder mUnbinder;

    protected abstract int getLayoutResourceId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutResourceId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding's unbind throws IllegalStateException if it already ran, so this must run
        // once per onCreateView.
        mUnbinder.unbind();
    }

    /**
     * Does nothing in layouts without a progress view.
     */
    protected void showProgress(boolean show) {
        if (mProgressView != null) {
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * getContext() is null while the fragment is not attached, so call this only between attach
     * and detach.
     */
    protected FirebaseAnalytics getFirebaseAnalytics() {
        return FirebaseAnalytics.getInstance(getContext());
    }
}
