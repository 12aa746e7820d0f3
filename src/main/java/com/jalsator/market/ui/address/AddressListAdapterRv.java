/*
 * Binds a list of address beans into RecyclerView rows built from one cell layout, and reports
 * row, edit, delete and set-default taps to one registered listener. Data enters through
 * setAddresses, which stores the caller's list by reference, so removeAddress edits that same
 * list. The base adapter's three hooks forward to wrapViewHolder, inflateViewHolder and
 * bindViewHolder. Each callback passes the live list, the holder's position at tap time and one of
 * the ACTION codes, and the listener decides what to do.
 */
package com.jalsator.market.ui.address;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.jalsator.market.R;
import com.jalsator.market.bean.AddressListBean;

import java.util.List;

public class AddressListAdapterRv extends BaseRecyclerAdapter {

    private Context context;
    /**
     * Null until setAddresses is called. The item count treats null as an empty list, but
     * removeAddress and bindViewHolder need it set.
     */
    private List<AddressListBean.DataBean.ListBean> addresses;
    private int defaultViewType = 0;

    private OnAddressItemClickListener itemClickListener;

    /**
     * Action codes passed as the last argument of onItemAction. They are instance fields, so a
     * listener compares them against this adapter instance's values.
     */
    public int ACTION_DELETE = 10;
    public int ACTION_EDIT = 11;
    public int ACTION_ITEM = 12;
    public int ACTION_SET_DEFAULT = 13;

    public AddressListAdapterRv(Context context) {
        this.context = context;
    }

    /**
     * Removes by index from the stored list and redraws every row. pos must lie within 0..size-1,
     * and the list must support removal.
     */
    public void removeAddress(int pos){
        this.addresses.remove(pos);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole data set; passing null shows no rows.
     */
    public void setAddresses(List<AddressListBean.DataBean.ListBean> addresses){
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    public void setItemOnclickListener(OnAddressItemClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    public int getAdapterItemCount() {
        return this.addresses == null ? 0 : this.addresses.size();
    }

    // Base adapter hooks, delegating to the typed implementations below
    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return wrapViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return inflateViewHolder(parent, viewType, isItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindViewHolder((ViewHolder) holder, position, isItem);
    }

    /**
     * Wraps an existing view with viewType 0 and isItem false. The holder ignores both, so it
     * binds the same cell views as an inflated row.
     */
    public ViewHolder wrapViewHolder(View itemView) {
        return new ViewHolder(itemView, defaultViewType, false);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself; the
        // parent still supplies layout parameters.
        View view = LayoutInflater.from(this.context).inflate(R.layout.page_address_list_cell, parent, false);
        return new ViewHolder(view, viewType, true);
    }

    public void bindViewHolder(final ViewHolder holder, int position, boolean isItem) {
        // position indexes the stored list directly. The cast in onBindViewHolder requires holders
        // created by this adapter.
        final AddressListBean.DataBean.ListBean address = this.addresses.get(position);
        holder.nameText.setText(address.getReceipt_man());
        holder.telText.setText(address.getReceipt_tel());
        // Joins the four address parts with single spaces: province A, city B, district C and
        // street D give "A B C D".
        holder.detailText.setText(address.getProvince_name()+" "+address.getCity_name()+" "+address.getDistrict_name()+" "+address.getReceipt_addr());
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(itemClickListener!=null){
                    // getAdapterPosition is read at tap time instead of capturing position, so
                    // after removals the listener gets the row's current index.
                    itemClickListener.onItemAction(holder.itemLayout, addresses, holder.getAdapterPosition(), ACTION_ITEM);
                }
            }
        });
        holder.editLayout.setOnClickListener(v-> {
                if(itemClickListener!=null){
                    itemClickListener.onItemAction(holder.editLayout, addresses, holder.getAdapterPosition(), ACTION_EDIT);
                }
        });
        holder.deleteLayout.setOnClickListener(v->{
                if(itemClickListener!=null){
                    itemClickListener.onItemAction(holder.deleteLayout, addresses, holder.getAdapterPosition(), ACTION_DELETE);
                }
        });
        holder.defaultCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a tap that leaves the box checked is reported; a tap that unchecks it sends
                // nothing.
                if(holder.defaultCheck.isChecked() && itemClickListener!=null){
                    itemClickListener.onItemAction(holder.defaultCheck, addresses, holder.getAdapterPosition(), ACTION_SET_DEFAULT);
                }
            }
        });
        // Both branches set text, colour, checked and enabled because holders are recycled and
        // would otherwise keep a previous row's state. State "1" marks the default address, whose
        // box is shown checked and disabled so it can't be tapped again.
        if(address.getState().equals("1")){
            holder.defaultCheck.setText("已设默认");
            holder.defaultCheck.setTextColor(context.getResources().getColor(R.color.textGreen));
            holder.defaultCheck.setChecked(true);
            holder.defaultCheck.setEnabled(false);
        }else {
            holder.defaultCheck.setTextColor(context.getResources().getColor(R.color.textGray));
            holder.defaultCheck.setText("设为默认");
            holder.defaultCheck.setChecked(false);
            holder.defaultCheck.setEnabled(true);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView telText;
        TextView detailText;
        CheckBox defaultCheck;

        RelativeLayout editLayout;
        RelativeLayout deleteLayout;

        View itemLayout;

        /**
         * viewType and isItem are not read. Every holder binds the same cell views.
         */
        ViewHolder(View itemView, int viewType, boolean isItem){
            super(itemView);
            itemLayout = itemView;
            nameText = itemView.findViewById(R.id.tv_addressListName);
            telText = itemView.findViewById(R.id.tv_addressListTele);
            detailText = itemView.findViewById(R.id.tv_addressListDetail);
            defaultCheck = itemView.findViewById(R.id.ck_addressList1);
            editLayout = itemView.findViewById(R.id.rl_addressListEdit);
            deleteLayout = itemView.findViewById(R.id.rl_addressListDelete);
        }
    }

    /**
     * position may be RecyclerView.NO_POSITION if the row left the adapter before the tap was
     * handled.
     */
    public interface OnAddressItemClickListener{
        void onItemAction(View view, List<AddressListBean.DataBean.ListBean> addresses, int position, int action);
    }
}
