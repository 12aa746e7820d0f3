/*
 * Shows an order's contents as one flat list of rows, where each element of goodsList is a goods
 * row, a total row or a spacer, chosen by its own getViewType(). getAdapterItemViewType passes
 * that type to inflateHolder, which picks the layout. bindHolder then fills goods fields or, for a
 * total row, the price summary and two state buttons. The labels, styles and click actions of
 * those buttons depend on the item's order state and payment status. Taps go to the
 * OrderItemClickListener with the list, the row's current adapter position and one of the ACTION_
 * codes.
 */
package com.jalsator.market.ui.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.jalsator.market.R;
import com.jalsator.market.bean.OrderListBean;
import com.jalsator.market.common.utils.CurrencyUtils;
import com.jalsator.market.common.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class OrderRvAdapter extends BaseRecyclerAdapter {

    /**
     * Values passed as the last argument of OrderItemClickListener.onItemClick so the receiver can
     * tell which control was tapped.
     */
    public static int ACTION_GOODS_CLICK = 10;
    public static int ACTION_CANCEL_ORDER = 13;
    public static int ACTION_PAY = 14;
    public static int ACTION_REMIND_SHIP = 15;
    public static int ACTION_CONFIRM_RECEIPT = 16;
    public static int ACTION_ORDER_STATUS = 17;
    public static int ACTION_DELETE_ORDER = 18;
    private Context context;

    /**
     * Each element is a row of any kind, not only a product, and the list starts empty so the
     * count is zero before setGoodsList is called.
     */
    private List<OrderListBean.DataBean.ListBean.GoodsInfoBean> goodsList = new ArrayList<>();
    private OrderItemClickListener onItemClickListener;
    private int viewType = 0;

    public OrderRvAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself and redraws every row. A null list gives zero rows.
     */
    public void setGoodsList(List<OrderListBean.DataBean.ListBean.GoodsInfoBean> goodsList) {
        this.goodsList = goodsList;
        this.notifyDataSetChanged();
    }


    public void setItemOnclickListener(OrderItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return createHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return inflateHolder(parent, viewType, isItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int realPosition, boolean isItem) {
        OrderViewHolder holder = (OrderViewHolder) viewHolder;
        bindHolder(holder, realPosition, isItem);
    }

    public OrderViewHolder inflateHolder(ViewGroup parent, int viewType, boolean isItem) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view;

        // Any type other than TYPE_GOODS or TYPE_TOTAL, TYPE_SPACER included, gets the gray margin
        // layout.
        if (viewType == TYPE_GOODS) {
            view = inflater.inflate(R.layout.cell_list_good_order, parent, false);
        } else if (viewType == TYPE_TOTAL) {
            view = inflater.inflate(R.layout.cell_order_total, parent, false);
        } else {
            view = inflater.inflate(R.layout.margin_gray, parent, false);

        }

        // One holder class serves all three layouts. Ids absent from the inflated layout leave
        // their fields null, for example goodsNameText on a total row.
        return new OrderViewHolder(view, viewType, false);
    }

    public OrderViewHolder createHolder(View view) {
        return new OrderViewHolder(view, viewType, false);
    }

    /**
     * These are the row kinds returned by getAdapterItemViewType(). Each item in goodsList must carry one of them
     * through getViewType().
     */
    public static final int TYPE_GOODS = -10;
    public static final int TYPE_TOTAL = -11;
    /**
     * Spacer rows match no branch in bindHolder, so they only show their layout.
     */
    public static final int TYPE_SPACER = -12;


    /**
     * Holds the fields of all three row layouts. Which of them are non-null depends on the layout
     * the view was inflated from.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {

        View itemView;

        // 商品信息布局内容
        TextView goodsNameText;
        TextView goodDetailText;
        TextView goodPriceText;
        TextView goodCountText;
        ImageView goodImage;
        TextView safetyFoodText;
        // 订单汇总信息布局内容
        TextView totalCountText;
        TextView totalPriceText;
        // 底部状态信息布局
        TextView stateLeftText;
        TextView stateRightText;

        public OrderViewHolder(View itemView, int viewType, boolean isItem) {
            super(itemView);

            this.itemView = itemView;
            goodsNameText = itemView.findViewById(R.id.tv_goodsName);

            goodDetailText = itemView.findViewById(R.id.tv_goodDetail);
            goodPriceText = itemView.findViewById(R.id.tv_goodPrice);
            goodCountText = itemView.findViewById(R.id.tv_goodCount);
            goodImage = itemView.findViewById(R.id.iv_Good);
            safetyFoodText = itemView.findViewById(R.id.tv_orderSafetyFood);
            totalCountText = itemView.findViewById(R.id.tvTotalGoodCount);
            totalPriceText = itemView.findViewById(R.id.tvTotalPrice);
            stateLeftText = itemView.findViewById(R.id.tvStateLeft);
            stateRightText = itemView.findViewById(R.id.tvStateRight);
        }
    }

    public void bindHolder(OrderViewHolder orderViewHolder, int realPosition, boolean isItem) {


        // The type is read from the item again, so it must still match the type the holder was
        // inflated for, because fields from the other layouts are null.
        if (goodsList.get(realPosition).getViewType() == TYPE_GOODS) {
            orderViewHolder.goodsNameText.setText(goodsList.get(realPosition).getGoods_name());
            // Loads the item's image URL into the goods image, shows icon_no_data if loading
            // fails, and skips the fade-in.
            Glide.with(context).load(goodsList.get(realPosition).getDefault_img()).error(R.drawable.icon_no_data).dontAnimate().into(orderViewHolder.goodImage);
            // The listener is checked at tap time, so one set after binding still receives goods
            // clicks.
            orderViewHolder.itemView.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(orderViewHolder.itemView, goodsList,
                            orderViewHolder.getAdapterPosition(), ACTION_GOODS_CLICK);
                }
            });
            // For example, quantity "2" shows as "X2".
            orderViewHolder.goodCountText.setText("X" +
                    StringUtils2.nullToEmpty(goodsList.get(realPosition).getQuantity()));

            orderViewHolder.goodPriceText.setText(StringUtils2.currencySymbol() +
                    StringUtils2.nullToEmpty(goodsList.get(realPosition).getPrice()));
            orderViewHolder.goodDetailText.setText(StringUtils2.nullToEmpty(goodsList.get(realPosition).getSpec_name()));
            orderViewHolder.safetyFoodText.setText(StringUtils2.nullToEmpty(goodsList.get(realPosition).getCategory_type_name()));
        } else if (goodsList.get(realPosition).getViewType() == TYPE_TOTAL) {
            // For example, total 25.00 and freight 5.00 show the currency symbol, 25.00, then the
            // freight of 5.00, also with the symbol, in brackets.
            orderViewHolder.totalPriceText.setText(StringUtils2.currencySymbol() +
                    goodsList.get(realPosition).getTotalPrice() + "(含邮费：" + StringUtils2.currencySymbol() + goodsList.get(realPosition).getFreight() + ")");
            // For example, quantity 3 reads "共3个商品合计:".
            orderViewHolder.totalCountText.setText("共" +
                    goodsList.get(realPosition).getQuantity() + "个商品合计:");

            // The state is read from the item at the position captured at bind time, while the
            // position reported is the current adapter position. Only order state 0 fires
            // ACTION_CANCEL_ORDER, and in other states a tap does nothing.
            orderViewHolder.stateLeftText.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    if (goodsList.get(realPosition).getOrderState() == 0) {
                        onItemClickListener.onItemClick(orderViewHolder.itemView, goodsList,
                                orderViewHolder.getAdapterPosition(), ACTION_CANCEL_ORDER);
                    }
                }
            });
            // State 0 sends ACTION_PAY when unpaid and ACTION_REMIND_SHIP when paid. State 1 sends
            // ACTION_CONFIRM_RECEIPT and state 2 sends ACTION_REMIND_SHIP. State 3 sends
            // ACTION_DELETE_ORDER when unpaid and ACTION_REMIND_SHIP when paid. Any other
            // combination sends nothing.
            orderViewHolder.stateRightText.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    if (goodsList.get(realPosition).getOrderState() == 0) {
                        if (goodsList.get(realPosition).getPayment_status() == 0) {
                            onItemClickListener.onItemClick(orderViewHolder.itemView, goodsList,
                                    orderViewHolder.getAdapterPosition(), ACTION_PAY);
                        } else if (goodsList.get(realPosition).getPayment_status() == 1) {
                            onItemClickListener.onItemClick(orderViewHolder.itemView, goodsList,
                                    orderViewHolder.getAdapterPosition(), ACTION_REMIND_SHIP);
                        }
                    } else if (goodsList.get(realPosition).getOrderState() == 1) {
                        onItemClickListener.onItemClick(orderViewHolder.itemView, goodsList,
                                orderViewHolder.getAdapterPosition(), ACTION_CONFIRM_RECEIPT);
                    } else if (goodsList.get(realPosition).getOrderState() == 2) {
                        onItemClickListener.onItemClick(orderViewHolder.itemView, goodsList,
                                orderViewHolder.getAdapterPosition(), ACTION_REMIND_SHIP);
                    } else if (goodsList.get(realPosition).getOrderState() == 3) {
                        if (goodsList.get(realPosition).getPayment_status() == 0) {
                            onItemClickListener.onItemClick(orderViewHolder.itemView, goodsList,
                                    orderViewHolder.getAdapterPosition(), ACTION_DELETE_ORDER);
                        } else if (goodsList.get(realPosition).getPayment_status() == 1) {
                            onItemClickListener.onItemClick(orderViewHolder.itemView, goodsList,
                                    orderViewHolder.getAdapterPosition(), ACTION_REMIND_SHIP);
                        }
                    }
                }
            });
            // Each branch sets only some button properties, so the rest stay as the recycled view
            // last had them. For example, state 3 with payment 0 never sets stateRightText's
            // visibility or enabled flag, and a state outside 0 to 3 leaves both buttons
            // untouched.
            if (goodsList.get(realPosition).getOrderState() == 0) {
                if (goodsList.get(realPosition).getPayment_status() == 0) {
                    orderViewHolder.stateLeftText.setText("取消订单");
                    orderViewHolder.stateLeftText.setVisibility(View.VISIBLE);
                    orderViewHolder.stateLeftText.setTextColor(context.getResources().getColor(R.color.textGray));
                    orderViewHolder.stateLeftText.setBackground(context.getResources().getDrawable(R.drawable.custom_border_corner_gray15));
                    orderViewHolder.stateLeftText.setEnabled(true);
                    orderViewHolder.stateRightText.setText("立即付款");
                    orderViewHolder.stateRightText.setVisibility(View.VISIBLE);
                    orderViewHolder.stateRightText.setTextColor(context.getResources().getColor(R.color.RedConfirmReceipt));
                    orderViewHolder.stateRightText.setBackground(context.getResources().getDrawable(R.drawable.custom_border_corner_orange));
                } else if (goodsList.get(realPosition).getPayment_status() == 1) {
                    orderViewHolder.stateLeftText.setText("等待发货");
                    orderViewHolder.stateLeftText.setVisibility(View.VISIBLE);
                    orderViewHolder.stateLeftText.setTextColor(context.getResources().getColor(R.color.textGray));
                    orderViewHolder.stateLeftText.setBackground(context.getResources().getDrawable(R.drawable.custom_border_corner_gray15));
                    orderViewHolder.stateLeftText.setVisibility(View.VISIBLE);
                    // Disabled, so this gray button shows a status instead of taking taps.
                    orderViewHolder.stateLeftText.setEnabled(false);
                    orderViewHolder.stateRightText.setText("撤销订单");
                    orderViewHolder.stateRightText.setTextColor(context.getResources().getColor(R.color.RedConfirmReceipt));
                    orderViewHolder.stateRightText.setBackground(context.getResources().getDrawable(R.drawable.custom_border_corner_orange));
                    orderViewHolder.stateRightText.setEnabled(true);
                }
            } else if (goodsList.get(realPosition).getOrderState() == 1) {
                // Only the right button is shown in this state.
                orderViewHolder.stateLeftText.setVisibility(View.GONE);
                orderViewHolder.stateRightText.setText("确认收货");
                orderViewHolder.stateRightText.setTextColor(context.getResources().getColor(R.color.RedConfirmReceipt));
                orderViewHolder.stateRightText.setBackground(context.getResources().getDrawable(R.drawable.custom_border_corner_orange));
                orderViewHolder.stateRightText.setEnabled(true);
            } else if (goodsList.get(realPosition).getOrderState() == 2) {
                orderViewHolder.stateLeftText.setVisibility(View.GONE);
                orderViewHolder.stateRightText.setText("撤销订单");
                orderViewHolder.stateRightText.setTextColor(context.getResources().getColor(R.color.RedConfirmReceipt));
                orderViewHolder.stateRightText.setBackground(context.getResources().getDrawable(R.drawable.custom_border_corner_orange));
                orderViewHolder.stateRightText.setEnabled(true);
            } else if (goodsList.get(realPosition).getOrderState() == 3) {
                if (goodsList.get(realPosition).getPayment_status() == 0) {
                    orderViewHolder.stateLeftText.setVisibility(View.GONE);
                    orderViewHolder.stateRightText.setText("删除订单");
                    orderViewHolder.stateRightText.setTextColor(context.getResources().getColor(R.color.textGray));
                    orderViewHolder.stateRightText.setBackground(context.getResources().getDrawable(R.drawable.custom_border_corner_gray15));
                } else if (goodsList.get(realPosition).getPayment_status() == 1) {
                    // The spaces widen the label inside its bordered background.
                    orderViewHolder.stateLeftText.setText("  已支付  ");
                    orderViewHolder.stateLeftText.setVisibility(View.VISIBLE);
                    orderViewHolder.stateLeftText.setTextColor(context.getResources().getColor(R.color.textGray));
                    orderViewHolder.stateLeftText.setBackground(context.getResources().getDrawable(R.drawable.custom_border_corner_gray15));
                    orderViewHolder.stateLeftText.setVisibility(View.VISIBLE);
                    orderViewHolder.stateLeftText.setEnabled(false);
                    orderViewHolder.stateLeftText.setVisibility(View.VISIBLE);
                    orderViewHolder.stateRightText.setText("撤销订单");
                    orderViewHolder.stateRightText.setTextColor(context.getResources().getColor(R.color.RedConfirmReceipt));
                    orderViewHolder.stateRightText.setBackground(context.getResources().getDrawable(R.drawable.custom_border_corner_orange));
                }
            }
        }

    }


    @Override
    public int getAdapterItemCount() {
        // A null list gives zero rows, so getAdapterItemViewType() and bindHolder are never reached with it.
        return goodsList == null ? 0 : goodsList.size();
    }


    /**
     * The full list and a position are passed so the receiver looks up the row itself. action is
     * one of the ACTION_ codes.
     */
    public interface OrderItemClickListener {
        void onItemClick(View view, List<OrderListBean.DataBean.ListBean.GoodsInfoBean> goodsBean, int position, int action);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // A value other than a TYPE_ constant falls to the spacer layout in inflateHolder and is
        // not filled by bindHolder.
        return goodsList.get(position).getViewType();
    }
}
