/*
 * Shows the manager list from ManageListBean, one row per entry with its login name and invitation
 * code, on top of XRefreshView's BaseRecyclerAdapter. setData swaps in a new list and redraws, and
 * getAdapterItemCount reports its size, counting null as empty. Rows and views the base adapter
 * adds, such as the load-more footer, are all wrapped in ItemViewHolder. Row taps go to an
 * optional OnItemClickListener along with the whole list and the tapped position.
 */
package com.jalsator.market.aTest.tab_fragment_pager_recyclerview_pullup;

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

public class TestRvAdapter extends BaseRecyclerAdapter {



    /**
     * Starts as an empty list so counting and binding work before the first setData.
     */
    private List<ManageListBean.DataBean.ListBean> items = new ArrayList<>();
    /**
     * This field is never assigned in this class, so header holders always get type 0.
     */
    private int viewType = 0;
    private Context context;

    /**
     * Called for views the base adapter adds itself, such as the custom footer. Each gets an
     * ItemViewHolder whose text views come back null when the view lacks those ids.
     */
    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return createHeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i, boolean b) {
        return createItemViewHolder(viewGroup, i, b);
    }

    /**
     * The cast holds because both holder factories return an ItemViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindItemHolder((ItemViewHolder) holder, position, isItem);
    }

    public TestRvAdapter(Context context) {
        this.context = context;
    }


    /**
     * Keeps the caller's list as given; a null list yields a count of 0.
     */
    public void setData(List<ManageListBean.DataBean.ListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    private OnItemClickListener itemClickListener;

    public void setItemOnclickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the full list along with the position, so the listener can read
         * items.get(position) itself.
         */
        void onItemClick(View itemView, List<ManageListBean.DataBean.ListBean> item, int position);
    }


    public ItemViewHolder createItemViewHolder(ViewGroup viewGroup, int i, boolean b) {
        View layout = LayoutInflater.from(context).inflate(R.layout.test_cell_list_test, viewGroup, false);

        return new ItemViewHolder(layout, i, false);
    }

    public ItemViewHolder createHeaderViewHolder(View headerView) {
        return new ItemViewHolder(headerView, viewType, false);
    }

    /**
     * Fills one row from items at the given position and sets a fresh click listener on each bind,
     * with the position captured at bind time.
     */
    public void bindItemHolder(final ItemViewHolder holder, final int position, boolean isItem) {


        // Position indexes items directly, so it must be below items.size(). StringUtils2.nullToEmpty
        // guards the text values.
        holder.nameView.setText(StringUtils2.nullToEmpty(items.get(position).getLogin_name()));
        //注册码
        holder.invitationCodeView.setText(StringUtils2.nullToEmpty(items.get(position).getInvitation_code()));
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.itemView, items, position);
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return items == null ? 0 : items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView nameView;
        TextView invitationCodeView;

        public ItemViewHolder(View itemView, int type, boolean isHeader) {
            super(itemView);

            this.itemView = itemView;
            nameView = itemView.findViewById(R.id.tvName);
            invitationCodeView = itemView.findViewById(R.id.tvTele);
        }
    }


    public int getViewType() {
        return viewType;
    }

    @Override
    public int getAdapterItemViewType(int i) {
        return super.getAdapterItemViewType(i);
    }


}
