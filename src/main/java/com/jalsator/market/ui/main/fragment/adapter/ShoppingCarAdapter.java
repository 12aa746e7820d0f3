/*
 * Drives an expandable shopping-cart list whose groups are stores and whose children are cart
 * goods. Group rows show a store checkbox and name. Child rows show a product with its image,
 * price, quantity, description, a checkbox, add and reduce buttons and a delete action. The
 * adapter writes the chosen flag into the bean itself, then reports checks, quantity taps and
 * deletes to listeners set from outside. Static fields record the last touched child for code
 * outside the adapter.
 */
package com.jalsator.market.ui.main.fragment.adapter;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalsator.market.R;
import com.jalsator.market.bean.CarListBean;
import com.jalsator.market.bean.ShoppingCarStoreBean;
import com.jalsator.market.common.utils.StringUtils2;

import java.util.List;

public class ShoppingCarAdapter extends BaseExpandableListAdapter{
	private List<ShoppingCarStoreBean> stores;//组元素数据列表
	private List<CarListBean.DataBean.ListBean>goods;
	private Context context;
	private CheckChangeListener checkChangeListener;//组元素选中状态修改listener
	private QuantityChangeListener quantityChangeListener;//加减商品数量的listener
	private ChildRemoveListener childRemoveListener;
	/**
	 * These fields are static, so every instance shares them and they outlive any one adapter.
	 * Nothing here resets touchedFlag, so it stays true after the first touch.
	 */
	public static int touchedChild=0;
	public static String touchedGoodsId="";
	public static boolean touchedFlag=false;
	public ShoppingCarAdapter(List<ShoppingCarStoreBean> stores, List<CarListBean.DataBean.ListBean>goods, Context context) {
		super();
		this.stores = stores;
		this.goods=goods;
		this.context = context;
	}

	/**
	 * Action codes passed as the last argument of onChildAction. This adapter sends only
	 * ACTION_DELETE.
	 */
	public static int ACTION_DELETE=10;
	public static int ACTION_EDIT=11;
	public static int ACTION_SHARE=12;

	/**
	 * 全部刷新
	 * @param stores
	 * @param goods
	 */
	public void updateData(List<ShoppingCarStoreBean> stores, List<CarListBean.DataBean.ListBean>goods){
		this.stores=stores;
		this.goods=goods;
		// Both lists are replaced together before a single refresh, so group and child counts stay
		// in step.
		notifyDataSetChanged();
	}

	/**
	 * 购物车状态修改listener
	 * @param checkChangeListener
	 */
	public void setCheckChangeListener(CheckChangeListener checkChangeListener){
		this.checkChangeListener=checkChangeListener;
	}

	public void setChildRemoveListener(ChildRemoveListener childRemoveListener){
		this.childRemoveListener=childRemoveListener;
	}

	public void setQuantityChangeListener(QuantityChangeListener quantityChangeListener){
		this.quantityChangeListener=quantityChangeListener;
	}

	public interface CheckChangeListener{
		void onGroupChecked(int groupPosition, boolean isChecked);
		public void onChildChecked(int groupPosition,int childPosition, boolean isChecked);
	}

	public interface ChildRemoveListener{
		public void onChildRemove(int groupPosition, int childPosition);
	}
	public interface QuantityChangeListener{
		public void onAddClick(int groupPosition,int childPosition, View showCountView, boolean isChecked,int cart_id);
		public void onReduceClick(int groupPosition,int childPosition, View showCountView, boolean isChecked,int cart_id);
	}
	@Override
	public int getGroupCount() {
		return stores.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count ignores groupPosition, so every store shows the full goods list.
		// getChild and getChildId likewise index goods by childPosition alone.
		return goods.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return stores.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return  goods.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return stores.get(groupPosition).getSid();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// goods_id is parsed as a long, so a non-numeric id throws NumberFormatException.
		return Long.parseLong(goods.get(childPosition).getGoods_id());
	}

	/**
	 * Returning false tells ExpandableListView not to rely on these ids across data changes.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	private class ChildViewHolder{
		CheckBox checkBox;
		ImageView productImage;
		TextView nameText,priceText;
		Button addButton,reduceButton;
		TextView numberText,detailText,deleteText;
		LinearLayout forwardLayout;
	}

	private class GroupViewHolder{
		CheckBox storeCheckBox;
		TextView storeNameText;
		ImageView storeImage;
	}


	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		GroupViewHolder holder=null;
		// A recycled row reuses the holder stored in its tag. Only a new row is inflated and has
		// its views looked up.
		if(convertView==null){
			holder=new GroupViewHolder();
			convertView=View.inflate(context,R.layout.car_group_item,null);
			holder.storeCheckBox=(CheckBox)convertView.findViewById(R.id.cb_checkStoreAll);
			holder.storeNameText=(TextView) convertView.findViewById(R.id.tv_storeName);
			holder.storeImage=(ImageView)convertView.findViewById(R.id.riv_store);
			convertView.setTag(holder);

		}else {
			holder=(GroupViewHolder)convertView.getTag();
		}
		final ShoppingCarStoreBean store=(ShoppingCarStoreBean)getGroup(groupPosition);
		if(store!=null){
			holder.storeNameText.setText(store.getSname());
			// The click listener is attached before setChecked, and setChecked does not fire an
			// OnClickListener, so restoring a recycled row's state never calls onGroupChecked.
			// checkChangeListener has no null check and must be set before the user taps.
			holder.storeCheckBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					store.setChoosed(((CheckBox) v).isChecked());
					checkChangeListener.onGroupChecked(
							groupPosition, ((CheckBox) v).isChecked());

				}
			});

			holder.storeCheckBox.setChecked(store.isChoosed());

		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


			}
		});

		// Applied to every group row, new or recycled: width 100 and height 1 pixel, so the store
		// header takes one pixel of height.
		convertView.setLayoutParams(new FrameLayout.LayoutParams(100,1));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		final ChildViewHolder holder;
		if(convertView==null){
			holder=new ChildViewHolder();
			convertView=View.inflate(context,R.layout.car_child_item,null);
			holder.checkBox=(CheckBox)convertView.findViewById(R.id.cb_product);
			holder.productImage=(ImageView)convertView.findViewById(R.id.iv_shopcar_product);
			holder.forwardLayout=(LinearLayout)convertView.findViewById(R.id.forward_layout);
			holder.deleteText=(TextView)convertView.findViewById(R.id.delete_action);
			holder.nameText=(TextView)convertView.findViewById(R.id.tv_product_name);
			holder.priceText=(TextView)convertView.findViewById(R.id.tv_product_price);
			holder.addButton=(Button)convertView.findViewById(R.id.tv_add);
			holder.reduceButton=(Button)convertView.findViewById(R.id.tv_reduce);
			holder.numberText=(TextView)convertView.findViewById(R.id.tv_product_number);
			holder.detailText=(TextView)convertView.findViewById(R.id.tv_carGoodDetail);
			convertView.setTag(holder);
		}else{
			holder=(ChildViewHolder)convertView.getTag();
		}
		final CarListBean.DataBean.ListBean good =(CarListBean.DataBean.ListBean)getChild(groupPosition,childPosition);

		Log.e("product",good.toString());

		// Only non-null goods get their text, image, checkbox and delete action updated. The add,
		// reduce and touch listeners below are attached either way.
		if(good!=null){
			holder.nameText.setText(good.getGoods_name());

			holder.priceText.setText("￥"+ StringUtils2.formatPrice(good.getPrice()));
			holder.numberText.setText(good.getQuantity());
			holder.detailText.setText(""+good.getGoods_profile());
			holder.checkBox.setChecked(good.isChoosed());


			String default_url=good.getDefault_url();
			// product image, falling back to the no-data drawable
			Glide.with(context)
					.load(default_url)
					.placeholder(R.drawable.icon_no_data)
					.error(R.drawable.icon_no_data)
					.dontAnimate()
					.into(holder.productImage);
			// The bean's chosen flag is written first, so the listener already sees the new state
			// in the goods list.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					good.setChoosed(((CheckBox) v).isChecked());
					holder.checkBox.setChecked(((CheckBox) v)
							.isChecked());

					checkChangeListener.onChildChecked(groupPosition, childPosition,
							((CheckBox) v).isChecked());
				}
			});

			holder.deleteText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View View) {
					if(childActionListener!=null){
						// Passes the whole goods list and the child position with ACTION_DELETE.
						// Removing the entry and refreshing are left to the listener.
						childActionListener.onChildAction(holder.deleteText,goods,childPosition,ACTION_DELETE);
					}
				}
			});


		}
		holder.addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// cart_id is read from goods at click time and parsed as an int, and a non-numeric
				// value throws NumberFormatException. The count view and the checkbox state go
				// along with it, and quantityChangeListener must already be set.
				quantityChangeListener.onAddClick(groupPosition,childPosition,
						holder.numberText,holder.checkBox.isChecked(),
						Integer.parseInt(goods.get(childPosition).getCart_id()));

			}
		});
		holder.reduceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View View) {
				if(childActionListener!=null){

					quantityChangeListener.onReduceClick(groupPosition,childPosition,
							holder.numberText,holder.checkBox.isChecked(),
							Integer.parseInt(goods.get(childPosition).getCart_id()));
				}
			}
		});

		// Records the last touched child in the static fields. touchedChild receives the child
		// position. Returns false so the touch is not consumed and normal handling continues.
		holder.forwardLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				touchedChild=childPosition;
				touchedGoodsId=goods.get(childPosition).getGoods_id();
				touchedFlag=true;
				return false;
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false means ExpandableListView does not dispatch child clicks to an
		// OnChildClickListener. The row's own buttons and checkbox handle the taps.
		return false;
	}
	/*********************商品编辑事件处理*********************/


	public interface ChildActionListener{
		/**
		 * 通过回调的方法将操作的按钮view，数据集合，position传递出去
		 * @param v
		 * @param datas
		 * @param position
		 */
		public void onChildAction(View v, List<CarListBean.DataBean.ListBean> datas, int position, int action);
	}
	/**
	 * Public and read only when the delete action is tapped, so it can be replaced at any time.
	 * setItemOnclickListener sets this same field.
	 */
	public ChildActionListener childActionListener;
	public void setItemOnclickListener(ChildActionListener childActionListener){
		this.childActionListener=childActionListener;
	}
	public void notifyCustomEvent(String eventId, int groupPosition, int childPosition){
	}
}
