/*
 * Shows one water-course result as a list: position 0 is a header with the total, the balance and
 * a start/end date filter, and each later position is a trade row. Rows are read from
 * data.getList() at the same index as their position. The view type is the position itself, so
 * inflateHolder picks the header layout only for 0. Picked dates are kept in two ways. They are
 * stored as yyyyMMdd ints for the order check, and as timestamp hints on the header's date views.
 * The query listener receives those views.
 */
package com.jalsator.market.ui.waterCourse;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.jalsator.market.R;
import com.jalsator.market.bean.WaterCourseBean;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.common.utils.ToastUtils;

import java.util.Calendar;

public class WaterCourseRvAdapter extends BaseRecyclerAdapter {

    private WaterCourseBean.DataBean data;
    private Context context;
    private WaterCourseRvAdapter.WaterCourseItemClickListener itemClickListener;
    /**
     * Last view type passed to inflateHolder; wrapHolder reuses it because it receives no type of
     * its own.
     */
    private int viewType = 0;
    /**
     * Picked start date as a yyyyMMdd int, 0 until a date is chosen; compared with endDate before
     * a query is allowed.
     */
    private int startDate = 0;
    private int endDate = 0;

    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return wrapHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return inflateHolder(parent, viewType, isItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindItem((WaterCourseViewHolder) holder, position, isItem);
    }

    public WaterCourseRvAdapter(Context context) {
        this.context = context;
    }

    public void setData(WaterCourseBean.DataBean data) {
        this.data = data;
        notifyDataSetChanged();
    }


    public void setItemOnclickListener(WaterCourseRvAdapter.WaterCourseItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Giving every position its own type means holders are never shared between positions;
     * inflateHolder only distinguishes 0 from everything else.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        return position;
    }

    public WaterCourseViewHolder inflateHolder(ViewGroup parent, int viewType, boolean isItem) {
        LayoutInflater inflater = LayoutInflater.from(context);
        WaterCourseViewHolder viewHolder;
        this.viewType = viewType;
        // view type 0 is the header with totals and the date filter
        View itemView = viewType == 0 ? inflater.inflate(R.layout.item_water_course_header, parent, false) : inflater.inflate(R.layout.list_cell_water_cource, parent, false);
        // The holder looks up both layouts' ids, so views that the inflated layout lacks stay
        // null. This is why bindItem null-checks the header views.
        viewHolder = new WaterCourseViewHolder(itemView, viewType, false);
        return viewHolder;
    }

    public WaterCourseViewHolder wrapHolder(View itemView) {
        return new WaterCourseViewHolder(itemView, viewType, false);
    }

    public void bindItem(final WaterCourseViewHolder holder, final int position, boolean isItem) {


        // Row binding needs data to be set and indexes the list by adapter position directly.
        if (position >= 1 && data != null) {

            holder.noteView.setText("备注: " + StringUtils2.nullToEmpty(data.getList().get(position).getDesc()));
            holder.timeView.setText(StringUtils2.nullToEmpty(data.getList().get(position).getCreate_time()));
            holder.countView.setText(StringUtils2.currencySymbol() + StringUtils2.nullToEmpty(data.getList().get(position).getTrade_money()));

            // The expanded state is read back from the note's max line count, so no flag is kept
            // per row. A count of 1 expands to 5 lines, and any other count collapses to 1.
            holder.moreButton.setOnClickListener(v -> {
                if (holder.noteView.getMaxLines() == 1) {
                    holder.noteView.setMaxLines(5);
                    holder.moreButton.setImageResource(R.drawable.icon_go_up);
                } else {
                    holder.noteView.setMaxLines(1);
                    holder.moreButton.setImageResource(R.drawable.icon_go_down);
                }
            });
            // Trade type codes "1" to "4" become labels; any other value, including the empty
            // string made from null, is shown as it is.
            String tradeStr = StringUtils2.nullToEmpty(data.getList().get(position).getTrade_type());
            if (tradeStr.equals("1")) tradeStr = "订单支付";
            else if (tradeStr.equals("2")) tradeStr = "提货佣金";
            else if (tradeStr.equals("3")) tradeStr = "会员转让";
            else if (tradeStr.equals("4")) tradeStr = "结算部分";
            holder.tradeTypeView.setText(tradeStr);

        }
        // Header binding: total and balance, then date pickers and the query button, each only if
        // that view exists in the inflated layout.
        if (position == 0) {
            if (holder.totalView != null) {
                holder.totalView.setText("合计: " + StringUtils2.currencySymbol() + StringUtils2.nullToEmpty(data.getMoney().getTotal()));
                holder.remainView.setText(StringUtils2.nullToEmpty(data.getMoney().getBalance()));
            }


            if (holder.timeStartView != null) {
                holder.timeStartView.setOnClickListener(v -> {
                    // The picker opens on today's date each time, not on the last picked one.
                    Calendar calendar = Calendar.getInstance();
                    DatePickerDialog datePickerDialog = new DatePickerDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // DatePicker months are zero-based, hence +1. Padding month and day to
                            // two digits makes the int compare in date order; for example, month
                            // index 0 becomes "01".
                            startDate = Integer.parseInt(year + StringUtils2.padNumber(monthOfYear + 1, 2) + StringUtils2.padNumber(dayOfMonth, 2));
                            holder.timeStartView.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
                            // The hint carries the start of the day as a timestamp string for the
                            // query listener; the end picker uses 23:59:59 so the range covers its
                            // whole day.
                            holder.timeStartView.setHint(year + "-" + StringUtils2.padNumber(monthOfYear + 1, 2) + "-" + StringUtils2.padNumber(dayOfMonth, 2) + " 00:00:00");
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                    datePickerDialog.show();
                });
            }

            if (holder.timeEndView != null) {
                holder.timeEndView.setOnClickListener(v -> {
                    Calendar calendar = Calendar.getInstance();
                    DatePickerDialog datePickerDialog = new DatePickerDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            endDate = Integer.parseInt(year + StringUtils2.padNumber(monthOfYear + 1, 2) + StringUtils2.padNumber(dayOfMonth, 2));
                            holder.timeEndView.setText(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
                            holder.timeEndView.setHint(year + "-" + StringUtils2.padNumber(monthOfYear + 1, 2) + "-" + StringUtils2.padNumber(dayOfMonth, 2) + " 23:59:59");
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                    datePickerDialog.show();
                });

            }
            // The query does nothing when no listener is set. A null hint on either date view is
            // treated as a date not yet picked.
            if (holder.queryButton != null) {
                holder.queryButton.setOnClickListener((View view) -> {
                    if (itemClickListener != null) {
                        if (holder.timeEndView.getHint() == null || holder.timeStartView.getHint() == null) {
                            ToastUtils.show("请选择时间");
                            return;
                        }
                        // Equal start and end dates pass; only a start later than the end is
                        // rejected.
                        if (startDate > endDate) {
                            ToastUtils.show("结束时间不能小于开始时间");
                        } else {
                            itemClickListener.onQuery(holder.queryButton, holder.timeStartView, holder.timeEndView);
                        }
                    }
                });
            }
        }

    }


    @Override
    public int getAdapterItemCount() {
        // With no data the adapter reports no items at all, header included.
        return data == null ? 0 : data.getList().size();
    }

    public int getViewType() {
        return viewType;
    }


    /**
     * Holds the views of both layouts; only the ones present in the inflated layout are non-null.
     */
    class WaterCourseViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView queryButton;
        ImageView moreButton;
        TextView totalView;
        TextView remainView;
        TextView tradeTypeView;
        TextView noteView;
        TextView timeStartView;
        TextView timeEndView;
        TextView countView;
        TextView timeView;

        public WaterCourseViewHolder(View itemView, int viewType, boolean isItem) {
            super(itemView);
            this.itemView = itemView;
            this.noteView = itemView.findViewById(R.id.tvNote);
            this.countView = itemView.findViewById(R.id.tvCount);
            this.timeView = itemView.findViewById(R.id.tvTime);
            this.tradeTypeView = itemView.findViewById(R.id.tvTradeType);
            this.moreButton = itemView.findViewById(R.id.ivMore);
            this.totalView = itemView.findViewById(R.id.tvTotal);
            this.remainView = itemView.findViewById(R.id.tvRemain);
            this.timeStartView = itemView.findViewById(R.id.tvTimeStart);
            this.timeEndView = itemView.findViewById(R.id.tvTimeEnd);
            this.queryButton = itemView.findViewById(R.id.tvQuery);
        }
    }

    /**
     * onQuery gets the query button and both date views; the chosen range is carried in their
     * hints.
     */
    public interface WaterCourseItemClickListener {
        void onQuery(View view, TextView timeStartView, TextView timeEndView);

    }
}
