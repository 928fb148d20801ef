/*
 * Shows the current playlist as a dialog, with its name at the top and its poems in a list. The
 * poem now playing is marked with a tinted, animated equalizer icon and a grey background. The
 * list content comes from PlaylistManager when the view is created. While the dialog is resumed, a
 * PlayListItemChanged event on the default EventBus rebinds every row and scrolls to the current
 * position. Tapping a row that is not current makes that poem current and starts it, and the close
 * button dismisses the dialog.
 */
package com.briravio.poetry.player.fragment;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briravio.poetry.events.BaseEvent;
import com.briravio.poetry.model.Poem;
import com.briravio.poetry.player.manager.PlaylistManager;
import com.briravio.poetry.rus.R;
import com.briravio.poetry.utils.SimpleDividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlayListFragment extends AppCompatDialogFragment {
    @BindView(R.id.playListName)
    TextView mPlayListName;
    @BindView(R.id.playList)
    RecyclerView mPlayList;

    private PlayListAdapter mAdapter;

    public PlayListFragment() {
    }

    public static PlayListFragment newInstance() {
        return new PlayListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no title bar, and DialogStyle supplies the look. The style is set in onCreate
        // because it must be in place before the dialog itself is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_playlist, container, false);
        // Binding here fills mPlayListName and mPlayList before onViewCreated uses them.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Context context = getContext();

        mPlayListName.setText(PlaylistManager.getInstance().getCurrentPlayListName());
        mPlayList.setLayoutManager(new LinearLayoutManager(context));
        mPlayList.addItemDecoration(new SimpleDividerItemDecoration(context));
        // The adapter stores the list it is given. A change of current poem is shown by rebinding
        // rows, not by replacing this list.
        mAdapter = new PlayListAdapter(PlaylistManager.getInstance().getPoems(), getContext());
        mPlayList.setAdapter(mAdapter);

        // The dialog opens with the current poem in view; for example, current position 12 scrolls
        // so that row 12 is visible.
        mPlayList.scrollToPosition(PlaylistManager.getInstance().getCurrentPosition());
    }

    @Override
    public void onResume() {
        super.onResume();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.closeBtn)
    void onCloseClicked() {
        dismiss();
    }

    @Subscribe
    public void onItemChanged(BaseEvent.PlayListItemChanged event) {
        // Every row is rebound because the old and the new current rows both change icon and
        // background, and each row's click listener captures the current poem at bind time.
        mAdapter.notifyDataSetChanged();
        mPlayList.scrollToPosition(PlaylistManager.getInstance().getCurrentPosition());
    }

    /**
     * Binds each poem to a row, choosing the playing or idle look by comparing the poem with
     * PlaylistManager's current item at bind time.
     */
    static class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.PlayListItemViewHolder> {
        private List<Poem> mPoems;
        private ColorStateList mPlayingColor;
        private int mPlayingItemBackgroundColor;
        private int mIdleItemBackgroundColor;

        PlayListAdapter(List<Poem> poems, Context context) {
            mPoems = poems;
            // The colours are resolved once from the context given here and reused for every row.
            mPlayingColor = ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary));
            mPlayingItemBackgroundColor = context.getResources().getColor(R.color.light_grey);
            mIdleItemBackgroundColor = context.getResources().getColor(android.R.color.transparent);
        }

        @Override
        public PlayListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist, parent, false);
            return new PlayListItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PlayListItemViewHolder holder, int position) {
            Poem poem = mPoems.get(position);
            Poem currentPlaying = PlaylistManager.getInstance().getCurrentItem();
            Context context = holder.itemView.getContext();

            holder.mPoetName.setText(poem.getArtist());
            holder.mPoemName.setText(poem.getName());
            holder.mCachedIcon.setVisibility(poem.isCached() ? View.VISIBLE : View.GONE);

            if (poem.equals(currentPlaying)) {
                // The equalizer drawable is cast to AnimationDrawable and wrapped so a tint list
                // can be set on it. It is tinted with the primary colour and started after it is
                // placed in the row.
                AnimationDrawable animation = (AnimationDrawable) ContextCompat.getDrawable(context, R.drawable.ic_equalizer_white_36dp);
                Drawable tinted = DrawableCompat.wrap(animation);
                DrawableCompat.setTintList(tinted, mPlayingColor);
                holder.mStatusIcon.setImageDrawable(tinted);
                holder.mContainer.setBackgroundColor(mPlayingItemBackgroundColor);
                animation.start();
            } else {
                holder.mStatusIcon.setImageResource(R.drawable.ic_play_arrow_primary);
                holder.mContainer.setBackgroundColor(mIdleItemBackgroundColor);
            }

            // currentPlaying is the value read when the row was bound, so tapping the row that was
            // current then does nothing.
            holder.mContainer.setOnClickListener((v) -> {
                if (!poem.equals(currentPlaying)) {
                    PlaylistManager.getInstance().setCurrentItem(poem.getId());
                    // play(0, false) starts the newly current poem at position 0. The rebind then
                    // moves the highlight without waiting for the item-changed event.
                    PlaylistManager.getInstance().play(0, false);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPoems.size();
        }

        /**
         * Holds one row's views, which ButterKnife.bind fills through the holder's binding class.
         */
        static class PlayListItemViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.playlist_item_container)
            RelativeLayout mContainer;
            @BindView(R.id.status_icon)
            ImageView mStatusIcon;
            @BindView(R.id.poet_name)
            TextView mPoetName;
            @BindView(R.id.poem_name)
            TextView mPoemName;
            @BindView(R.id.cached_icon)
            ImageView mCachedIcon;

            PlayListItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
