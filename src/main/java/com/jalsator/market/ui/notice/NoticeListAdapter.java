/*
 * ListView adapter for notices. Each row shows the notice's create time in two text views and its
 * content as the title, with the dot and divider blue for the first row and gray for all others.
 * Rows are recycled with the holder pattern: a new row is inflated and its views found once, the
 * holder is stored as the view's tag, and reused rows read it back. setItems replaces the list and
 * triggers a redraw.
 */
package com.jalsator.market.ui.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsator.market.R;
import com.jalsator.market.bean.NoticeBean;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Starts empty so getCount works before data arrives. setItems must not be given null, because
     * getCount calls size() on this list.
     */
    List<NoticeBean.DataBean.ListBean> items = new ArrayList<>();

    public NoticeListAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<NoticeBean.DataBean.ListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position number itself, not the notice; the notice has to be read from
        // items.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NoticeItemHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item, null);
            holder = new NoticeItemHolder();
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.dotView = (ImageView) convertView.findViewById(R.id.image);
            holder.dividerView = convertView.findViewById(R.id.view_2);
            holder.secondTimeView = (TextView)convertView.findViewById(R.id.tvTime2);

            convertView.setTag(holder);
        } else {
            // A recycled row already holds its views in the tag, so no lookup by id is repeated.
            holder = (NoticeItemHolder) convertView.getTag();
        }
        holder.timeView.setText(items.get(position).getCreate_time());
        holder.secondTimeView.setText(items.get(position).getCreate_time());
        holder.titleView.setText(items.get(position).getContent());

        // the first (latest) notice is highlighted in blue, the rest in gray
        if (position == 0) {
            holder.dotView.setImageResource(R.drawable.bule_dot);
            holder.dividerView.setBackgroundColor(context.getResources().getColor(R.color.textBlue));
        } else {
            holder.dotView.setImageResource(R.drawable.gray_dot);
            holder.dividerView.setBackgroundColor(context.getResources().getColor(R.color.textGray));
        }


        return convertView;
    }

    static class NoticeItemHolder {
        public TextView timeView;
        public TextView titleView;
        public TextView secondTimeView;
        public ImageView dotView;
        public View dividerView;

    }


}
