/*
 * Shows the goods of an order being submitted as rows in a RecyclerView, built on
 * BaseRecyclerAdapter. The caller hands in the goods list and one shared safety-food label through
 * setData(), which redraws everything, and getAdapterItemCount() decides how many rows are bound.
 * Item rows are inflated from one cell layout and filled in bindViewHolder() by position. A tap on
 * a row's container is passed to the listener set through setItemOnclickListener().
 */
package com.jalsator.market.ui.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.jalsator.market.R;
import com.jalsator.market.bean.OrderSubmitDetailBean;
import com.jalsator.market.common.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单提交详情页面的提交的商品子项的adapterRv
 */

public class OrderSubmitDetailAdapterRv extends BaseRecyclerAdapter {
    /**
     * Replaced wholesale by setData() and may become null there; getAdapterItemCount() treats null as an empty list.
     */
    List<OrderSubmitDetailBean.DataBean.ListBean.GoodsInfoBean> goodsList = new ArrayList<>();
    /**
     * Passed as the type to holders made by createHeaderViewHolder(); item holders take the type
     * from the caller instead.
     */
    private int viewType = 0;
    private Context context;
    private OnGoodsClickListener listener;
    private String safetyFoodText ="";

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return createHeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return createItemViewHolder(parent, viewType, isItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // The cast holds because both factory methods return GoodsViewHolder.
        bindViewHolder((GoodsViewHolder) holder, position, isItem);
    }

    public OrderSubmitDetailAdapterRv(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, not copied, so later changes to it show only after another
     * notify call. safetyFoodText must not be null, since bindViewHolder() calls equals on it.
     */
    public void setData(List<OrderSubmitDetailBean.DataBean.ListBean.GoodsInfoBean> goodsList,String safetyFoodText) {
        this.goodsList = goodsList;
        this.safetyFoodText = safetyFoodText;
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    public GoodsViewHolder createHeaderViewHolder(View view) {
        return new GoodsViewHolder(view, viewType, false);
    }

    public void setItemOnclickListener(OnGoodsClickListener listener) {
        this.listener = listener;
    }

    public GoodsViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving attachment to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.cell_list_good_order, parent, false);
        return new GoodsViewHolder(view, viewType, true);
    }

    public void bindViewHolder(GoodsViewHolder holder, int position, boolean isItem) {
        // position indexes goodsList directly, so it must be below getAdapterItemCount().
        OrderSubmitDetailBean.DataBean.ListBean.GoodsInfoBean goodsInfoBean = goodsList.get(position);
        holder.nameText.setText(StringUtils2.nullToEmpty(goodsInfoBean.getGoods_name()));
        holder.detailText.setText(StringUtils2.nullToEmpty(goodsInfoBean.getGoods_profile()));
        // Adding an empty string turns the quantity into text first; a quantity of 3 shows as
        // "X3".
        holder.countText.setText("X" + StringUtils2.nullToEmpty(goodsInfoBean.getQuantity()+""));
        holder.priceText.setText(StringUtils2.currencySymbol()+StringUtils2.nullToEmpty(goodsInfoBean.getPrice()));
        // Non-empty labels get two spaces on each side, so "Fresh" becomes "  Fresh  "; an empty
        // label is shown as is.
        holder.safetyFoodText.setText(safetyFoodText.equals("")? StringUtils2.nullToEmpty(safetyFoodText): "  "+StringUtils2.nullToEmpty(safetyFoodText)+"  ");
        Glide.with(context).load(goodsInfoBean.getDefault_url()).error(R.drawable.icon_no_data).dontAnimate().into(holder.goodsImage);
        // The listener field is read at tap time, so a listener set after binding still fires; the
        // bean and position are those of this bind, and the type argument is always 0.
        holder.container.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(holder.container, goodsInfoBean, position, 0);
            }
        });
    }

    /**
     * 内部类，自定义item的holder
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {//一级条目
        View rootView;
        ImageView goodsImage;
        TextView nameText;
        TextView detailText;
        TextView priceText;
        TextView countText;
        TextView safetyFoodText;
        LinearLayout container;

        /**
         * Looks up the child views once per holder so binding only sets their contents; the casts
         * need the cell layout to use these widget types for these ids.
         */
        GoodsViewHolder(View itemView, int type, boolean isItem) {
            super(itemView);
            rootView = itemView;
            goodsImage = (ImageView) itemView.findViewById(R.id.iv_Good);
            nameText = (TextView) itemView.findViewById(R.id.tv_goodsName);
            detailText = (TextView) itemView.findViewById(R.id.tv_goodDetail);
            priceText = (TextView) itemView.findViewById(R.id.tv_goodPrice);
            countText = (TextView) itemView.findViewById(R.id.tv_goodCount);
            safetyFoodText = (TextView) itemView.findViewById(R.id.tv_orderSafetyFood);
            container = (LinearLayout) itemView.findViewById(R.id.ll);
        }
    }

    /**
     * 自定义RecyclerView点击事件监听器
     */
    public interface OnGoodsClickListener {
        void onItemClick(View v, OrderSubmitDetailBean.DataBean.ListBean.GoodsInfoBean bean, int position, int type);
    }

}
