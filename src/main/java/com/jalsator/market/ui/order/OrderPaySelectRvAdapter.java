/*
 * Fills a payment-method picker list. setPayList hands in the beans; onCreateViewHolder goes
 * through inflateHolder to build one PayViewHolder per row from a single layout; onBindViewHolder
 * goes through bindHolder. bindHolder picks the icon and balance line from the bean's id string,
 * sets the name and copies the bean's checkbox flag. A checkbox tap is passed to the
 * PayItemClickListener with the whole list and the row's current position, and the adapter itself
 * never changes which bean is checked. getSpanSizeLookup supplies span sizes for a
 * GridLayoutManager.
 */
package com.jalsator.market.ui.order;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.PayListBean;
import com.jalsator.market.common.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：订单支付选中的适配器
 */

public class OrderPaySelectRvAdapter extends BaseRecyclerAdapter {


    private Context context;

    /**
     * Read at bind time only, so a listener set after rows are bound reaches them only once they
     * are bound again, for example after setPayList calls notifyDataSetChanged().
     */
    private OrderPaySelectRvAdapter.PayItemClickListener onItemClickListener;
    //选中的index
    private int selectedIndex = 0;


    /**
     * Starts empty so the adapter shows zero rows before setPayList is called.
     */
    private List<PayListBean.DataBean.ListBean> payList = new ArrayList<>();
    /**
     * A single instance, handed out by getSpanSizeLookup() to the caller's GridLayoutManager.
     */
    private final PaySpanSizeLookup spanSizeLookup = new PaySpanSizeLookup();


    public OrderPaySelectRvAdapter(Context context) {
        this.context = context;
    }

    public void setItemOnclickListener(OrderPaySelectRvAdapter.PayItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row. A null list gives zero
     * rows through getAdapterItemCount().
     */
    public void setPayList(List<PayListBean.DataBean.ListBean> payList) {
        this.payList = payList;
        this.notifyDataSetChanged();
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
        OrderPaySelectRvAdapter.PayViewHolder holder = (OrderPaySelectRvAdapter.PayViewHolder) viewHolder;
        bindHolder(holder, realPosition, isItem);
    }

    public OrderPaySelectRvAdapter.PayViewHolder inflateHolder(ViewGroup parent, int viewType,
                                                               boolean isItem) {
        // viewType is ignored, so every row uses the same cell layout. The parent supplies layout
        // params, while attachToRoot false leaves adding the view to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.cell_order_pay_select, parent, false);
        return new OrderPaySelectRvAdapter.PayViewHolder(view, viewType, false);
    }

    public OrderPaySelectRvAdapter.PayViewHolder createHolder(View view) {
        return null;
    }


    public void bindHolder(OrderPaySelectRvAdapter.PayViewHolder payViewHolder, int realPosition,
                           boolean isItem) {
        // realPosition indexes payList directly, so it must lie below getAdapterItemCount().
        PayListBean.DataBean.ListBean listBean = payList.get(realPosition);
        // Ids are compared as strings, and a null id throws here because equals is called on it.
        // An id outside 1 to 7 leaves the icon and balance line as the recycled view last showed
        // them.
        if (listBean.getId().equals("1")) {
            payViewHolder.residualText.setVisibility(View.GONE);
            payViewHolder.icon.setImageResource(R.drawable.order_alipay_icon);
        } else if (listBean.getId().equals("2")) {
            payViewHolder.residualText.setVisibility(View.GONE);
            payViewHolder.icon.setImageResource(R.drawable.order_wechat_icon);
        } else if (listBean.getId().equals("7")) {
            payViewHolder.residualText.setVisibility(View.GONE);
            payViewHolder.icon.setImageResource(R.drawable.order_melrafen_icon);
        } else if (listBean.getId().equals("3")) {
            // Ids 3, 4 and 5 show a stored amount. For example, money 12.50 reads "余额： ", then the
            // sign from StringUtils2.currencySymbol(), then 12.50.
            payViewHolder.residualText.setVisibility(View.VISIBLE);
            payViewHolder.residualText.setText("余额： " + StringUtils2.currencySymbol()+listBean.getMoney());
            payViewHolder.icon.setImageResource(R.drawable.order_residual_icon);

        } else if (listBean.getId().equals("4")) {
            payViewHolder.residualText.setVisibility(View.VISIBLE);
            payViewHolder.residualText.setText("余额： " + StringUtils2.currencySymbol()+listBean.getMoney());
            payViewHolder.icon.setImageResource(R.drawable.order_safe_food_stamp_icon);
        } else if (listBean.getId().equals("5")) {
            payViewHolder.residualText.setVisibility(View.VISIBLE);
            payViewHolder.residualText.setText("余额： " + StringUtils2.currencySymbol()+listBean.getMoney());
            payViewHolder.icon.setImageResource(R.drawable.order_integral_icon);
        } else if (listBean.getId().equals("6")) {
            payViewHolder.residualText.setVisibility(View.GONE);
            payViewHolder.icon.setImageResource(R.drawable.order_pay_for_another_icon);
        }
        // Every row gets its name from the bean's currency unit name first.
        payViewHolder.nameText.setText(StringUtils2.nullToEmpty(listBean.getCurrency_unit_name()));
        // This goes by position, not id: the seventh row (index 6) always shows the fixed label,
        // whatever its id.
        if (realPosition == 6) {
            payViewHolder.nameText.setText(StringUtils2.nullToEmpty("融宝支付"));
        }
        if (onItemClickListener != null) {
            // The handler is replaced on every bind, so a recycled holder never keeps the previous
            // row's handler. It reports getAdapterPosition() at tap time and action 0.
            payViewHolder.checkBox.setOnClickListener(view ->
                    onItemClickListener.onItemClick(payViewHolder.itemView, payList,
                            payViewHolder.getAdapterPosition(), 0));
        }
        // The box takes its state from the bean on each bind. A tap toggles the box on screen
        // only, so if the listener does not update the bean, the next rebind shows the old state
        // again.
        payViewHolder.checkBox.setChecked(listBean.isCheckBoxSelected());
    }


    @Override
    public int getAdapterItemCount() {
        return payList == null ? 0 : payList.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Child views are looked up once per inflated row and reused on every bind of that holder.
     */
    class PayViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView icon;
        TextView nameText;
        TextView residualText;
        CheckBox checkBox;


        public PayViewHolder(View itemView, int viewType, boolean isItem) {
            super(itemView);
            this.itemView = itemView;
            icon = itemView.findViewById(R.id.ivPayIcon);
            nameText = itemView.findViewById(R.id.tvPayName);
            residualText = itemView.findViewById(R.id.tvPayResidual);
            checkBox = itemView.findViewById(R.id.cbPay);
        }
    }

    /**
     * The action argument is always 0 from this adapter.
     */
    public interface PayItemClickListener {
        void onItemClick(View view, List<PayListBean.DataBean.ListBean> payList, int position,
                         int action);
    }


    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    private class PaySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

        @Override
        public int getSpanSize(int position) {
            // every row, header and footer included, takes all 30 spans
            try {
                if (!OrderPaySelectRvAdapter.this.isFooter(position) && !OrderPaySelectRvAdapter.this.isHeader(position)) {
                    return ApiConfig.gridSpanCount;
                }
            } catch (Exception e) {
                // An exception from the header or footer check is printed, and the method still
                // returns the full span count, so layout goes on.
                e.printStackTrace();
            }
            return ApiConfig.gridSpanCount;
        }
    }

}
