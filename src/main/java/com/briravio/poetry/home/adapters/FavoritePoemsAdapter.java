/*
 * Lists favorite poems and turns row taps into EventBus posts: tapping the row opens the poem, the
 * play button opens the player, and the delete button removes the poem from the data source and
 * from this list. The list passed in is held by reference and shrunk on delete, so the caller's
 * list loses the same items. Once the last poem is removed, a FavoritesEmpty event follows the
 * removal event.
 */
package com.briravio.poetry.home.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briravio.poetry.db.PoetryDataSource;
import com.briravio.poetry.events.BaseEvent;
import com.briravio.poetry.model.Poem;
import com.briravio.poetry.rus.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FavoritePoemsAdapter extends RecyclerView.Adapter<FavoritePoemsAdapter.FavoritePoemViewHolder> {

  private List<Poem> mFavoritePoems;

  public FavoritePoemsAdapter(List<Poem> favoritePoems) {
    mFavoritePoems = favoritePoems;
  }

  @Override
  public FavoritePoemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new FavoritePoemViewHolder(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_favorite_poem, parent, false));
  }

  @Override
  public void onBindViewHolder(FavoritePoemViewHolder holder, int position) {
    // Each bind captures this row's poem and replaces all three listeners, so a recycled holder
    // never acts on its previous poem.
    Poem poem = mFavoritePoems.get(position);
    holder.mPoemName.setText(poem.getName());
    holder.itemView.setOnClickListener(v -> {
      EventBus.getDefault().post(new BaseEvent.OpenPoemEvent(poem));
    });
    // GONE rather than INVISIBLE, so rows without audio do not keep space for the button.
    holder.mPlayBtn.setVisibility(poem.hasAudio() ? View.VISIBLE : View.GONE);
    holder.mPlayBtn.setOnClickListener(v -> {
      EventBus.getDefault().post(new BaseEvent.OpenPlayerEvent(poem));
    });
    holder.mDeleteBtn.setOnClickListener(v -> {
      // The holder may already be detached while its removal is animating
      if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
      PoetryDataSource.getInstance().deleteFromFavorites(poem.getId());
      // The position is read at click time, not bind time, because earlier removals shift rows
      // without rebinding: after row 0 is deleted, the holder bound at 2 now reports 1.
      int pos = holder.getAdapterPosition();
      Poem removedPoem = mFavoritePoems.remove(pos);
      notifyItemRemoved(pos);
      EventBus.getDefault().post(new BaseEvent.RemovedFromFavorite(removedPoem));
      // For example, deleting from a one-poem list leaves it empty, so FavoritesEmpty is posted
      // right after RemovedFromFavorite.
      if (mFavoritePoems.isEmpty()) {
        EventBus.getDefault().post(new BaseEvent.FavoritesEmpty());
      }
    });
  }

  @Override
  public int getItemCount() {
    // A null list gives zero rows instead of failing.
    return mFavoritePoems == null ? 0 : mFavoritePoems.size();
  }

  static class FavoritePoemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.poem_name)
    TextView mPoemName;

    @BindView(R.id.play_btn)
    ImageButton mPlayBtn;

    @BindView(R.id.delete_btn)
    ImageButton mDeleteBtn;

    FavoritePoemViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
