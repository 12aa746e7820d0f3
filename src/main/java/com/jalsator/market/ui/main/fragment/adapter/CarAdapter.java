/*
 * Builds rows for a refreshable list from the discover_list_item layout, counting them from the
 * given ListBean list. Binding writes nothing into a row, and the holder keeps no view references.
 */
package com.jalsator.market.ui.main.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.jalsator.market.R;
import com.jalsator.market.bean.ListBean;

import java.util.List;

public class CarAdapter extends BaseRecyclerAdapter{
private List<ListBean>items;

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return buildViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return inflateViewHolder( parent,  viewType,  isItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder commonHolder, int itemPosition, boolean isItem) {
        bindDiscoverHolder((DiscoverViewHolder) commonHolder, itemPosition, isItem);
    }

    public CarAdapter(Context context, List<ListBean>items){
        this.items=items;
    }
    /**
     * A view handed in already built gets a holder flagged false. onCreateViewHolder inflates a
     * new row and flags it true.
     */
    public DiscoverViewHolder buildViewHolder(View itemView) {
        return new DiscoverViewHolder(itemView, false);
    }

    public DiscoverViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean isItem) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_list_item, parent, false);
        return new DiscoverViewHolder(itemView, true);
    }

    public void bindDiscoverHolder(DiscoverViewHolder discoverViewHolder, int position, boolean isItem) {


    }

    @Override
    public int getAdapterItemCount() {
        // A null items list yields zero rows instead of an exception. The list is held by
        // reference, so changes the caller makes to it show up after the next refresh.
        return items == null ? 0 : items.size();
    }

    class DiscoverViewHolder extends RecyclerView.ViewHolder {

        public DiscoverViewHolder(View itemView, boolean isItem) {
            super(itemView);

        }
    }
}
