/*
 * Shows one poem's title and text, with a play button that is visible only when the poem has audio
 * and is not the item the playlist manager reports as playing. The poem travels in the fragment
 * arguments, so it comes back when the fragment is recreated. The button state is refreshed on
 * resume and on playlist and playback events received while resumed. A tap hands the poem to the
 * hosting PoemActivity's startPlayer.
 */
package com.briravio.poetry.poem;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briravio.poetry.BaseFragment;
import com.briravio.poetry.events.BaseEvent;
import com.briravio.poetry.model.Poem;
import com.briravio.poetry.player.manager.PlaylistManager;
import com.briravio.poetry.rus.R;
import com.briravio.poetry.utils.Tracker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

public class PoemFragment extends BaseFragment {

    @BindView(R.id.btn_play_poem) FloatingActionButton mPlayPoemBtn;
    @BindView(R.id.poem_name) TextView mPoemName;
    @BindView(R.id.poem_text) TextView mPoemText;

    private Poem mPoem;

    /**
     * The poem is wrapped into the arguments so a recreated fragment gets the same poem; onCreate
     * unwraps it.
     */
    public static PoemFragment newInstance(@NonNull Poem poem) {
        Bundle args = new Bundle();
        args.putParcelable("extra_curr_poem", Parcels.wrap(poem));
        PoemFragment fragment = new PoemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public Poem getPoem() {
        return mPoem;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPoem = Parcels.unwrap(getArguments().getParcelable("extra_curr_poem"));
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_poem;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mPoemName.setText(mPoem.getName());
        mPoemText.setText(mPoem.getText());
        // The initial state checks audio only; updatePlayBtnVisibility later also hides the button
        // for the playing item.
        mPlayPoemBtn.setVisibility(mPoem.hasAudio() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted so the check runs after the view is laid out, against the playlist manager's
        // current item.
        mPlayPoemBtn.post(this::updatePlayBtnVisibility);
        // Paired with unregister in onPause, so events reach only a resumed fragment and the
        // subscriber is never registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @OnClick(R.id.btn_play_poem)
    void onPlayClicked(View view) {
        ((PoemActivity) getActivity()).startPlayer(mPoem);
        Tracker.trackPoemEvent(mPoem, "play_poem", getFirebaseAnalytics());
    }

    @Subscribe
    public void onPlayingPoemChanged(BaseEvent.PlayListItemChanged event) {
        updatePlayBtnVisibility();
    }

    @Subscribe
    public void onPlayBackStateChanged(BaseEvent.PlayBackStateChanged event) {
        updatePlayBtnVisibility();
    }

    /**
     * Hidden while this poem is playing, shown when it has audio, else hidden. The null check
     * covers calls after the binding has cleared the field.
     */
    final void updatePlayBtnVisibility() {
        if(mPlayPoemBtn != null) {
            if(PlaylistManager.getInstance().isPlayingItem(mPoem)) {
                mPlayPoemBtn.setVisibility(View.GONE);
            } else if(mPoem.hasAudio()) {
                mPlayPoemBtn.setVisibility(View.VISIBLE);
            } else {
                mPlayPoemBtn.setVisibility(View.GONE);
            }
        }
    }

}
