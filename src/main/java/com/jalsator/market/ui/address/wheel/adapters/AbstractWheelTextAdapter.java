package com.jalsator.market.ui.address.wheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Items of a WheelView as text rows, made from an item layout whose root is a TextView.
 */
public abstract class AbstractWheelTextAdapter {

    private Context context;
    private int itemResource;

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this.context = context;
        this.itemResource = itemResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * The row of the item at index; a blank row for an index outside the items.
     */
    public TextView getItem(int index, ViewGroup parent) {
        TextView view = (TextView) LayoutInflater.from(context).inflate(itemResource, parent, false);
        view.setText(index >= 0 && index < getItemsCount() ? getItemText(index) : "");
        return view;
    }
}
