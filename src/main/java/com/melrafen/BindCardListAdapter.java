/*
 * Supplies one row per bound card to a list on the card-list screen. The row count comes from the
 * static bindCardList, and the icons come from activity.bankNames at the same index, so both must
 * be filled together before the list is shown. getView builds a new row on every call without
 * reusing convertView. Each row is a bank icon, the label from getCardLabel(position, true), and
 * an arrow image.
 */
package com.melrafen;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrafen.fastpay.AssetImages;
import com.melrafen.fastpay.DebugLog;
import com.melrafen.fastpay.DensityUtil;

class BindCardListAdapter extends BaseAdapter {
	
	final BindCardListActivity activity;
	/**
	 * Only holds the text of the most recently built row; each getView call rewrites it.
	 */
	private String itemText;

	BindCardListAdapter(BindCardListActivity activity) {
		super();
		this.activity = activity;

	}

	public int getCount() {
		return BindCardListActivity.bindCardList.size();
	}

	public Object getItem(int position) {
		DebugLog.log("BindCardListActivity getItem() position = "+position);
		// Returns the position itself, not a card object.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// h serves twice: as the arrow's height in dp, and in the text width (h - 5) / 20 = 13/20
		// of the screen. For example, 1080 px gives 1080 * 13 / 20 = 702 px.
		int h = 18;
		LinearLayout mLinearLayout = new LinearLayout(activity);
		mLinearLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		mLinearLayout.setBackgroundColor(Color.WHITE);
		mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		mLinearLayout.setPadding(DensityUtil.dpToPx(activity, 10), 0,
				DensityUtil.dpToPx(activity, 10), 0);

		ImageView imageCard = new ImageView(activity);
		imageCard.setLayoutParams(new LayoutParams(DensityUtil.dpToPx(activity, 23),
				DensityUtil.dpToPx(activity, 23)));
		imageCard.setImageDrawable(AssetImages
				.loadBankIcon(activity, activity.bankNames[position]));
		// This padding is 10 raw pixels, not converted from dp like the other sizes.
		imageCard.setPadding(0, 0, 10, 0);

		TextView itemTextView = new TextView(activity);
		itemTextView.setTextSize(14);
		itemTextView.setTextColor(Color.BLACK);
		itemTextView.setHeight(DensityUtil.dpToPx(activity, 50));
		itemTextView.setWidth(activity.screenWidth
				* (h - 5) / 20);
		
		itemTextView.setGravity(Gravity.CENTER_VERTICAL);
		itemText = activity.getCardLabel(position, true).toString();
		DebugLog.log("BindCardListActivity getView() 初始化listview条目 设置卡");
		itemTextView.setText(itemText);

		ImageView imageView = new ImageView(activity);
		imageView.setLayoutParams(new LayoutParams(DensityUtil.dpToPx(activity, 20),
				DensityUtil.dpToPx(activity, h)));
		imageView
				.setImageDrawable(AssetImages.loadAsset(activity, "payarrow.png"));

		mLinearLayout.addView(imageCard);
		mLinearLayout.addView(itemTextView);
		mLinearLayout.addView(imageView);
		return mLinearLayout;

	}
}
