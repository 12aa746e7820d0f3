/*
 * RecyclerView adapter for the waiting-member list, built on XRefreshView's BaseRecyclerAdapter.
 * The library calls onCreateViewHolder, getViewHolder and onBindViewHolder, which hand off to
 * inflateHolder, createHolder and bindItem. The adapter holds the caller's list itself, so changes
 * the owner makes to that list appear after a notify. A row click reports the whole list and the
 * row's position to the registered listener.
 */
package com.jalsator.market.ui.manage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.jalsator.market.R;
import com.jalsator.market.bean.WaitManageBean;
import com.jalsator.market.common.utils.StringUtils2;

import java.util.List;

public class WaitManageAdapterRv extends BaseRecyclerAdapter {
  private Context context;
  /**
   * Null until setMembers is called; the item count is 0 in that state.
   */
  private List<WaitManageBean.DataBean.ListBean> members;
  private WaitManageAdapterRv.OnItemClickListener itemClickListener;

  public interface OnItemClickListener {
    void onItemClick(View view, List<WaitManageBean.DataBean.ListBean> members, int position);
  }

  public WaitManageAdapterRv(Context context) {
    this.context = context;
  }

  /**
   * Stores the reference without copying and redraws. WaitManageActivity later clears and appends
   * to this same list.
   */
  public void setMembers(List<WaitManageBean.DataBean.ListBean> membersList) {
    this.members = membersList;
    notifyDataSetChanged();
  }

  public ItemViewHolder inflateHolder(ViewGroup parent, int viewType, boolean normalItem) {
    // Inflates with attachToRoot false, because the RecyclerView attaches the row itself.
    View view = LayoutInflater.from(context).inflate(R.layout.list_cell_introduce, parent, false);
    return new ItemViewHolder(view, viewType, false);
  }

  public ItemViewHolder createHolder(View v) {
    // Wraps a view that already exists instead of inflating one, and looks up the same four child
    // ids in it.
    return new ItemViewHolder(v, 0, false);
  }

  public void bindItem(ItemViewHolder holder, int position, boolean normalItem) {
    holder.nameText.setText(StringUtils2.nullToEmpty(members.get(position).getLogin_name())+
        "（"+ StringUtils2.nullToEmpty(members.get(position).getInvitation_code()) + ")");
    holder.timeText.setText("创建时间: " + StringUtils2.nullToEmpty(members.get(position).getCreate_time()));
    holder.phoneText.setText(StringUtils2.nullToEmpty(members.get(position).getMobile()));
    // Roles "0" to "3" map to the member labels; any other value (or none) leaves cardText as it
    // is.
    String role = StringUtils2.nullToEmpty(members.get(position).getRole());
    if (role.equals("0")) {
      holder.cardText.setText("普通会员");
    } else if (role.equals("1")) {
      holder.cardText.setText("银卡会员");
    } else if (role.equals("2")) {
      holder.cardText.setText("金卡会员");
    } else if (role.equals("3")) {
      holder.cardText.setText("钻石会员");
    }
    // The listener captures the position at bind time; rebinding the row replaces it with one that
    // has the new position.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Checked at click time, so a listener set after binding still receives clicks.
        if (itemClickListener != null) {
          itemClickListener.onItemClick(holder.itemView,members, position );
        }
      }
    });
  }

  @Override public int getAdapterItemCount() {
    // Returns the count of member rows only; a null list yields 0.
    return members == null ? 0 : members.size();
  }

  public void setItemOnclickListener(WaitManageAdapterRv.OnItemClickListener listener) {
    this.itemClickListener = listener;
  }

  /**
   * Inner view holder that keeps the four text views a row fills. Its itemView field holds the
   * same view as the base class's itemView.
   */
  class ItemViewHolder extends RecyclerView.ViewHolder {
    View itemView;
    TextView nameText;
    TextView phoneText;
    TextView timeText;
    TextView cardText;

    ItemViewHolder(View view, int viewType, boolean isItem) {
      super(view);
      itemView = view;
      nameText = (TextView) view.findViewById(R.id.tvName);
      phoneText = (TextView) view.findViewById(R.id.tvTele);
      timeText = (TextView) view.findViewById(R.id.tvTime);
      cardText = (TextView) view.findViewById(R.id.tvCard);
    }
  }

  @Override public RecyclerView.ViewHolder getViewHolder(View view) {
    return createHolder(view);
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType, boolean normalItem) {
    return inflateHolder(group, viewType, normalItem);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean normalItem) {
    bindItem((ItemViewHolder) holder, position, normalItem);
  }
}
