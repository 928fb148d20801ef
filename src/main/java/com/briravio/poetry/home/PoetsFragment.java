/*
 * Shows every poet from PoetryDataSource in a grid, sorted, and opens PoetActivity when a poet is
 * picked. onViewCreated sets the grid's column count and starts the load. The Rx subscription is
 * kept in mPSubscription-free form as mSubscription so onDestroyView can cancel it. Row taps come
 * from PoetsAdapter as BaseEvent.PoetClicked posts on the default EventBus, and this fragment
 * receives them only between onStart and onStop.
 */
package com.briravio.poetry.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindInt;
import butterknife.BindView;

import com.crashlytics.android.Crashlytics;
import com.briravio.poetry.BaseFragment;
import com.briravio.poetry.db.PoetryDataSource;
import com.briravio.poetry.events.BaseEvent;
import com.briravio.poetry.home.adapters.PoetsAdapter;
import com.briravio.poetry.poet.PoetActivity;
import com.briravio.poetry.rus.R;
import com.briravio.poetry.utils.RxUtils;
import com.briravio.poetry.utils.Tracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

import rx.Observable;
import rx.Subscription;

public class PoetsFragment extends BaseFragment {

  @BindInt(R.integer.poets_span)
  int mPoetsSpan;

  @BindView(R.id.poets_grid)
  RecyclerView mPoetsGrid;

  private Subscription mSubscription;

  public static PoetsFragment newInstance() {
    return new PoetsFragment();
  }

  @Override
  protected int getLayoutResourceId() {
    return R.layout.fragment_poets;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // mPoetsSpan and mPoetsGrid must already be bound here; the span is the number of grid
    // columns.
    mPoetsGrid.setLayoutManager(new GridLayoutManager(getContext(), mPoetsSpan));
    mPoetsGrid.setHasFixedSize(true);
    initPoets();
  }

  private void initPoets() {
    PoetryDataSource dataSource = PoetryDataSource.getInstance();

    // defer postpones getAllPoets() until subscription, so the query runs on whatever scheduler
    // RxUtils.applySchedulers sets rather than at assembly; toSortedList gathers all poets into
    // one list in Poet's natural order, so Poet must be Comparable.
    mSubscription = Observable.defer(() -> Observable.from(dataSource.getAllPoets()))
        .toSortedList()
        .compose(RxUtils.applySchedulers())
        .doOnSubscribe(() -> showProgress(true))
        .doOnTerminate(() -> showProgress(false))
        .subscribe(poets -> {
          // Each load builds a fresh adapter; on error no adapter is set, the exception goes to
          // Crashlytics, and doOnTerminate still hides the progress.
          PoetsAdapter poetsAdapter = new PoetsAdapter(poets);
          mPoetsGrid.setAdapter(poetsAdapter);
        }, throwable -> Crashlytics.logException(throwable));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cancelling here stops a late result from touching mPoetsGrid after the view is gone.
    if (mSubscription != null && !mSubscription.isUnsubscribed()) {
      mSubscription.unsubscribe();
    }
  }

  @SuppressLint("InlinedApi")
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPoetClicked(BaseEvent.PoetClicked event) {
    Intent poetIntent = new Intent(getActivity(), PoetActivity.class);
    // The poet is wrapped with Parceler under the key "extra_poet", which PoetActivity must read
    // with the same key.
    poetIntent.putExtra("extra_poet", Parcels.wrap(event.getPoet()));
    startActivity(poetIntent);
    Tracker.trackPoetEvent(event.getPoet(), "select_poet", getFirebaseAnalytics());
  }

  @Override
  public void onStart() {
    super.onStart();
    // Register and unregister must stay paired, since EventBus throws if one subscriber registers
    // twice.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }
}
