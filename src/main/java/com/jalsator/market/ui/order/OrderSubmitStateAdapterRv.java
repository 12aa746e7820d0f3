/*
 * Lists the goods of an existing order as RecyclerView rows, using the same cell layout and
 * BaseRecyclerAdapter wiring as the submit-detail adapter. setData() swaps in the goods list and a
 * shared safety-food label and redraws all rows. bindViewHolder() fills each row from the goods
 * entry at its position, showing the spec name and default image. A row tap sends the listener the
 * whole current goods list with the row's position rather than a single entry.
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
import com.jalsator.market.bean.OrderStateDetailBean;
import com.jalsator.market.common.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单提交详情页面的提交的商品子项的adapterRv
 */

public class OrderSubmitStateAdapterRv extends BaseRecyclerAdapter {
    /**
     * Replaced wholesale by setData() and may become null there; getAdapterItemCount() treats null as an empty list.
     */
    List<OrderStateDetailBean.DataBean.ListBean.GoodsInfoBean> stateGoodsList = new ArrayList<>();
    /**
     * Type given to holders built by createHeaderViewHolder(); item holders receive the caller's
     * type.
     */
    private int viewType = 0;
    private Context context;
    private OnStateGoodsClickListener listener;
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
        // Every holder is a GoodsViewHolder, since both factory methods create that class, so the
        // cast succeeds.
        bindViewHolder((GoodsViewHolder) holder, position, isItem);
    }

    public OrderSubmitStateAdapterRv(Context context) {
        this.context = context;
    }

    /**
     * The list is kept as passed in and the whole list is redrawn. safetyFoodText must not be
     * null, since binding calls nullToEmpty and equals on it.
     */
    public void setData(List<OrderStateDetailBean.DataBean.ListBean.GoodsInfoBean> stateGoodsList,String safetyFoodText) {
        this.stateGoodsList = stateGoodsList;
        this.safetyFoodText = safetyFoodText;
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        // A null list from setData() counts as zero rows, so nothing is bound.
        return stateGoodsList == null ? 0 : stateGoodsList.size();
    }

    public GoodsViewHolder createHeaderViewHolder(View view) {
        return new GoodsViewHolder(view, viewType, false);
    }

    public void setItemOnclickListener(OnStateGoodsClickListener listener) {
        this.listener = listener;
    }

    public GoodsViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still applies its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.cell_list_good_order, parent, false);
        return new GoodsViewHolder(view, viewType, true);
    }

    public void bindViewHolder(GoodsViewHolder holder, int position, boolean isItem) {
        OrderStateDetailBean.DataBean.ListBean.GoodsInfoBean stateGoodsInfoBean = stateGoodsList.get(position);
        holder.nameText.setText(StringUtils2.nullToEmpty(stateGoodsInfoBean.getGoods_name()));
        // Unlike the submit-detail rows, the second line shows the spec name here.
        holder.detailText.setText(StringUtils2.nullToEmpty(stateGoodsInfoBean.getSpec_name()));
        holder.countText.setText("X" + StringUtils2.nullToEmpty(stateGoodsInfoBean.getQuantity()+""));
        holder.priceText.setText(StringUtils2.currencySymbol()+StringUtils2.nullToEmpty(stateGoodsInfoBean.getPrice()));
        // The normalized label is written back to the field, so the check below and later binds
        // all use it.
        safetyFoodText = StringUtils2.nullToEmpty(safetyFoodText);
        // A label such as "Fresh" is padded to "  Fresh  "; an empty label stays empty so no blank
        // padding is shown.
        holder.safetyFoodText.setText(safetyFoodText.equals("")? StringUtils2.nullToEmpty(safetyFoodText): "  "+StringUtils2.nullToEmpty(safetyFoodText)+"  ");
        Glide.with(context).load(stateGoodsInfoBean.getDefault_img()).error(R.drawable.icon_no_data).dontAnimate().into(holder.goodsImage);
        // The list passed on is the field as it is at tap time, so after setData() the listener
        // gets the new list together with the position from the last bind; listener is also read
        // at tap time.
        holder.container.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(holder.container, stateGoodsList, position, 0);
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

        GoodsViewHolder(View itemView, int type, boolean isItem) {
            super(itemView);
            rootView = itemView;
            // Each row gets the ripple background; the inner class reaches context through the
            // enclosing adapter, which is why it is not static.
            itemView.setBackground(context.getResources().getDrawable(R.drawable.custom_default_ripple_white_bg));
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
    public interface OnStateGoodsClickListener {
        /**
         * Receivers index the list with position to find the tapped goods; type is always 0 from
         * this adapter.
         */
        void onItemClick(View v, List<OrderStateDetailBean.DataBean.ListBean.GoodsInfoBean> stateGoodsList, int position, int type);
    }

}
