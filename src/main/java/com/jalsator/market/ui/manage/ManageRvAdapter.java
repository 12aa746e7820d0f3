/*
 * Shows one row per manager with name, invitation code, description and membership tier. A row tap
 * passes the whole list and the row's position to the registered listener. It extends the refresh
 * library's BaseRecyclerAdapter and routes that base class's holder-creation and binding hooks
 * into its own methods. setItems swaps in a new list and redraws every row.
 */
package com.jalsator.market.ui.manage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.jalsator.market.R;
import com.jalsator.market.bean.ManageListBean;
import com.jalsator.market.common.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class ManageRvAdapter extends BaseRecyclerAdapter {

    private Context context;
    /**
     * May be set to null through setItems; the item count then reads 0.
     */
    private List<ManageListBean.DataBean.ListBean> items = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Wraps a given view in a CellViewHolder with viewPosition, which stays 0 in this file, as
        // its view type.
        return createViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return onCreateItemView(parent, viewType, isItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // The cast holds because both creators here build only CellViewHolder.
        bindViewHolder((CellViewHolder) holder, position, isItem);
    }

    public ManageRvAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ManageListBean.DataBean.ListBean> items) {
        // Keeps the given list itself. The fragment passes listData's list and later appends pages
        // to it, and the added rows show after the next setItems.
        this.items = items;
        notifyDataSetChanged();
    }

    private OnItemClickListener itemClickListener;

    public void setItemOnclickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public CellViewHolder onCreateItemView(ViewGroup parent, int viewType, boolean isItem) {
        // Each row inflates cell_list_manage_list, so every holder has the four text views that
        // CellViewHolder looks up.
        View view = LayoutInflater.from(context).inflate(R.layout.cell_list_manage_list, parent, false);
        return new CellViewHolder(view, viewType, false);
    }

    private int viewPosition = 0;

    public CellViewHolder createViewHolder(View itemView) {
        return new CellViewHolder(itemView, viewPosition, false);
    }

    public void bindViewHolder(CellViewHolder holder, int position, boolean isItem) {
        // Null fields show as empty text instead of leaving a recycled row's old value.
        holder.nameView.setText(StringUtils2.nullToEmpty(items.get(position).getReal_name()));
        holder.codeView.setText(StringUtils2.nullToEmpty(items.get(position).getInvitation_code()));
        holder.areaView.setText(StringUtils2.nullToEmpty(items.get(position).getDescribe()));
        // Role values "0" to "3" map to the four member tiers. Any other value (or none) leaves
        // typeView as it was, so a recycled row can keep the tier text of an earlier row.
        String role = StringUtils2.nullToEmpty(items.get(position).getRole());
        if (role.equals("0")) {
            holder.typeView.setText("普通会员");
        } else if (role.equals("1")) {
            holder.typeView.setText("银卡会员");
        } else if (role.equals("2")) {
            holder.typeView.setText("金卡会员");
        } else if (role.equals("3")) {
            holder.typeView.setText("钻石会员");
        }
        // position is captured at bind time, so the listener gets the index the row had when it
        // was last bound.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.itemView, items, position);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(View view, List<ManageListBean.DataBean.ListBean> datas, int position);
    }

    @Override
    public int getAdapterItemCount() {
        return items == null ? 0 : items.size();
    }

    public int getViewPosition() {
        return viewPosition;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return super.getAdapterItemViewType(position);
    }

    /**
     * Looks up the four text views once, when the holder is created, so binding reuses them
     * without searching again.
     */
    class CellViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView nameView, codeView;
        TextView typeView;
        TextView areaView;

        public CellViewHolder(View view, int viewType, boolean isItem) {
            super(view);
            itemView = view;

            nameView = (TextView) view.findViewById(R.id.tvName);
            codeView = (TextView) view.findViewById(R.id.tvMemberCode);
            typeView = (TextView) view.findViewById(R.id.tvMemberType);
            areaView = (TextView) view.findViewById(R.id.tvOptionArea);
        }
    }
}
