/*
 * RecyclerView adapter for XRefreshView that shows each pickup point's name, address and phone in
 * a cell and reports taps to a listener. The activity replaces the list through setItems. The base
 * class's creation and binding hooks delegate to inflateViewHolder and bindViewHolder. Every
 * holder created here is a MyViewHolder, which is what the cast in onBindViewHolder relies on.
 * Binding also toggles a top layout supplied by the activity.
 */
package com.jalsator.market.ui.address;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.jalsator.market.R;
import com.jalsator.market.bean.SelfPickBean;
import com.jalsator.market.common.utils.StringUtils2;

import java.util.List;

public class SelfPickAdapterRv extends BaseRecyclerAdapter {


    private Context context;
    private List<SelfPickBean.DataBean.ListBean> items;
    private SelfPickAdapterRv.ItemClickListener itemClickListener;
    /**
     * View type given to holders that wrap a header view.
     */
    private int defaultViewType = 0;


    @Override
    public RecyclerView.ViewHolder getViewHolder(View headerView) {
        // Wraps the library-supplied header view in a MyViewHolder flagged as a non-item.
        return newViewHolder(headerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return inflateViewHolder(parent, viewType, isItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindViewHolder((MyViewHolder) holder, position, isItem);
    }


    private FrameLayout topLayout;


    public SelfPickAdapterRv(Context context, FrameLayout topLayout) {
        this.context = context;
        this.topLayout = topLayout;
    }


    /**
     * The list is held by reference, not copied; the activity appends to that same list and calls
     * this again to redraw.
     */
    public void setItems(List<SelfPickBean.DataBean.ListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemOnclickListener(SelfPickAdapterRv.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public MyViewHolder newViewHolder(View headerView) {

        return new MyViewHolder(headerView, defaultViewType, false);
    }

    public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_list_self_pick,
                parent, false);
        // The isItem argument is ignored here; inflated cells are always flagged as items.
        return new MyViewHolder(view, viewType, true);
    }

    public void bindViewHolder(MyViewHolder holder, final int position, boolean isItem) {
        SelfPickBean.DataBean.ListBean data = items.get(position);
        // Shown when a row at index 10 or later is bound and hidden for rows 0 to 9, so it follows
        // the most recently bound row; e.g. binding row 12 shows it, then binding row 3 while
        // scrolling up hides it.
        topLayout.setVisibility(position >= 10 ? View.VISIBLE : View.GONE);
        // Missing fields are shown as empty text.
        holder.nameView.setText(StringUtils2.nullToEmpty(data.getShop_name()));
        holder.detailView.setText(StringUtils2.nullToEmpty(data.getAddress()));
        holder.telView.setText(StringUtils2.nullToEmpty(data.getContact_tel()));

        // The listener receives the whole current list and the position captured at bind time; the
        // listener itself is read at click time, so one set after binding still fires.
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.itemView, items, position, 0);
            }
        });


    }


    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty, so no rows exist before the first setItems.
        return items == null ? 0 : items.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView telView;
        TextView detailView;
        /**
         * Refers to the same root view the base ViewHolder keeps in its own itemView.
         */
        View itemView;


        MyViewHolder(View view, int viewType, boolean isItem) {
            super(view);
            itemView = view;
            // The three text views are looked up by id in the given view; for a header view
            // without these ids they are null.
            nameView = (TextView) view.findViewById(R.id.tvName);
            telView = (TextView) view.findViewById(R.id.tvTele);
            detailView = (TextView) view.findViewById(R.id.tvDetail);

        }

    }

    public interface ItemClickListener {
        void onItemClick(View view, List<SelfPickBean.DataBean.ListBean> data, int position, int type);
    }
}
