/*
 * Feeds a poet's poems into a list with one row per poem, showing its name and a play button only
 * for poems with audio. Tapping the row posts an open-poem event and tapping the button posts an
 * open-player event on the default event bus, so whatever is registered there handles navigation.
 * setPoems swaps the adapter's list and the name filter narrows it. Both replace mPoems outright,
 * so the filter always works on whatever list is current rather than on a kept copy.
 */
package com.briravio.poetry.poet;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briravio.poetry.events.BaseEvent;
import com.briravio.poetry.model.Poem;
import com.briravio.poetry.rus.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class PoemAdapter extends RecyclerView.Adapter<PoemAdapter.PoemViewHolder> implements Filterable {

    private List<Poem> mPoems;
    private PoemFilter mPoemFilter;

    static class PoemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.poem_name) TextView mPoemName;
        @BindView(R.id.play_btn) ImageButton mPlayBtn;

        PoemViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    PoemAdapter(List<Poem> poems) {
        mPoems = poems;
    }

    /**
     * Without update the list is swapped silently, so the caller must refresh the view itself.
     */
    void setPoems(boolean update, List<Poem> poems) {
        mPoems = poems;

        if (update) {
            notifyDataSetChanged();
        }
    }

    @Override
    public PoemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poem, parent, false);
        return new PoemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PoemViewHolder holder, int position) {
        final Poem poem = mPoems.get(position);

        holder.mPoemName.setText(poem.getName());

        holder.mPlayBtn.setVisibility(poem.hasAudio() ? View.VISIBLE : View.GONE);

        // Listeners are set on every bind because holders are reused, and each one captures this
        // position's poem, so a recycled row never posts a stale poem.
        holder.mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent.OpenPlayerEvent(poem));
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent.OpenPoemEvent(poem));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPoems.size();
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused, so later calls share one filter.
        if (mPoemFilter == null) {
            mPoemFilter = new PoemFilter();
        }

        return mPoemFilter;
    }

    private class PoemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matches a case-insensitive substring of the name, so "ode" matches "Ode to Joy" and
            // "Episode". An empty constraint matches every poem.
            final String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            final List<Poem> filterList = new ArrayList<>();

            // apply the filter
            for (Poem poem : mPoems) {
                if (poem.getName().toLowerCase().contains(filterString)) {
                    filterList.add(poem);
                }
            }

            results.values = filterList;
            results.count = filterList.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // noinspection unchecked
            mPoems = (List<Poem>) results.values;
            // Runs on the UI thread with the matches and replaces the adapter's list, so a later
            // filter narrows this subset unless the list is reset first.
            notifyDataSetChanged();
        }
    }
}
