/*
 * Supplies the introducer rows to XRefreshView's BaseRecyclerAdapter. Its three overridden hooks
 * route to inflateViewHolder, createViewHolder and bindItem, and getAdapterItemCount reports the
 * size of the list given through setItems. The list is held by reference, so the activity's
 * appends and clears show after a notify. Each row shows name with invitation code, creation time,
 * mobile, and a member level derived from the role.
 */
package com.jalsator.market.ui.introduce;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.jalsator.market.R;
import com.jalsator.market.bean.GoodDetailBean;
import com.jalsator.market.bean.IntroduceBean;
import com.jalsator.market.common.utils.StringUtils2;

import java.util.List;

public class IntroduceAdapterRv extends BaseRecyclerAdapter {
    private Context context;
    /**
     * Set only by setItems; it is null before the first call, and the count is 0 then.
     */
    private List<IntroduceBean.DataBean.ListBean> items;
    /**
     * Stored by setItemOnclickListener.
     */
    private OnItemClickListener itemClickListener;
    private String keyword = "";

    @Override
    public RecyclerView.ViewHolder getViewHolder(View headerView) {
        // Wraps a view that the base class supplies outside the item rows in an ItemViewHolder of
        // type 0. Its findViewById lookups return null when that view lacks the row ids.
        return createViewHolder(headerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return inflateViewHolder(parent, viewType, isItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // Casts every holder to ItemViewHolder; position must index into items.
        bindItem((ItemViewHolder) holder, position, isItem);
    }

    public IntroduceAdapterRv(Context context) {
        this.context = context;
    }

    public void setItems(List<IntroduceBean.DataBean.ListBean> items) {
        // Keeps the caller's list rather than a copy, then redraws all rows.
        this.items = items;
        notifyDataSetChanged();
    }

    /*
     * 创建ViewHolder
     */
    public ItemViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Every view type inflates the same row layout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.list_cell_introduce, parent, false);
        return new ItemViewHolder(rootView, viewType, false);
    }

    public ItemViewHolder createViewHolder(View itemView) {
        return new ItemViewHolder(itemView, 0, false);
    }

    /**
     * 为Item View设置数据
     */
    public void bindItem(ItemViewHolder holder, final int position, boolean isItem) {
        // For example, login name "abc" with code "A1" shows as "abc（A1)", with a full-width
        // opening parenthesis and an ASCII closing one.
        holder.nameText.setText(StringUtils2.nullToEmpty(items.get(position).getLogin_name()) + "（" + StringUtils2.nullToEmpty(items.get(position).getInvitation_code()) + ")");
        holder.timeText.setText("创建时间: " + StringUtils2.nullToEmpty(items.get(position).getCreate_time()));
        holder.phoneText.setText(StringUtils2.nullToEmpty(items.get(position).getMobile()));

        // Roles "0" to "3" map to the four member levels. Any other value (or none) leaves
        // levelText unchanged.
        String level = StringUtils2.nullToEmpty(items.get(position).getRole());
        if (level.equals("0")) {
            holder.levelText.setText("普通会员");
        } else if (level.equals("1")) {
            holder.levelText.setText("银卡会员");
        } else if (level.equals("2")) {
            holder.levelText.setText("金卡会员");
        } else if (level.equals("3")) {
            holder.levelText.setText("钻石会员");
        }


    }

    @Override
    public int getAdapterItemCount() {
        // Returns 0 until setItems supplies a list.
        return items == null ? 0 : items.size();
    }


    /**
     * Looks up the four text views once per holder, so binding only has to set text.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView nameText;
        TextView phoneText;
        TextView timeText;
        TextView levelText;

        ItemViewHolder(View itemView, int viewType, boolean isItem) {
            super(itemView);
            rootView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.tvName);
            phoneText = (TextView) itemView.findViewById(R.id.tvTele);
            timeText = (TextView) itemView.findViewById(R.id.tvTime);
            levelText = (TextView) itemView.findViewById(R.id.tvCard);
        }
    }




    public void setItemOnclickListener(OnItemClickListener itemClickListener) {
        // Only stores the listener.
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Callbacks receive the clicked view, a list of GoodDetailBean spec entries and the row
         * position.
         */
        void onItemClick(View v, List<GoodDetailBean.DataBean.ListBean.GoodsSpecBean> goodsSpecBean, int position);
    }
}
