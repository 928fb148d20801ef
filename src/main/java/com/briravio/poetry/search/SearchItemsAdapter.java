/*
 * Shows search results as rows of poet and poem name, with the whole list replaced on each
 * setSearchEntities call. A tap on a row loads the full Poem by id from PoetryDataSource, using
 * the schedulers from RxUtils. The loaded poem is then posted as an OpenPoemEvent on EventBus,
 * which SearchActivity answers by opening the poem.
 */
package com.briravio.poetry.search;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briravio.poetry.db.PoetryDataSource;
import com.briravio.poetry.events.BaseEvent;
import com.briravio.poetry.model.Poem;
import com.briravio.poetry.model.SearchEntity;
import com.briravio.poetry.rus.R;
import com.briravio.poetry.utils.RxUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

class SearchItemsAdapter extends RecyclerView.Adapter<SearchItemsAdapter.SearchItemViewHolder> {

    /**
     * Owned by the adapter, never null, and read by getItemCount and onBindViewHolder.
     */
    private List<SearchEntity> mSearchEntities;

    SearchItemsAdapter() {
        mSearchEntities = new ArrayList<>();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not show until the next call.
     */
    void setSearchEntities(@NonNull final List<SearchEntity> searchEntities) {
        mSearchEntities.clear();
        mSearchEntities.addAll(searchEntities);
        // Whole-list refresh, because no per-item change is computed.
        notifyDataSetChanged();
    }

    @Override
    public SearchItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_poem, parent, false);
        return new SearchItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SearchItemViewHolder holder, final int position) {
        final SearchEntity searchEntity = mSearchEntities.get(position);
        holder.mPoetName.setText(searchEntity.getPoetName());
        holder.mPoemName.setText(searchEntity.getPoemName());
        // Set again on every bind because holders are recycled; each listener captures the entity
        // of its own bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                openPoem(searchEntity);
            }
        });
    }

    private void openPoem(final SearchEntity searchEntity) {
        final PoetryDataSource dataSource = PoetryDataSource.getInstance();
        // defer delays getPoem until subscription, so the lookup runs on the scheduler chosen by
        // applySchedulers rather than on the click thread.
        Observable.defer(new Func0<Observable<Poem>>() {
            @Override
            public Observable<Poem> call() {
                return Observable.just(dataSource.getPoem(searchEntity.getId()));
            }
        }).compose(RxUtils.<Poem>applySchedulers())
                .subscribe(new Action1<Poem>() {
                               @Override
                               public void call(final Poem poem) {
                                   EventBus.getDefault().post(new BaseEvent.OpenPoemEvent(poem));
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(final Throwable throwable) {
                                // A failed lookup only prints the stack trace; no event is posted,
                                // so nothing opens.
                                throwable.printStackTrace();
                            }
                        });
    }

    @Override
    public int getItemCount() {
        return mSearchEntities.size();
    }

    static class SearchItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.poet_name) TextView mPoetName;
        @BindView(R.id.poem_name) TextView mPoemName;

        SearchItemViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
