/*
 * Shows poets in a grid, each row with an avatar loaded by Glide plus name, years, poem count and
 * audio poem count. The adapter keeps its own copy of the poets it is given, so changes to the
 * caller's list do not move its rows. A tap on a row posts BaseEvent.PoetClicked with that poet,
 * which PoetsFragment handles by opening the poet screen.
 */
package com.briravio.poetry.home.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.briravio.poetry.events.BaseEvent;
import com.briravio.poetry.model.Poet;
import com.briravio.poetry.rus.R;
import com.briravio.poetry.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PoetsAdapter extends RecyclerView.Adapter<PoetsAdapter.PoetViewHolder> {

  /**
   * This copy is never changed after construction, so positions stay valid for the adapter's whole
   * life.
   */
  private final List<Poet> mPoets = new ArrayList<>();

  public PoetsAdapter(List<Poet> poets) {
    // A null list throws NullPointerException here.
    mPoets.addAll(poets);
  }

  @Override
  public PoetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View poetView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_poet, parent, false);
    return new PoetViewHolder(poetView);
  }

  @Override
  public int getItemCount() {
    return mPoets.size();
  }

  @Override
  public void onBindViewHolder(PoetViewHolder holder, int position) {
    Poet poet = mPoets.get(position);
    Context context = holder.itemView.getContext();

    // While loading or on failure the avatar shows light grey; skipping the memory cache means
    // every bind loads the image again.
    Glide.with(context)
        .load(CommonUtils.getPoetDrawableRes(poet.getImg()))
        .fitCenter()
        .placeholder(R.color.light_grey)
        .error(R.color.light_grey)
        .skipMemoryCache(true)
        .into(holder.mPoetAvatar);
    holder.mPoetName.setText(poet.getName());
    holder.mPoetYears.setText(poet.getYears());
    // Counts are turned into strings first, because setText with an int would treat it as a
    // resource id; 12 shows as "12".
    holder.mPoetPoemsNum.setText(String.valueOf(poet.getPoemsNum()));
    holder.mPoetAudioPoemsNum.setText(String.valueOf(poet.getPoemsAudioNum()));
  }

  /**
   * Not static, so onPoetClick can read the enclosing adapter's mPoets.
   */
  class PoetViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.poet_avatar)
    ImageView mPoetAvatar;

    @BindView(R.id.poet_name)
    TextView mPoetName;

    @BindView(R.id.poet_years)
    TextView mPoetYears;

    @BindView(R.id.poet_poems_num)
    TextView mPoetPoemsNum;

    @BindView(R.id.poet_audio_poems_num)
    TextView mPoetAudioPoemsNum;

    PoetViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    @OnClick(R.id.poet_view)
    void onPoetClick() {
      // NO_POSITION means the holder is no longer tied to a row, and the tap is then ignored.
      int position = getAdapterPosition();
      if (position != RecyclerView.NO_POSITION) {
        Poet poet = mPoets.get(position);
        EventBus.getDefault().post(new BaseEvent.PoetClicked(poet));
      }
    }
  }
}
