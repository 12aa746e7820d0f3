/*
 * RecyclerView adapter, built on BaseRecyclerAdapter from the refresh library, whose rows show a
 * shop name, address and contact phone from SelfPickBean entries. Both holder paths produce
 * MyViewHolder: getViewHolder wraps a view it is given, and onCreateViewHolder inflates
 * cell_list_self_pick. setItems swaps the whole list and redraws. A click on a row hands the view,
 * the list and its position to the optional listener.
 */
package com.jalsator.market.ui.notice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.jalsator.market.R;
import com.jalsator.market.bean.SelfPickBean;
import com.jalsator.market.common.utils.StringUtils2;

import java.util.List;


public class NoticeAdapterRv extends BaseRecyclerAdapter {

    private List<SelfPickBean.DataBean.ListBean> items;
    private int defaultViewType = 0;
    private NoticeAdapterRv.OnItemClickListener itemClickListener;
    private Context context;

    public NoticeAdapterRv(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference, without a copy. null is allowed and counts as zero
     * items.
     */
    public void setItems(List<SelfPickBean.DataBean.ListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    public void setItemOnclickListener(NoticeAdapterRv.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return createHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return inflateHolder(parent, viewType, isItem);
    }

    @Override
    public int getAdapterItemCount() {
        // A null list reports 0 rows instead of throwing.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindHolder((MyViewHolder) holder, position, isItem);
    }

    /**
     * Holders made from an existing view get view type 0 and isItem false. MyViewHolder ignores
     * both values and looks up the same three text views either way.
     */
    public MyViewHolder createHolder(View view) {
        return new MyViewHolder(view, defaultViewType, false);
    }

    public MyViewHolder inflateHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_list_self_pick, parent, false);
        return new MyViewHolder(view, viewType, true);
    }

    public void bindHolder(MyViewHolder holder, int position, boolean isItem) {
        // position must be a valid index into items; no bounds check is made here.
        SelfPickBean.DataBean.ListBean bean = items.get(position);
        // nullToEmpty is applied to each field before it is set on its text view, so a null value
        // from the bean is not passed to setText directly.
        holder.nameView.setText(StringUtils2.nullToEmpty(bean.getShop_name()));
        holder.addressView.setText(StringUtils2.nullToEmpty(bean.getAddress()));
        holder.phoneView.setText(StringUtils2.nullToEmpty(bean.getContact_tel()));

        // The listener field is read when the click happens, so a listener set after binding still
        // gets clicks. With none set, a click does nothing. The final argument is always 0.
        holder.itemView.setOnClickListener((v) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.itemView, items, position, 0);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, List<SelfPickBean.DataBean.ListBean> items, int position, int recyclerViewId);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView nameView;
        TextView phoneView;
        TextView addressView;

        /**
         * Finds the three text views once so binding doesn't search the row each time. The phone
         * goes in tvTele and the address in tvDetail.
         */
        MyViewHolder(View itemView, int viewType, boolean isItem) {
            super(itemView);
            this.itemView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            phoneView = (TextView) itemView.findViewById(R.id.tvTele);
            addressView = (TextView) itemView.findViewById(R.id.tvDetail);
        }
    }
}
