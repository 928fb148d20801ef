/*
 * Connects FavoritesFragment's list and empty-state fields to views in the inflated layout,
 * building on the base binding for BaseFragment. The constructor fills both fields and unbind sets
 * them back to null.
 */
package com.briravio.poetry.home;

import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.briravio.poetry.BaseFragment_ViewBinding;
import com.briravio.poetry.rus.R;

public class FavoritesFragment_ViewBinding<T extends FavoritesFragment> extends BaseFragment_ViewBinding<T> {

    @UiThread
    public FavoritesFragment_ViewBinding(T target, View source) {
        super(target, source);

        // findRequiredViewAsType throws if the id is missing or the view has another class; the
        // quoted text names the field in that error.
        target.mFavoriteRecycler = Utils.findRequiredViewAsType(source, R.id.favorite_list, "field 'mFavoriteRecycler'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.emptyLabelView, "field 'mEmptyView'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        // The base class is unbound first, then this class's own fields are cleared through the
        // target captured above.
        super.unbind();

        target.mFavoriteRecycler = null;
        target.mEmptyView = null;
    }
}
