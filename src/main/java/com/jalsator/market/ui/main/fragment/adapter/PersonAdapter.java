/*
 * Adapts a list of HomeBaseBean rows and shows each one with the fragment_person layout. Binding
 * does nothing, and the holder looks up no views.
 */
package com.jalsator.market.ui.main.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalsator.market.R;
import com.jalsator.market.bean.HomeBaseBean;

import java.util.List;

public class PersonAdapter extends RecyclerView.Adapter {
    private List<HomeBaseBean>items;
    private Context context;


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPersonHolder((PersonViewHolder)holder,  position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type reaches the holder but does not change the layout, so every type inflates
        // the same view.
        return createPersonHolder( parent,  viewType);
    }


    public PersonAdapter(Context context, List<HomeBaseBean>items){
        this.context=context;
        this.items=items;
    }

    class PersonViewHolder extends RecyclerView.ViewHolder{

        public PersonViewHolder( View itemView,int viewType) {
            super(itemView);

        }
    }

    public PersonViewHolder createPersonHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.fragment_person,parent, false);
        return new PersonViewHolder(view,viewType);
    }


    public void bindPersonHolder(PersonViewHolder holder, final int position) {




    }

    @Override

    public int getItemCount() {
        // Items must be non-null, since size is called on it with no check, unlike the refreshable
        // adapters.
        return items.size();
    }
    @Override
    public int getItemViewType(int position) {
        // View types come from the beans, so recycling keeps rows of different types apart even
        // though they share one layout.
        return items.get(position).getViewType();
    }
}
