/*
 * Shows the user's favorite poems in a list, or an empty-state view when there are none, and turns
 * bus events from that list into screen launches and analytics. Each time the fragment resumes, it
 * registers on the event bus and reloads favorites through an Rx chain that shows progress while
 * loading. On pause it unregisters and cancels the load. initPoems stores both the full list and
 * its audio subset, and the click handlers later read these lists to build the poem screen's list
 * and the player's playlist.
 */
package com.briravio.poetry.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.crashlytics.android.Crashlytics;
import com.briravio.poetry.BaseFragment;
import com.briravio.poetry.PoetryApp;
import com.briravio.poetry.db.PoetryDataSource;
import com.briravio.poetry.events.BaseEvent;
import com.briravio.poetry.home.adapters.FavoritePoemsAdapter;
import com.briravio.poetry.model.Poem;
import com.briravio.poetry.player.activity.AudioPlayerActivity;
import com.briravio.poetry.player.manager.PlaylistManager;
import com.briravio.poetry.poem.PoemActivity;
import com.briravio.poetry.rus.R;
import com.briravio.poetry.utils.RxUtils;
import com.briravio.poetry.utils.Tracker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

import rx.Observable;
import rx.Subscription;

public class FavoritesFragment extends BaseFragment {

    @BindView(R.id.favorite_list)
    RecyclerView mFavoriteRecycler;

    @BindView(R.id.emptyLabelView)
    NestedScrollView mEmptyView;
    /**
     * Full list from the last successful load; sent whole to PoemActivity together with the
     * clicked poem.
     */
    private List<Poem> mFavoritePoems;
    /**
     * The poems in mFavoritePoems that have audio, kept in the same order and used as the player's
     * playlist.
     */
    private List<Poem> mAudioPoems;
    /**
     * The pending load; kept so that onPause can cancel it.
     */
    private Subscription mSubscription;

    public static FavoritesFragment newInstance() {
        return new FavoritesFragment();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_favorites;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // A RecyclerView lays out nothing without a layout manager; the adapter is only set later,
        // in initPoems.
        mFavoriteRecycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so these handlers only run while the fragment is
        // resumed.
        EventBus.getDefault().register(this);
        final PoetryDataSource dataSource = PoetryDataSource.getInstance();

        // defer delays getFavoritePoems until subscription, so the query runs on the schedulers
        // set by applySchedulers rather than right here. On error, the exception goes to
        // Crashlytics and initPoems is skipped, so the previous list stays on screen.
        mSubscription = Observable.defer(() -> Observable.just(dataSource.getFavoritePoems()))
                .compose(RxUtils.applySchedulers())
                .doOnSubscribe(() -> showProgress(true))
                .doOnTerminate(() -> showProgress(false))
                .subscribe((result) -> initPoems(result), Crashlytics::logException);
    }

    /**
     * Builds a new adapter on every load instead of updating the existing one.
     */
    final void initPoems(List<Poem> result) {
        mFavoritePoems = result;
        mFavoriteRecycler.setAdapter(new FavoritePoemsAdapter(mFavoritePoems));

        if (mFavoritePoems.isEmpty()) {
            mFavoriteRecycler.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mFavoriteRecycler.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);

            // Example: favorites [A with audio, B, C with audio] give mAudioPoems [A, C].
            mAudioPoems = new ArrayList<>();
            for (final Poem poem : mFavoritePoems) {
                if (poem.hasAudio()) {
                    mAudioPoems.add(poem);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);

        // Cancelling the load keeps initPoems from touching the views after the fragment has left
        // the foreground.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Subscribe
    public void onFavoritesBecomeEmpty(BaseEvent.FavoritesEmpty event) {
        // Only switches visibility; mFavoritePoems and the adapter are left unchanged.
        mFavoriteRecycler.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onFavoritePoemClicked(BaseEvent.OpenPoemEvent event) {
        final Intent poemIntent = new Intent(getContext(), PoemActivity.class);
        // Parceler wraps the poem and the list so they can be carried as Intent extras.
        poemIntent.putExtra("extra_curr_poem", Parcels.wrap(event.getPoem()));
        poemIntent.putExtra("extra_poems", Parcels.wrap(mFavoritePoems));
        startActivity(poemIntent);

        Tracker.trackPoemEvent(event.getPoem(), "open_favorite_poem", getFirebaseAnalytics());
    }

    @Subscribe
    public void onPlayPoemClicked(BaseEvent.OpenPlayerEvent event) {
        // The playlist id sent to the player is the poem's author id.
        long playListId = event.getPoem().getAuthorId();
        // This must run before getPositionForItem, which looks up the poem in the playlist set
        // here; the playlist is titled with the favorites tab label.
        PlaylistManager.getInstance().setPoems(mAudioPoems, PoetryApp.getInstance().getString(R.string.tab_favor));
        final Intent intent = new Intent(getContext(), AudioPlayerActivity.class);
        intent.putExtra(AudioPlayerActivity.EXTRA_INDEX,
                PlaylistManager.getInstance().getPositionForItem(event.getPoem().getId()));
        intent.putExtra(AudioPlayerActivity.EXTRA_PLAYLIST_ID, playListId);
        startActivity(intent);
        // The player slides in from the bottom; 0 means no exit animation for this screen.
        getActivity().overridePendingTransition(R.anim.from_bottom_to_top, 0);

        Tracker.trackPoemEvent(event.getPoem(), "play_favorite_poem", getFirebaseAnalytics());
    }

    @Subscribe
    public void onRemovedFromFavorite(BaseEvent.RemovedFromFavorite event) {
        // Only tracks the removal; the list is not changed here.
        Tracker.trackPoemEvent(event.getPoem(), "remove_favorite_poem", getFirebaseAnalytics());
    }

}
