/*
 * Renders a mixed home feed in a grid where each HomeBaseBean's own view type chooses the row's
 * layout, the views its holder looks up and what bindItem fills. updateItems replaces the bean
 * list. SpanSizeProvider, exposed through getSpanSizeLookup, lets each bean decide how many grid
 * columns its row spans. Binding also shows or hides an outside header container depending on the
 * bound position. Clicks go to one listener together with the whole list.
 */
package com.jalsator.market.ui.main.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.orhanobut.logger.Logger;
import com.bumptech.glide.Glide;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.bean.HomeBaseBean;
import com.jalsator.market.common.utils.CurrencyUtils;
import com.jalsator.market.common.utils.StringUtils2;

import java.util.List;

public class HomeChildAdapter extends BaseRecyclerAdapter {
    private List<HomeBaseBean> items;
    private Context context;
    /**
     * Holds the view type of the most recent inflateViewHolder call, and wrapViewHolder reuses it.
     * A prebuilt view therefore gets the lookups of whatever type was inflated last, and before
     * any inflation that type is 0.
     */
    private int currentViewType = 0;
    /**
     * Created once per adapter. It reads items on each call, so it follows list swaps made by
     * updateItems without being rebuilt.
     */
    private final SpanSizeProvider spanSizeLookup = new SpanSizeProvider();
    private HomeChildItemClickListener itemClickListener;
    /**
     * Not owned by this adapter: bindItem shows or hides it each time a row is bound.
     */
    private FrameLayout headerContainer;


    public interface HomeChildItemClickListener {
        void onItemClick(View view, List<HomeBaseBean> datas, int position);
    }


    public HomeChildAdapter(Context context, List<HomeBaseBean> items, FrameLayout headerContainer) {
        this.context = context;
        this.items = items;
        this.headerContainer = headerContainer;
    }


    public void updateItems(List<HomeBaseBean> items) {
        this.items = items;
        // Any exception from the refresh is printed and swallowed, and the new list stays assigned
        // either way.
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void setItemOnclickListener(HomeChildItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }




    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return wrapViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return inflateViewHolder(parent, viewType, isItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder commonHolder, int itemPosition, boolean isItem) {
        bindItem((ItemViewHolder) commonHolder, itemPosition, isItem);
    }

    /**
     * Must be set on the GridLayoutManager for the per-row span sizes to apply.
     */
    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }


    public ItemViewHolder wrapViewHolder(View itemView) {
        return new ItemViewHolder(itemView, currentViewType, false);
    }

    public ItemViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        Logger.d("----------viewType    " + viewType + "    ---  viewType  " + viewType);
        // Recorded before inflation so that a later getViewHolder call builds its holder with this
        // type.
        currentViewType = viewType;

        // view types: -4 section header, -7/-8 picture rows, -9 sale/price bar, others goods cells
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View itemView = null;
        if (viewType == -4) {
            itemView = layoutInflater
                    .inflate(R.layout.rv_item_home_type_header, parent, false);
        } else if (viewType == -7) {
            itemView = layoutInflater
                    .inflate(R.layout.rv_item_pic1, parent, false);
        } else if (viewType == -8) {
            itemView = layoutInflater
                    .inflate(R.layout.rv_item_pic2, parent, false);
        } else if (viewType == -9) {
            itemView = layoutInflater
                    .inflate(R.layout.rv_sale_and_price, parent, false);
        } else {
            // Type -3, the goods cell, lands here along with every other unlisted type. Only -3
            // then gets its views looked up by ItemViewHolder.
            itemView = layoutInflater
                    .inflate(R.layout.rv_item_home_goods_list_v2, parent, false);
        }


        return new ItemViewHolder(itemView, viewType, true);
    }

    public void bindItem(ItemViewHolder holder, final int position, boolean isItem) {
        // The container follows the most recently bound position, not the first visible one.
        // Binding row 12 shows it, and binding row 3 while scrolling back up hides it.
        headerContainer.setVisibility(position>=10 ? View.VISIBLE : View.GONE);
        HomeBaseBean bean = items.get(position);

        if (bean.getViewType() == -3) {
            // goods image, falling back to the no-data drawable
            if (bean.getImg_url() != null && !bean.getImg_url().isEmpty()) {

                String imageString = bean.getImg_url();
                Glide.with(context)
                        .load(imageString)
                        .placeholder(R.drawable.icon_no_data)
                        .error(R.drawable.icon_no_data)
                        .dontAnimate()
                        .into(holder.goodsImage);
            } else {
                Glide.with(context)
                        .load(Integer.valueOf(R.drawable.icon_no_data))
                        .dontAnimate()
                        .into(holder.goodsImage);
            }

            holder.goodsName.setText(bean.getName() != null ? bean.getName() : "");

            // The price is shown as the currency symbol followed by the formatted price. The
            // points line is the formatted PV followed by a points suffix.
            holder.goodsPrice.setText(StringUtils2.currencySymbol() + StringUtils2.formatPrice(bean.getPrice()));
            holder.pointsText.setText(StringUtils2.formatNumber(bean.getPV()) + "积分");
        } else if (bean.getViewType() == -4) {


            holder.headerTitle.setText(bean.getName());
        }

        // The sort bar reports fixed positions instead of its own: 1 for the price tab and 0 for
        // the sale tab. When the view passed is saleText or priceText, the listener has to read
        // the position as a tab index.
        if(bean.getViewType() == -9){
            holder.priceText.setOnClickListener(view -> {
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(holder.priceText,items,1);
                }
            });

            holder.saleText.setOnClickListener(view -> {
                if(itemClickListener!= null){
                    itemClickListener.onItemClick(holder.saleText,items,0);
                }
            });
        }else{
        // The position is read with getAdapterPosition at click time, so the reported index stays
        // current after inserts or moves without a rebind.
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.itemView, items, holder.getAdapterPosition());
            }
        });
        }

    }


    @Override
    public int getAdapterItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Each row's view type is taken from its bean, so the data decides the layout, not the
        // adapter.
        return items.get(position).getViewType();
    }


    /**
     * Only types -3, -4 and -9 look up views. For any other type every field except itemView stays
     * null, so bindItem must not touch them for those rows.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView goodsImage;
        ImageView imageHolder;
        TextView goodsName;
        TextView goodsSale;
        TextView goodsPrice;
        TextView pointsText;

        TextView headerTitle;
        TextView saleText;
        TextView priceText;
        ItemViewHolder(View itemView, int viewType, boolean isItem) {
            super(itemView);
            this.itemView = itemView;
            Logger.d("---- ViewHolder extends RecyclerView.ViewHolder   " + viewType);
            if (viewType == -3) {
                goodsImage = (ImageView) itemView.findViewById(R.id.iv_homeGood);

                goodsName = (TextView) itemView.findViewById(R.id.tv_homeGoodName);
                goodsSale = (TextView) itemView.findViewById(R.id.tv_homeGoodSale);
                goodsPrice = (TextView) itemView.findViewById(R.id.tv_homeGoodPrice);
                pointsText = (TextView) itemView.findViewById(R.id.tvPV);
            }
            if (viewType == -4) {
                headerTitle = (TextView) itemView.findViewById(R.id.tv_title_header);

            }

            if(viewType==-9){
                saleText = (TextView)itemView.findViewById(R.id.tvSale1);
                priceText = (TextView)itemView.findViewById(R.id.tvPrice1);
            }


        }
    }

    private class SpanSizeProvider extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {

            try {

                // Rows for which isFooter(position) or isHeader(position) holds take all gridSpanCount spans. Every other row
                // takes the bean's getSpanCount().
                boolean isTitle = isFooter(position)
                        || isHeader(position);

                return isTitle ? ApiConfig.gridSpanCount : items.get(position).getSpanCount();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception while sizing, such as an index past the end of the list, falls back to
            // the full grid width, the same as the title rows.
            return ApiConfig.gridSpanCount;
        }
    }
}
