/*
 * Lists the supported banks held in the activity's bankNames array, one row per name. Each row
 * shows the icon from getBankIcon and the name. Rows are rebuilt on every getView call and
 * convertView is not reused. When bankNames is null, getCount reports 0 and getView returns null.
 * Sizes go through SupportedBankListActivity.dipToPx, except the icon's right padding.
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

import com.melrafen.fastpay.DebugLog;

class SupportedBankAdapter extends BaseAdapter {
	
	final SupportedBankListActivity activity;
	/**
	 * Keeps only the name of the row built last; each getView call rewrites it.
	 */
	private String bankName;
	
	SupportedBankAdapter(SupportedBankListActivity activity) {
		super();
		this.activity = activity;
	}

	public int getCount() {
		return activity.bankNames != null ? activity.bankNames.length : 0;
	}

	public Object getItem(int position) {
		DebugLog.log("SupportedBankListActivity getItem() position = "+position);
		// Returns the position itself, not a bank name.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LinearLayout mLinearLayout = null;
		
		if (activity.bankNames != null) {
			mLinearLayout = new LinearLayout(activity);
			mLinearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			mLinearLayout.setBackgroundColor(Color.WHITE);
			mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
			mLinearLayout.setPadding(SupportedBankListActivity.dipToPx(activity, 10), 0, SupportedBankListActivity
					.dipToPx(activity, 10), 0);
			
			ImageView imageCard = new ImageView(activity);
			imageCard.setLayoutParams(new LayoutParams(SupportedBankListActivity.dipToPx(activity, 30),
					SupportedBankListActivity.dipToPx(activity, 30)));
			imageCard.setImageDrawable(activity.getBankIcon(activity.bankNames[position]));
			// The 20 here is raw pixels, not dp.
			imageCard.setPadding(0, 0, 20, 0);
			
			TextView itemTextView = new TextView(activity);
			itemTextView.setTextSize(14);
			itemTextView.setTextColor(Color.BLACK);
			itemTextView.setHeight(SupportedBankListActivity.dipToPx(activity, 50));
			// The text takes the screen width minus the icon's 30 dp.
			itemTextView.setWidth(activity.screenWidth
					- SupportedBankListActivity.dipToPx(activity, 30));
			itemTextView.setGravity(Gravity.CENTER_VERTICAL);
			bankName = activity.bankNames[position];
			
			itemTextView.setText(bankName);
			
			mLinearLayout.addView(imageCard);
			mLinearLayout.addView(itemTextView);	
		}
		return mLinearLayout;
	}
}
