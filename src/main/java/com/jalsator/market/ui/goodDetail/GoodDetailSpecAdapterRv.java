/*
 * Shows a product's specifications in a RecyclerView, one row per spec with its name, a quantity
 * line and one image shared by every row. Callers supply data through setSpecs, which replaces the
 * list and image URL and redraws. The base adapter's hooks are routed to inflateViewHolder,
 * wrapViewHolder and bindItem, and each of these builds or fills a SpecViewHolder. A row tap goes
 * to an optional SpecItemClickListener with the whole list and the row index.
 */
package com.jalsator.market.ui.goodDetail;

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
import com.jalsator.market.bean.GoodDetailBean;

import java.util.List;

public class GoodDetailSpecAdapterRv extends BaseRecyclerAdapter {
    private Context context;
    private List<GoodDetailBean.DataBean.ListBean.GoodsSpecBean> specs;
    private SpecItemClickListener itemClickListener;
    /**
     * Every row uses this single URL. It starts empty until setSpecs supplies one.
     */
    private String imageUrl = "";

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
        // The cast holds because both creation paths in this adapter return a SpecViewHolder.
        bindItem((SpecViewHolder) holder, position, hasHeaderAndFooter);
    }

    public GoodDetailSpecAdapterRv(Context context) {
        this.context = context;
    }

    public void setSpecs(List<GoodDetailBean.DataBean.ListBean.GoodsSpecBean> specs, String imageUrl) {
        this.specs = specs;
        this.imageUrl = imageUrl;
        notifyDataSetChanged();
    }

    public SpecViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean hasHeaderAndFooter) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_cell_good_detail_spec, parent, false);
        // Holders built here always get false for hasHeaderAndFooter. The holder also ignores
        // viewType.
        return new SpecViewHolder(view, viewType, false);
    }

    public SpecViewHolder wrapViewHolder(View view) {
        return new SpecViewHolder(view, 0, false);
    }

    public void bindItem(final SpecViewHolder holder, final int position, boolean hasHeaderAndFooter) {
        // position indexes specs directly. A null list never reaches this line, because
        // getAdapterItemCount then reports zero rows.
        holder.nameText.setText(specs.get(position).getSpec_name());
        // The text is the fixed quantity prefix followed by the spec's unit. For example, a unit
        // of "kg" shows as "数量: 1kg".
        holder.detailText.setText("数量: 1" + specs.get(position).getUnit());

        // The same drawable appears while the image loads and if loading fails. dontAnimate makes
        // the image appear without a transition.
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.icon_no_data)
                .error(R.drawable.icon_no_data)
                .dontAnimate()
                .into(holder.iconImage);
        // A fresh listener is set on every bind and replaces the one from the holder's earlier
        // row. The captured position therefore matches the row now shown.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at tap time, so setItemOnclickListener works whether
                // it is called before or after rows are bound.
                if(itemClickListener != null)
                        itemClickListener.onItemClick(holder.rootView, specs, position);
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        // A list that was never set counts as empty.
        return specs == null ? 0 : specs.size();
    }

    class SpecViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView detailText;
        ImageView iconImage;
        TextView nameText;

        SpecViewHolder(View itemView, int viewType, boolean hasHeaderAndFooter) {
            super(itemView);
            rootView = itemView;
            nameText = itemView.findViewById(R.id.tvGoodSpecName);
            detailText = itemView.findViewById(R.id.tvGoodSpecDetail);
            iconImage = itemView.findViewById(R.id.ivGoodSpecName);
        }
    }
    public void setItemOnclickListener(SpecItemClickListener listener){
        itemClickListener = listener;
    }

    public interface SpecItemClickListener{
        void onItemClick(View v, List<GoodDetailBean.DataBean.ListBean.GoodsSpecBean> specs, int position);
    }
}
