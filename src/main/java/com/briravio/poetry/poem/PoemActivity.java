/*
 * Shows a swipeable pager of poems. It opens on the poem passed in the intent, with a header that
 * names the poet and a star that adds the shown poem to favorites or removes it. onCreate applies
 * the saved night mode, then initPoemScreen loads the list and hands it to setupPoemsPager. The
 * list comes from the intent's extra_poems, or from the database by the author of extra_curr_poem.
 * setupPoemsPager builds the adapter and the audio-only playlist. getCurrentPoem reads the poem
 * from the fragment registered for the current page, and the header, star and menu actions depend
 * on it, so they do nothing until the pager is set up. PoemFragment calls startPlayer, which
 * relies on mAudioPoems filled by setupPoemsPager.
 */
package com.briravio.poetry.poem;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.github.florent37.tutoshowcase.TutoShowcase;
import com.google.android.gms.ads.AdView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.briravio.poetry.PoetryApp;
import com.briravio.poetry.PurchaseActivity;
import com.briravio.poetry.db.PoetryDataSource;
import com.briravio.poetry.model.Poem;
import com.briravio.poetry.model.Poet;
import com.briravio.poetry.player.activity.AudioPlayerActivity;
import com.briravio.poetry.player.fragment.CurrentItemPanelFragment;
import com.briravio.poetry.player.manager.PlaylistManager;
import com.briravio.poetry.rus.R;
import com.briravio.poetry.utils.Constants;
import com.briravio.poetry.utils.RxUtils;
import com.briravio.poetry.utils.Tracker;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.parceler.Parcels;

import rx.Observable;
import rx.Subscription;

public class PoemActivity extends PurchaseActivity implements OnLikeListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.container) ViewPager mViewPager;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.poet_name) TextView mPoetName;
    @BindView(R.id.starBtn) LikeButton mStarButton;
    @BindView(R.id.progress_wheel) MaterialProgressBar mProgressbar;
    @BindView(R.id.adView) AdView mAdView;

    /**
     * Null until a non-empty list reaches setupPoemsPager; getCurrentPoem treats null as no page
     * shown.
     */
    private PoemPageAdapter mAdapter;
    /**
     * Holds the load started in initPoemScreen so onDestroy can cancel it.
     */
    private Subscription mSubscription;
    private SharedPreferences mSharedPref;
    /**
     * The loaded poems that have audio, in list order, used by startPlayer as the playlist; null
     * until setupPoemsPager runs on a non-empty list.
     */
    private List<Poem> mAudioPoems;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The night mode is set before super.onCreate so this instance is created with the
        // matching theme. The same key is written by the night-mode menu item and read again in
        // onPrepareOptionsMenu.
        mSharedPref = PoetryApp.getInstance().getSharedPreferences(Constants.PREFERENCE_FILE_KEY, MODE_PRIVATE);
        boolean isNightMode = mSharedPref.getBoolean("prefence_night_mode", false);
        AppCompatDelegate.setDefaultNightMode(isNightMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poem);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Poem currentPoem = Parcels.unwrap(getIntent().getParcelableExtra("extra_curr_poem"));
        // extra_poems may be absent; initPoemScreen then loads the author's poems from the
        // database, and startPlayer uses its absence to choose the playlist name.
        List<Poem> poems = Parcels.unwrap(getIntent().getParcelableExtra("extra_poems"));
        initPoemScreen(currentPoem, poems);

        mStarButton.setOnLikeListener(this);
        mViewPager.addOnPageChangeListener(this);
        // On recreation the fragment manager restores the panel itself, so adding it again would
        // put a second panel in the container.
        if(savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.panel_container, CurrentItemPanelFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the header and star on every return to this screen, so the star reflects
        // favorites as stored now.
        updateHeader();
        showShowCase();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the pending load keeps its callbacks, which hide the progress bar and build
        // the pager, from running after destruction.
        if(mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    protected AdView getAdView() {
        return mAdView;
    }

    /**
     * showOnce keys the hint to swipe_poems, so it is displayed only once, 800 ms after the call,
     * over the pager.
     */
    private void showShowCase() {
        TutoShowcase.from(this)
                .setContentView(R.layout.view_showcase_swipe)
                .on(mViewPager)
                .displaySwipableLeft()
                .delayed(800)
                .showOnce("swipe_poems")
                .withDismissView(R.id.showcase_ok_btn);
    }

    @Override
    public void onPageSelected(int position) {
        updateHeader();
    }

    /**
     * Shows the current page's artist and favorite state; with no page shown yet it leaves the
     * header unchanged. Called on resume, on each page change and once, posted, after the pager is
     * set up.
     */
    void updateHeader() {
        Poem currentPoem = getCurrentPoem();
        if(currentPoem != null) {
            mPoetName.setText(currentPoem.getArtist());
            mStarButton.setLiked(PoetryDataSource.getInstance().isPoemInFavorites(currentPoem.getId()));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageScrollStateChanged(int state) {}

    /**
     * Fired by the star; stores the current poem's id in favorites, confirms with a toast and logs
     * the event, and does nothing when no page is shown.
     */
    @Override
    public void liked(LikeButton likeButton) {
        Poem currentPoem = getCurrentPoem();
        if(currentPoem != null) {
            PoetryDataSource.getInstance().insertToFavorites(currentPoem.getId());
            Toast.makeText(this, R.string.added_to_favorite, Toast.LENGTH_LONG).show();
            Tracker.trackPoemEvent(currentPoem, "add_to_favorite(poem)", mFirebaseAnalytics);
        }
    }

    /**
     * Mirror of liked: removes the current poem's id from favorites.
     */
    @Override
    public void unLiked(LikeButton likeButton) {
        Poem currentPoem = getCurrentPoem();
        if(currentPoem != null) {
            PoetryDataSource.getInstance().deleteFromFavorites(currentPoem.getId());
            Toast.makeText(this, R.string.deleted_from_favorite, Toast.LENGTH_LONG).show();
            Tracker.trackPoemEvent(currentPoem, "remove_from_favorite(poem)", mFirebaseAnalytics);
        }
    }


    /**
     * Sets the playlist to mAudioPoems and opens the player at this poem, using the poem's author
     * id as the playlist id. The name is the poet shown in the header when the list came from the
     * database, otherwise the favorites tab title.
     */
    void startPlayer(Poem poem) {
        long playListId = poem.getAuthorId();

        String playlistName = getIntent().getParcelableExtra("extra_poems") == null ? mPoetName.getText().toString()
                : PoetryApp.getInstance().getString(R.string.tab_favor);
        PlaylistManager.getInstance().setPoems(mAudioPoems, playlistName);

        Intent intent = new Intent(this, AudioPlayerActivity.class);
        // The index is looked up by poem id after setPoems, so it refers to the playlist just set.
        intent.putExtra(AudioPlayerActivity.EXTRA_INDEX, PlaylistManager.getInstance().getPositionForItem(poem.getId()));
        intent.putExtra(AudioPlayerActivity.EXTRA_PLAYLIST_ID, playListId);
        startActivity(intent);
        overridePendingTransition(R.anim.from_bottom_to_top, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_poem, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Read once up front; null while the load is pending or the list was empty, which the
        // night-mode, share and copy cases check for.
        Poem currentPoem = getCurrentPoem();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_disable_ads:
                purchase();
                mFirebaseAnalytics.logEvent("option_disable_ads_(poem)", new Bundle());
                break;
            // The preference is saved before the restart, because the new instance reads it ahead
            // of super.onCreate. Reusing getIntent keeps extra_poems, and replacing
            // extra_curr_poem reopens on the page now shown; with no page shown yet, the poem it
            // was opened with stays.
            case R.id.action_night_mode:
                // The new value is the opposite of the check mark, which onPrepareOptionsMenu
                // keeps in step with the saved preference.
                boolean newVal = !item.isChecked();
                Bundle bundle = new Bundle();
                bundle.putString("switch_to_night_mode", Boolean.toString(newVal));
                mFirebaseAnalytics.logEvent("option_switch_night_mode", bundle);
                item.setChecked(newVal);
                mSharedPref.edit().putBoolean("prefence_night_mode", newVal).apply();
                Intent intent = getIntent();
                if(currentPoem != null) {
                    intent.putExtra("extra_curr_poem", Parcels.wrap(currentPoem));
                }
                startActivity(intent);
                finish();
                break;
            // Share and copy do nothing while no page is shown.
            case R.id.action_share:
                if(currentPoem != null) {
                    share(currentPoem);
                    Tracker.trackPoemEvent(currentPoem, "option_share_poem", mFirebaseAnalytics);
                }
                break;
            case R.id.action_copy_to_clipboard:
                if(currentPoem != null) {
                    copyToClipBoard(currentPoem);
                    Tracker.trackPoemEvent(currentPoem, "option_copy_to_clipboard", mFirebaseAnalytics);
                    Toast.makeText(this, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
        }
        // Every case, handled or not, still falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Syncs the check mark with the stored preference, so it matches the mode this instance
        // was created with.
        MenuItem nightModeItem = menu.findItem(R.id.action_night_mode);
        boolean isNightMode = mSharedPref.getBoolean("prefence_night_mode", false);
        nightModeItem.setChecked(isNightMode);
        return super.onPrepareOptionsMenu(menu);
    }

    private void copyToClipBoard(Poem currentPoem) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The poem text followed by a store link on its own line; the clip label is the poem name.
        String copiedText = currentPoem.getText() + "\nhttps://play.google.com/store/apps/details?id=com.briravio.poetry.rus";
        ClipData clip = ClipData.newPlainText(currentPoem.getName(), copiedText);
        clipboard.setPrimaryClip(clip);
    }

    @Nullable
    private Poem getCurrentPoem() {
        Poem poem = null;
        if(mAdapter != null) {
            PoemFragment fragment = mAdapter.getRegisteredFragment(mViewPager.getCurrentItem());
            if(fragment != null) {
                poem = fragment.getPoem();
            }
        }
        return poem;
    }

    private void share(Poem poem) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Artist, title, text and store link, one per line, sent through a chooser so the user
        // picks the target app.
        String shareBody = poem.getArtist() + "\n" + poem.getName() + "\n" + poem.getText()
                + "\nhttps://play.google.com/store/apps/details?id=com.briravio.poetry.rus";
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.choose_share)));
    }

    private void initPoemScreen(Poem poem, List<Poem> poetPoems) {
        PoetryDataSource poetryDataSource = PoetryDataSource.getInstance();
        // defer postpones the database read until subscription, so it runs under the schedulers
        // from RxUtils.applySchedulers rather than inside onCreate. When poetPoems is null, poem
        // must be non-null, since its author id selects the poems.
        mSubscription = Observable.defer(() -> Observable.just(poetPoems == null ? poetryDataSource.getPoems(poem.getAuthorId()) : poetPoems))
            .flatMap(poems -> {
                // Only poems read from the database get the poet's name set here; a list passed in
                // the intent is used as given.
                if(poetPoems == null) {
                    Poet poet = poetryDataSource.getPoet(poem.getAuthorId());
                    for(Poem somePoem : poems) {
                        somePoem.setArtistName(poet.getName());
                    }
                }
                return Observable.just(poems);
            })
            .compose(RxUtils.applySchedulers())
            .doOnTerminate(() -> mProgressbar.setVisibility(View.GONE))
            .subscribe(poems -> setupPoemsPager(poem, poems),
                    Crashlytics::logException);
    }

    private void setupPoemsPager(Poem currentPoem, List<Poem> poems) {
        // An empty list leaves mAdapter and mAudioPoems null, so the header, star and menu actions
        // stay inert.
        if(!poems.isEmpty()) {
            mAudioPoems = new ArrayList<>();
            for(Poem poem : poems) {
                if(poem.hasAudio()) {
                    mAudioPoems.add(poem);
                }
            }
            // indexOf relies on Poem equality; a poem not in the list gives -1, which ViewPager
            // clamps to the first page. Example: poems [A, B, C] with current B opens page 1.
            int indexOfCurrentPoem = poems.indexOf(currentPoem);
            mAdapter = new PoemPageAdapter(getSupportFragmentManager(), poems);
            mViewPager.setAdapter(mAdapter);
            mViewPager.setCurrentItem(indexOfCurrentPoem);
            // Fragments attach only when the pager lays out, and onPageSelected may not fire for
            // the initial page, so the header is refreshed after that layout through post.
            mViewPager.post(() -> updateHeader());
        }
    }

}
