/*
 * Lists withdrawal records. Each row shows the amount with a leading minus, the remaining balance
 * and the update time. Tapping a row hands the whole list and the row's position to the registered
 * listener. setItems keeps the caller's list reference, so in-place changes to it appear after the
 * next notify.
 */
package com.jalsator.market.ui.withDraw;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.jalsator.market.R;
import com.jalsator.market.bean.WithDrawBean;
import com.jalsator.market.common.utils.StringUtils2;

import java.util.List;

/**
 * 提现列表Adapter
 */

public class WithDrawAdapterRv extends BaseRecyclerAdapter {

    private Context context;
    private List<WithDrawBean.DataBean.ListBean> items;
    private WithDrawAdapterRv.WithDrawItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return wrapHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        return inflateHolder(viewGroup, viewType, isItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindItem((WithDrawViewHolder) holder, position, isItem);
    }

    public WithDrawAdapterRv(Context context) {
        this.context = context;
    }

    /**
     * Stores the reference itself; WithDrawListActivity relies on this when it appends to or
     * clears its own list.
     */
    public void setItems(List<WithDrawBean.DataBean.ListBean> items) {
        try {
            this.items = items;
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public WithDrawViewHolder inflateHolder(ViewGroup viewGroup, int viewType, boolean isItem) {
        WithDrawViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.cell_list_withdraw, viewGroup, false);
        holder = new WithDrawViewHolder(itemView,viewType, false);
        return holder;
    }

    public WithDrawViewHolder wrapHolder(View view) {
        // The view type does not matter here; the holder constructor ignores it and every row uses
        // the same layout.
        return new WithDrawViewHolder(view, 0, false);
    }

    public void bindItem(final WithDrawViewHolder holder, final int position, boolean isItem) {

        // Binding requires items to be set. The item count is 0 while items is null.
        final WithDrawBean.DataBean.ListBean listBean = items.get(position);
        holder.countView.setText("-" + StringUtils2.nullToEmpty(listBean.getMoney()));
        holder.remainView.setText("余额: " + StringUtils2.nullToEmpty(listBean.getSurplus_money()));
        holder.timeView.setText(StringUtils2.nullToEmpty(listBean.getUpdate_time()));

        // The listener is read at click time, so one set after binding still receives clicks; the
        // position is the one captured at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(holder.itemView, items, position);
            }
        });
    }

    public void setItemOnclickListener(WithDrawItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface WithDrawItemClickListener {
        void onItemClick(View view, List<WithDrawBean.DataBean.ListBean> items, int position);
    }

    class WithDrawViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView remainView;
        TextView timeView;
        TextView countView;

        WithDrawViewHolder(View itemView, int viewType, boolean isItem) {
            super(itemView);
            this.itemView = itemView;
            this.remainView = itemView.findViewById(R.id.tvReMain);
            this.timeView = itemView.findViewById(R.id.tvTime);
            this.countView = itemView.findViewById(R.id.tvCount);
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Null items count as an empty list.
        return items == null ? 0 : items.size();
    }
}
