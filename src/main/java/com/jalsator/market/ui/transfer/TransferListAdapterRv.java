/*
 * Supplies transfer records to a RecyclerView through the refresh library's BaseRecyclerAdapter,
 * which also takes the custom footer view. createItemHolder inflates one cell, and bindItem fills
 * it from listData. setData keeps the caller's list reference rather than a copy, so the
 * activity's later in-place clears and appends appear after a notifyDataSetChanged. The item count
 * is 0 until setData is given a non-null list.
 */
package com.jalsator.market.ui.transfer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.jalsator.market.R;
import com.jalsator.market.bean.TransferListBean;
import com.jalsator.market.common.utils.StringUtils2;

import java.util.List;

public class TransferListAdapterRv extends BaseRecyclerAdapter<TransferListAdapterRv.ItemHolder> {

    private List<TransferListBean.DataBean.ListBean> listData;
    private Context context;

    public ItemHolder createFooterHolder(View footer) {
        // A footer view may not contain the cell ids, so the text-view fields in this holder can
        // be null. They are only read in bindItem.
        return new ItemHolder(footer, 0, false);
    }

    @Override
    public ItemHolder getViewHolder(View view) {
        return createFooterHolder(view);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return createItemHolder(parent, viewType, isItem);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position, boolean isItem) {
        bindItem(holder, position, isItem);
    }

    public TransferListAdapterRv(Context context) {
        super();
        this.context = context;
    }

    public void setData(List<TransferListBean.DataBean.ListBean> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        View itemView;

        TextView countView;
        TextView fromView;
        TextView toView;
        TextView timeView;
        TextView noteView;

        /**
         * Looks up the five text views once per holder, so bindItem does not repeat the
         * findViewById searches.
         */
        ItemHolder(View view, int viewType, boolean isItem) {
            super(view);
            itemView = view;
            countView = view.findViewById(R.id.tvCount);
            fromView = view.findViewById(R.id.tvNameFrom);
            toView = view.findViewById(R.id.tvNameTo);
            timeView = view.findViewById(R.id.tvTime);
            noteView = view.findViewById(R.id.tvNote);
        }
    }

    public ItemHolder createItemHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflating with the parent but attachToRoot false gives the cell layout params sized to
        // the RecyclerView, which attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.cell_list_transfer, parent, false);
        return new ItemHolder(view, viewType, false);
    }

    public void bindItem(ItemHolder holder, final int position, boolean isItem) {
        // The position indexes listData directly. getAdapterItemCount reports 0 while listData is
        // null, and otherwise caps positions at its size.
        TransferListBean.DataBean.ListBean itemBean = listData.get(position);
        // Every field passes through nullToEmpty before it is joined into display text.
        holder.countView.setText(StringUtils2.currencySymbol() + StringUtils2.nullToEmpty(itemBean.getTrade_money()));
        // Each party is shown as a label, a name and a code in parentheses, such as label + "Li" +
        // "(A12)". Null parts become empty text.
        holder.fromView.setText("转让人:" + StringUtils2.nullToEmpty(itemBean.getReferee_name()) + "(" + StringUtils2.nullToEmpty(itemBean.getInvitation_code()) + ")");
        holder.toView.setText("接收人: " + StringUtils2.nullToEmpty(itemBean.getReal_name()) + "(" + StringUtils2.nullToEmpty(itemBean.getReferee_number()) + ")");
        holder.timeView.setText(StringUtils2.nullToEmpty(itemBean.getUpdate_time()));
        holder.noteView.setText("备注:" + StringUtils2.nullToEmpty(itemBean.getDesc()));
    }

    @Override
    public int getAdapterItemCount() {
        // Returns 0 before setData and for an empty page-1 result, so only the footer area
        // remains.
        return listData == null ? 0 : listData.size();
    }
}
