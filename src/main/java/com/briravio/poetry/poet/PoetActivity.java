/*
 * Shows one poet's page: title and avatar from the poet passed in the intent, a searchable list of
 * the poet's poems, and a player panel. The poems are loaded once in onCreate through an Rx chain.
 * It shows a blocking progress dialog, stamps each poem with the poet's name, and hands the result
 * to setupPoems, which builds the adapter and the audio-only subset. While resumed, the activity
 * listens on the event bus for the adapter's row and play taps and opens the poem or the audio
 * player. The search action filters the adapter by name and restores the full list when closed.
 */
package com.briravio.poetry.poet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.briravio.poetry.AnalyticActivity;
import com.briravio.poetry.db.PoetryDataSource;
import com.briravio.poetry.events.BaseEvent;
import com.briravio.poetry.model.Poem;
import com.briravio.poetry.model.Poet;
import com.briravio.poetry.player.activity.AudioPlayerActivity;
import com.briravio.poetry.player.fragment.CurrentItemPanelFragment;
import com.briravio.poetry.player.manager.PlaylistManager;
import com.briravio.poetry.poem.PoemActivity;
import com.briravio.poetry.rus.R;
import com.briravio.poetry.utils.CommonUtils;
import com.briravio.poetry.utils.RxUtils;
import com.briravio.poetry.utils.Tracker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class PoetActivity extends AnalyticActivity implements MenuItemCompat.OnActionExpandListener,
        SearchView.OnQueryTextListener {

    @BindView(R.id.appbar) AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.poet_avatar) ImageView mPoetAvatar;
    @BindView(R.id.poem_list) RecyclerView mPoemRecycler;
    @BindView(R.id.collapsing_toolbar) CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindDimen(R.dimen.poet_title_margin_left) int mTitleMargin;

    private AlertDialog mProgressDialog;
    private Poet mPoet;
    private PoemAdapter mPoemAdapter;

    private List<Poem> mPoetPoems;
    private List<Poem> mAudioPoems;
    private Subscription mSubscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poet);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        mToolbar.setTitleMarginStart(mTitleMargin);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        // The intent must carry the poet under "extra_poet"; without extras this line fails.
        mPoet = Parcels.unwrap(extras.getParcelable("extra_poet"));
        getSupportActionBar().setTitle(mPoet.getName());
        Glide.with(this).load(CommonUtils.getPoetDrawableRes(mPoet.getImg())).
                skipMemoryCache(true).into(mPoetAvatar);

        // Not cancelable. It is closed when the load ends, with or without an error, or when the
        // activity is destroyed.
        mProgressDialog = new AlertDialog.Builder(this).
                setView(R.layout.dialog_progress).setCancelable(false).create();

        // On recreation the fragment manager restores the panel fragment itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().
                    add(R.id.panel_container, CurrentItemPanelFragment.newInstance()).commit();
        }

        initPoems(mPoet);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mProgressDialog.dismiss();
        // Unsubscribing drops a pending load, so its callbacks never reach this destroyed
        // activity's views.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    private void initPoems(final Poet poet) {
        mPoemRecycler.setLayoutManager(new LinearLayoutManager(this));
        mPoemRecycler.setHasFixedSize(true);

        final PoetryDataSource dataSource = PoetryDataSource.getInstance();
        // defer makes the database query run only at subscription, on whatever scheduler
        // applySchedulers sets up, rather than while the chain is being built on the current
        // thread.
        mSubscription = Observable.defer(new Func0<Observable<List<Poem>>>() {
                @Override
                public Observable<List<Poem>> call() {
                    return Observable.just(dataSource.getPoems(poet.getId()));
                }
            }).flatMap(new Func1<List<Poem>, Observable<List<Poem>>>() {
                @Override
                public Observable<List<Poem>> call(List<Poem> poems) {
                    // Each poem gets the poet's name as its artist name before it reaches the UI;
                    // the player later receives these same objects through mAudioPoems.
                    for (Poem poem : poems) {
                        poem.setArtistName(poet.getName());
                    }

                    return Observable.just(poems);
                }
            }).compose(RxUtils.<List<Poem>>applySchedulers())
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    mProgressDialog.show();
                }
            }).doOnTerminate(new Action0() {
                @Override
                public void call() {
                    mProgressDialog.dismiss();
                }
            }).subscribe(new Action1<List<Poem>>() {
                @Override
                public void call(List<Poem> poems) {
                    setupPoems(poems);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Crashlytics.logException(throwable);
                }
            });
    }

    /**
     * Keeps the full list for resetting the search and picks out the poems with audio, in list
     * order, as the player's playlist: for poems A (audio), B (none), C (audio) the playlist is A,
     * C.
     */
    final void setupPoems(List<Poem> poems) {
        mPoetPoems = poems;
        mPoemAdapter = new PoemAdapter(mPoetPoems);
        mPoemRecycler.setAdapter(mPoemAdapter);

        mAudioPoems = new ArrayList<>();

        for (Poem poem : mPoetPoems) {
            if (poem.hasAudio()) {
                mAudioPoems.add(poem);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_poet, menu);

        MenuItem wikiItem = menu.findItem(R.id.action_wiki);
        VectorDrawableCompat wikiIcon = VectorDrawableCompat.
                create(getResources(), R.drawable.ic_wikipedia_logo, null);
        wikiItem.setIcon(wikiIcon);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        VectorDrawableCompat searchIcon = VectorDrawableCompat.
                create(getResources(), R.drawable.ic_search_white, null);
        searchItem.setIcon(searchIcon);

        setupSearchView(menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the wiki item is handled here: it opens the poet's wiki page in a browser and is
        // tracked, and every item still falls through to super.
        if (item.getItemId() == R.id.action_wiki) {
            CommonUtils.launchBrowser(this, mPoet.getWikiUrl());
            Tracker.trackPoetEvent(mPoet, "option_wiki", mFirebaseAnalytics);
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupSearchView(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItemCompat.setOnActionExpandListener(searchItem, this);

        SearchView searchView = (SearchView) searchItem.getActionView();
        // Removes the default width cap so the expanded search field spans the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setOnQueryTextListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so taps posted from the list are handled only while this
        // activity is in front; both subscriber methods below depend on this.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onPoemClicked(BaseEvent.OpenPoemEvent poemEvent) {
        Intent poemIntent = new Intent(this, PoemActivity.class);
        poemIntent.putExtra("extra_curr_poem", Parcels.wrap(poemEvent.getPoem()));
        startActivity(poemIntent);

        Tracker.trackPoemEvent(poemEvent.getPoem(), "open_poet_poem", mFirebaseAnalytics);
    }

    @Subscribe
    public void onPlayPoemClicked(BaseEvent.OpenPlayerEvent playerEvent) {
        // The poem's author id serves as the playlist id passed to the player.
        long playListId = playerEvent.getPoem().getAuthorId();
        // The playlist is always the poet's whole audio subset, not the filtered list, so after a
        // search the player can still move through every audio poem. The index sent is the tapped
        // poem's position in that playlist, looked up by id. The play button shows only for poems
        // with audio, so the tapped poem is one of them.
        PlaylistManager.getInstance().setPoems(mAudioPoems, mPoet.getName());
        Intent i = new Intent(this, AudioPlayerActivity.class);
        i.putExtra(AudioPlayerActivity.EXTRA_INDEX, PlaylistManager.getInstance().getPositionForItem(playerEvent.getPoem().getId()));
        i.putExtra(AudioPlayerActivity.EXTRA_PLAYLIST_ID, playListId);
        startActivity(i);
        // The player slides up from the bottom; 0 gives this activity no exit animation.
        overridePendingTransition(R.anim.from_bottom_to_top, 0);

        Tracker.trackPoemEvent(playerEvent.getPoem(), "play_poet_poem", mFirebaseAnalytics);
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // After a failed load there is no list to search, so the search stays closed.
        if (mPoemAdapter == null) {
            return false;
        }
        // Collapsing the app bar gives the result list room under the search field.
        mAppBarLayout.setExpanded(false);
        Tracker.trackPoetEvent(mPoet, "option_search_poet_poems_", mFirebaseAnalytics);
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Closing search puts back the full list, undoing any filter.
        mPoemAdapter.setPoems(true, mPoetPoems);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView's default handling, since filtering
        // already happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Resets to the full list, so each query filters all poems. The filter's publishResults
        // then refreshes the view again with the matches.
        mPoemAdapter.setPoems(true, mPoetPoems);
        // The filter does its matching off the UI thread. An empty query, as after clearing the
        // field, matches every poem.
        mPoemAdapter.getFilter().filter(newText);
        return true;
    }
}
