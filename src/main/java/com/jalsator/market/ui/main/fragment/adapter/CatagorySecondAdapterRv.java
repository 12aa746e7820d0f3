/*
 * Lists second-level categories as bordered text chips in a refreshable list. setCategories swaps
 * in the list and refreshes. bindCategory writes each name, styles the chip from its select flag
 * and wires a click that hands the whole list and the bound position to the registered listener.
 * The adapter never changes the select flag itself, so a new selection shows only after the caller
 * updates the beans and refreshes.
 */
package com.jalsator.market.ui.main.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.jalsator.market.R;
import com.jalsator.market.bean.CategoryBean;

import java.util.List;

public class CatagorySecondAdapterRv extends BaseRecyclerAdapter {
    private Context context;
    private CatagorySecondItemClickListener itemClickListener;

    public interface CatagorySecondItemClickListener {
        void onItemClick(View view, List<CategoryBean.DataBean.ListBean.SonClassBean> categories, int position);

    }

    private List<CategoryBean.DataBean.ListBean.SonClassBean> categories;

    /**
     * The context is used both to inflate rows and to read colors, so it must not be null.
     */
    public CatagorySecondAdapterRv(Context context) {
        this.context = context;
    }

    public void setCategories(List<CategoryBean.DataBean.ListBean.SonClassBean> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        return wrapViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return inflateViewHolder(parent, viewType,  isItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder commonHolder, int itemPosition, boolean isItem) {
        bindCategory((CategoryViewHolder) commonHolder, itemPosition, isItem);
    }

    /**
     * A prebuilt view is wrapped with view type 0. The holder uses neither the view type nor the
     * flag.
     */
    public CategoryViewHolder wrapViewHolder(View itemView) {
        return new CategoryViewHolder(itemView, 0, false);
    }




    public CategoryViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.cell_list_catagory_second, parent, false);
        return new CategoryViewHolder(view, viewType, false);
    }

    public void bindCategory(CategoryViewHolder holder, final int position, boolean isItem) {
        // The position indexes categories directly, with no offset.
        holder.nameText.setText(categories.get(position).getCategory_name());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The null check runs at click time, so a listener set after binding still
                // receives clicks.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.itemView, categories, position);
                }
            }
        });
        // Both branches set the background and the text color, so a recycled chip never keeps the
        // style of the row it showed before. A selected row gets the green border and textGreenV2,
        // and an unselected one gets the gray border and textGray.
        if (categories.get(position).isSelect()) {
            holder.nameText.setBackgroundResource(R.drawable.custom_border_corner_green);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.textGreenV2));
        } else {
            holder.nameText.setBackgroundResource(R.drawable.custom_border_corner_gray5);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.textGray));
        }
    }

    @Override
    public int getAdapterItemCount() {
        return categories == null ? 0 : categories.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        View itemView;

        CategoryViewHolder(View itemView, int viewType, boolean isItem) {
            super(itemView);
            this.itemView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.tvName);

        }
    }

    public void setItemOnclickListener(CatagorySecondItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
