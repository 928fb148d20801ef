/*
 * Looks up PoetsFragment's grid view and reads its column count from resources, on top of the base
 * binding, and clears the grid reference on unbind.
 */
package com.briravio.poetry.home;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.briravio.poetry.BaseFragment_ViewBinding;
import com.briravio.poetry.rus.R;

public class PoetsFragment_ViewBinding<T extends PoetsFragment> extends BaseFragment_ViewBinding<T> {

  @UiThread
  public PoetsFragment_ViewBinding(T target, View source) {
    super(target, source);

    target.mPoetsGrid = Utils.findRequiredViewAsType(source, R.id.poets_grid, "field 'mPoetsGrid'", RecyclerView.class);
    target.mPoetsSpan = source.getResources().getInteger(R.integer.poets_span);
  }

  @Override
  public void unbind() {
    // Kept in a local so it is still usable after super.unbind() runs.
    T target = this.target;

    super.unbind();

    target.mPoetsGrid = null;
  }
}
