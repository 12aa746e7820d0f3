/*
 * Lists a product's specs as tappable labels in a pop-up and highlights each spec whose own
 * isSelected flag is true. setSpecs replaces the list and redraws. Selection state lives in the
 * spec beans, not in this adapter, so a caller who changes the flags must trigger a redraw to see
 * the new highlighting. A tap only forwards the list and position to the optional
 * PopUpItemClickListener; the adapter never changes selection itself.
 */
package com.jalsator.market.ui.goodDetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.jalsator.market.R;
import com.jalsator.market.bean.GoodDetailBean;

import java.util.List;

public class GoodDetailSpecPopUpAdapterRv extends BaseRecyclerAdapter {
    private Context context;
    private List<GoodDetailBean.DataBean.ListBean.GoodsSpecBean> specs;
    private PopUpItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return wrapViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean hasHeaderAndFooter) {
        return inflateViewHolder(parent, viewType, hasHeaderAndFooter);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean hasHeaderAndFooter) {
        bindItem((PopUpViewHolder) holder, position, hasHeaderAndFooter);
    }

    public GoodDetailSpecPopUpAdapterRv(Context context) {
        this.context = context;
    }

    /**
     * Holds the caller's list rather than a copy, so flags changed on its beans show after the
     * next redraw.
     */
    public void setSpecs(List<GoodDetailBean.DataBean.ListBean.GoodsSpecBean> specs) {
        this.specs = specs;
        notifyDataSetChanged();
    }

    public PopUpViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean hasHeaderAndFooter) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_cell_good_detail_spec_popup, parent, false);
        return new PopUpViewHolder(view, viewType, false);
    }

    public PopUpViewHolder wrapViewHolder(View view) {
        return new PopUpViewHolder(view, 0, false);
    }

    public void bindItem(final PopUpViewHolder holder, final int position, boolean hasHeaderAndFooter) {
        // The bean is fetched once and used for the label and the highlight. The list must be
        // non-null here, which getAdapterItemCount ensures by reporting zero rows otherwise.
        GoodDetailBean.DataBean.ListBean.GoodsSpecBean specBean = specs.get(position);
        holder.nameText.setText(specBean.getSpec_name());
        // The listener is replaced on every bind, so a recycled holder reports its current
        // position.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null)
                    itemClickListener.onItemClick(holder.rootView, specs, position);
            }
        });

        // Both branches set the text colour and background. Holders are recycled, so a row last
        // drawn as selected would stay green if only the selected case set styles.
        if (specBean.isSelected()){
            holder.nameText.setTextColor(context.getResources().getColor(R.color.white));
            holder.nameText.setBackgroundResource(R.drawable.custom_bg_corner_green5dp);
        }else{
            holder.nameText.setTextColor(context.getResources().getColor(R.color.textBlack));
            holder.nameText.setBackgroundResource(R.drawable.custom_bg_corner_orange_gray_pop);
        }

    }

    @Override
    public int getAdapterItemCount() {
        // A list that was never set counts as empty.
        return specs == null ? 0 : specs.size();
    }

    class PopUpViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView nameText;

        /**
         * viewType and hasHeaderAndFooter are accepted but unused; the holder only caches the root
         * and its one label.
         */
        PopUpViewHolder(View itemView, int viewType, boolean hasHeaderAndFooter) {
            super(itemView);
            rootView = itemView;
            nameText = itemView.findViewById(R.id.tvPopName);
        }
    }
    public void setItemOnclickListener(PopUpItemClickListener listener){
        itemClickListener = listener;
    }

    public interface PopUpItemClickListener {
        void onItemClick(View v, List<GoodDetailBean.DataBean.ListBean.GoodsSpecBean> specs, int position);
    }
}
