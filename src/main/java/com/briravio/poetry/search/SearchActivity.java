/*
 * Runs a poem search screen: text typed into the toolbar's search field flows out of
 * OnQueryTextListener as an Observable. Each query is debounced by 500 ms and dropped if it has
 * fewer than two non-blank characters. Each query that survives cancels the previous search and
 * queries PoetryDataSource through schedulers chosen by RxUtils. The result then switches which of
 * four panels showView leaves visible. A tap on a result reaches this activity as an OpenPoemEvent
 * on EventBus, only while it is resumed, and opens PoemActivity.
 */
package com.briravio.poetry.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.briravio.poetry.AnalyticActivity;
import com.briravio.poetry.db.PoetryDataSource;
import com.briravio.poetry.events.BaseEvent;
import com.briravio.poetry.model.SearchEntity;
import com.briravio.poetry.poem.PoemActivity;
import com.briravio.poetry.rus.R;
import com.briravio.poetry.utils.RxUtils;
import com.briravio.poetry.utils.SimpleDividerItemDecoration;
import com.briravio.poetry.utils.Tracker;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.MainThreadSubscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class SearchActivity extends AnalyticActivity implements MenuItemCompat.OnActionExpandListener {

    /**
     * Counted on the trimmed query, so " a " (trimmed length 1) never starts a search while "ab"
     * does.
     */
    private static final int MIN_CHARS_TO_SEARCH = 2;
    /**
     * Quiet period after the last keystroke: typing "p", "po", "poe" within 500 ms emits only
     * "poe", once the typing pauses.
     */
    private static final long USER_INPUT_DELAY_IN_MS = 500;

    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.search_results) RecyclerView mSearchResults;
    @BindView(R.id.emptySearchResultView) LinearLayout mEmptySearchResultsView;
    @BindView(R.id.progress_wheel) MaterialProgressBar mProgressWheel;
    @BindView(R.id.startSearchView) LinearLayout mStartSearchView;

    private SearchItemsAdapter mSearchItemsAdapter;

    /**
     * Latest database search; replaced on every accepted query and cancelled before the next one
     * starts.
     */
    private Subscription mCurrentSubscription;
    /**
     * Text-change stream, kept for the whole life of the activity and released only in onDestroy.
     */
    private Subscription mQueryTextSubscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        setupSearchResults();
        // Initial state shows only the start prompt, hiding the progress, results and empty
        // panels.
        showView(mStartSearchView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events are received only between onResume and onPause, so a poem loaded while the screen
        // is paused does not start PoemActivity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a search still in flight, and a query still waiting out its delay, so neither
        // updates views of a destroyed activity.
        unsubscribeIfNeeded();
        if (mQueryTextSubscription != null) {
            mQueryTextSubscription.unsubscribe();
        }
    }

    /**
     * Wraps the poem with Parceler under "extra_curr_poem"; the receiving activity has to read
     * that same key.
     */
    @Subscribe
    public void onSearchEntityClicked(BaseEvent.OpenPoemEvent openPoemEvent) {
        Intent intentPoem = new Intent(this, PoemActivity.class);
        intentPoem.putExtra("extra_curr_poem", Parcels.wrap(openPoemEvent.getPoem()));
        startActivity(intentPoem);
        Tracker.trackPoemEvent(openPoemEvent.getPoem(), "open_poem_from_search",
                mFirebaseAnalytics);
    }

    /**
     * Vertical list with dividers; the adapter is created once and refilled on each search.
     */
    private void setupSearchResults() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        mSearchResults.setLayoutManager(linearLayoutManager);
        mSearchResults.addItemDecoration(new SimpleDividerItemDecoration(this));
        mSearchItemsAdapter = new SearchItemsAdapter();
        mSearchResults.setAdapter(mSearchItemsAdapter);
    }

    //region Search methods
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // Runs after inflation because the search item only exists once R.menu.menu_search is in
        // the menu.
        setupSearchView(menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void setupSearchView(final Menu menu) {
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        // Expands at once so the search field is open when the screen appears.
        searchItem.expandActionView();
        // Registered after expandActionView, so that first expansion does not reach
        // onMenuItemActionExpand.
        MenuItemCompat.setOnActionExpandListener(searchItem, this);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        // Integer.MAX_VALUE lets the field stretch across the whole toolbar instead of the
        // SearchView default width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(getString(R.string.search_hint));
        setQueryTextListener(searchView);
    }

    private void setQueryTextListener(final SearchView searchView) {
        final OnQueryTextListener onQueryTextListener = new OnQueryTextListener();
        // Subscribing here installs the inner listener on onQueryTextListener before the
        // SearchView is given that listener a few lines below.
        mQueryTextSubscription = onQueryTextListener.getOnTextChangedObservable()
                .debounce(USER_INPUT_DELAY_IN_MS, TimeUnit.MILLISECONDS)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(final String query) {
                        // Null or short queries are dropped without touching the current results,
                        // so they stay on screen.
                        return query != null && query.trim().length() >= MIN_CHARS_TO_SEARCH;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(final String query) {
                        // Cancelling first stops a slower, older search from overwriting the
                        // panels after a newer one.
                        unsubscribeIfNeeded();
                        handleSearchQuery(query);
                    }
                });
        searchView.setOnQueryTextListener(onQueryTextListener);
    }

    private void handleSearchQuery(final String query) {
        mStartSearchView.setVisibility(View.GONE);
        showView(mProgressWheel);
        mCurrentSubscription = Observable
                .defer(new Func0<Observable<List<SearchEntity>>>() {
                    @Override
                    public Observable<List<SearchEntity>> call() {
                        return Observable.just(PoetryDataSource.getInstance()
                                .search(query));
                    }
                })
                .compose(RxUtils.<List<SearchEntity>>applySchedulers())
                .subscribe(new Action1<List<SearchEntity>>() {
                    @Override
                    public void call(final List<SearchEntity> searchEntities) {
                        // With no hits the old entries stay in the adapter but the list is hidden
                        // behind the empty panel.
                        if (searchEntities.isEmpty()) {
                            showView(mEmptySearchResultsView);
                        } else {
                            showView(mSearchResults);
                            mSearchItemsAdapter.setSearchEntities(searchEntities);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        // On failure only the spinner is hidden and the exception is reported to
                        // Crashlytics; no panel is shown.
                        mProgressWheel.setVisibility(View.GONE);
                        Crashlytics.logException(throwable);
                    }
                });
    }

    /**
     * Does nothing when no search has run or the last one already completed.
     */
    private void unsubscribeIfNeeded() {
        if (mCurrentSubscription != null && !mCurrentSubscription.isUnsubscribed()) {
            mCurrentSubscription.unsubscribe();
        }
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        // True lets the expansion go ahead.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Collapsing the search field, for example through its back arrow, leaves the screen; the
        // false return keeps the field from collapsing first.
        onBackPressed();
        return false;
    }

    /**
     * Adapts SearchView callbacks to a single optional listener slot; a second subscription to
     * getOnTextChangedObservable would replace the first one's listener.
     */
    static class OnQueryTextListener implements SearchView.OnQueryTextListener {
        private OnQueryTextChangedListener mOnQueryTextChangedListener;

        interface OnQueryTextChangedListener {
            void onQueryTextChange(String s);
        }

        private OnQueryTextListener() {
        }

        void setOnQueryTextChangedListener(final OnQueryTextChangedListener onQueryTextChangedListener) {
            mOnQueryTextChangedListener = onQueryTextChangedListener;
        }

        @Override
        public boolean onQueryTextSubmit(final String s) {
            // Submit is consumed and ignored; searches come only from text changes.
            return true;
        }

        @Override
        public boolean onQueryTextChange(final String s) {
            // Changes that arrive before a subscription exists, or after it ends, are dropped.
            if (mOnQueryTextChangedListener != null) {
                mOnQueryTextChangedListener.onQueryTextChange(s);
            }
            return true;
        }

        Observable<String> getOnTextChangedObservable() {
            // Each subscribe installs a listener that forwards text; unsubscribing clears it
            // through MainThreadSubscription, which runs onUnsubscribe on the main thread.
            return Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(final Subscriber<? super String> subscriber) {
                    setOnQueryTextChangedListener(new OnQueryTextChangedListener() {
                        @Override
                        public void onQueryTextChange(String s) {
                            // Guards against emitting after the subscriber has gone but before
                            // onUnsubscribe has cleared the listener.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(s);
                            }
                        }
                    });

                    final MainThreadSubscription subscription = new MainThreadSubscription() {
                        @Override
                        protected void onUnsubscribe() {
                            setOnQueryTextChangedListener(null);
                        }
                    };
                    subscriber.add(subscription);
                }
            });
        }
    }

    /**
     * Hides all four panels and then shows the one given, so exactly one of them is visible
     * afterwards.
     */
    private void showView(final View view) {
        mProgressWheel.setVisibility(View.GONE);
        mSearchResults.setVisibility(View.GONE);
        mEmptySearchResultsView.setVisibility(View.GONE);
        mStartSearchView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }
    //endregion

}
