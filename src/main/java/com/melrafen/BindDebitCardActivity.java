/*
 * Builds, entirely in code, the screen where a payer enters the holder name, ID number and phone
 * for a debit card already chosen, and routes its taps. initData copies the launching intent's
 * card data and order map into fields and a fresh PayOrder. initView then reads those fields to
 * build the view tree, so the two must run in that order on every create or new intent. A single
 * onClick matches the tapped view by reference against the stored fields, and opens the
 * payment-method or message dialog, toggles the order details, or ends the screen. Results go back
 * to the caller as 102 from the other-card button, or by passing through a 1002 result from a
 * child activity.
 */
package com.melrafen;

import android.app.ActionBar.LayoutParams;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrafen.bean.PayOrder;
import com.melrafen.bean.SerializableMap;
import com.melrafen.fastpay.AssetImages;
import com.melrafen.fastpay.DebugLog;
import com.melrafen.fastpay.DensityUtil;
import com.melrafen.fastpay.DialogUtil;
import com.melrafen.fastpay.ScreenUtils;

import java.util.Map;

/**
 * The activity is its own click listener for every tappable view except the next-step button,
 * which gets a separate listener object at the end of initView.
 */
public class BindDebitCardActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Input views and several other fields carry no access modifier, so other classes in
	 * com.melrafen, such as the helpers built with this below, can reach them directly.
	 */
	EditText holderNameInput;
	EditText idCardInput;
	EditText phoneInput;
	private TextView protocolLink;
	ImageView clearNameButton;
	ImageView clearIdCardButton;
	ImageView clearPhoneButton;
	CheckBox agreeCheckBox;
	private ImageView backButton;
	Button nextButton;
	Map<String, String> extraParams;
	/**
	 * Replaced on every initData call with the extras of whatever intent getIntent returns at that
	 * moment.
	 */
	Bundle extras;
	/**
	 * Pixel width of the screen. Most row widths are fortieths of it, so each row's parts add up
	 * to the full width.
	 */
	private int screenWidth;
	/**
	 * Card number exactly as passed in the intent. initView shows it unformatted under the bank
	 * logo.
	 */
	String cardNo;
	private String bankName;
	/**
	 * Map taken from the serializable "map" extra. It supplies every PayOrder field that initData
	 * sets.
	 */
	private Map<String, String> orderParams;
	/**
	 * The merchant row, order-number row, rowDivider and this section are shown and hidden
	 * together by the toggle arrow. All four start GONE.
	 */
	private LinearLayout expandedSection;
	private TextView rowDivider;
	private LinearLayout merchantNameRow;
	private String merchantName;
	private LinearLayout orderNoRow;
	private RelativeLayout changeCardContainer;
	/**
	 * Replaced by a new dialog each time the change-card area is tapped. closeDialogButton and
	 * otherBankButton always belong to the latest one.
	 */
	private AlertDialog paymentMethodDialog;
	private AlertDialog messageDialog;
	/**
	 * These dialog buttons are recreated each time their dialog is built. onClick compares by
	 * reference, so only the buttons of the most recent dialog are recognised.
	 */
	private TextView closeDialogButton;
	private TextView otherBankButton;
	private TextView confirmButton;
	private ImageView toggleArrow;
	Map<String, Object> pendingParams;
	private ImageView phoneHelpButton;
	/**
	 * Static, so one value is shared by every instance of this activity.
	 */
	static String bindReply;
	/**
	 * Rebuilt from orderParams in initData. initView reads its order number and total fee.
	 */
	PayOrder payOrder;
	/**
	 * Created when the activity object is constructed, before onCreate runs, and holds a reference
	 * to this activity.
	 */
	Handler handler = new BindDebitCardHandler(this);


	/**
	 * Each watcher is created once per activity. When initView runs again on a new intent, the
	 * same instances are attached to the newly created inputs.
	 */
	private TextWatcher nameWatcher = new DebitNameWatcher(this);
	private TextWatcher idCardWatcher = new DebitIdCardWatcher(this);
	private TextWatcher phoneWatcher = new DebitPhoneWatcher(this);

	/**
	 * Loads intent data into fields, and needs extras with a "map" entry holding a
	 * SerializableMap. Without extras, or without that entry, the cast or the getMap call fails
	 * with a NullPointerException.
	 */
	private void initData() {
		Intent localIntent = getIntent();
		extras = localIntent.getExtras();

		SerializableMap model = (SerializableMap) extras.get("map");
		orderParams = model.getMap();

		// A new PayOrder per call, so values from an earlier intent never carry over.
		payOrder = new PayOrder();
		cardNo = localIntent.getStringExtra("card_no");// 获取卡号
		// The bank name does double duty: it chooses the logo through AssetImages.loadBankIcon and
		// forms the account-type label.
		bankName = localIntent.getStringExtra("bank_name");
		DebugLog.log("BindDebitCardActivity initData() card_no = " + cardNo+",bank_name = "+bankName);

		// May be null if the extra is absent. TextView.setText treats null as empty text, so the
		// merchant row then shows only its label.
		merchantName = localIntent.getStringExtra("merchant_name");
		// Each field comes straight from the map by key. A key the map lacks yields null for that
		// PayOrder field, and nothing here checks it.
		payOrder.setMerchantId(orderParams.get("merchant_id"));
		payOrder.setOrderNo(orderParams.get("order_no"));
		payOrder.setTransTime(orderParams.get("transtime"));
		payOrder.setCurrency(orderParams.get("currency"));
		payOrder.setTitle(orderParams.get("title"));
		payOrder.setBody(orderParams.get("body"));
		payOrder.setMemberId(orderParams.get("member_id"));
		payOrder.setTerminalType(orderParams.get("terminal_type"));
		payOrder.setTerminalInfo(orderParams.get("terminal_info"));
		payOrder.setNotifyUrl(orderParams.get("notify_url"));
		payOrder.setMemberIp(orderParams.get("member_ip"));
		payOrder.setSellerEmail(orderParams.get("seller_email"));
		payOrder.setTotalFee(orderParams.get("total_fee"));
		DebugLog.log("BindDebitCardActivity initData() setTotal_fee"
				+ orderParams.get("total_fee"));

	}

	/**
	 * Builds the whole screen top to bottom in one vertical LinearLayout: title bar, collapsible
	 * order details, amount row, card row, three input rows, agreement, next button and footer
	 * tips. It ends with setContentView.
	 */
	private void initView() {

		// Point.x of the screen size, in pixels. Every fraction-based width below is derived from
		// it, so it has to be set first.
		screenWidth = ScreenUtils.getScreenSize(this).x;

		LinearLayout contentLayout = new LinearLayout(this);
		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(contentLayoutParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color.parseColor("#F1F3F5"));

		// Fixed 50 dp title bar. The back button and the title text are also 50 dp high, so both
		// fill it.
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(this, 50));
		LinearLayout titleLayout = new LinearLayout(this);
		titleLayout.setLayoutParams(titleLayoutParams);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setBackgroundColor(Color.parseColor("#323236"));
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);

		backButton = new ImageView(this);
		backButton.setLayoutParams(new LayoutParams(DensityUtil.dpToPx(this, 50),
				DensityUtil.dpToPx(this, 50)));
		backButton.setImageDrawable(AssetImages.loadAsset(this,
				"backArrow.png"));
		backButton.setPadding(DensityUtil.dpToPx(this, 14), 0,
				DensityUtil.dpToPx(this, 7), 0);
		backButton.setOnClickListener(this);

		LinearLayout.LayoutParams titleTextParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		TextView title = new TextView(this);
		title.setLayoutParams(titleTextParams);
		title.setText("星付收银台");
		title.setTextSize(20);
		title.setTextColor(Color.WHITE);
		title.setHeight(DensityUtil.dpToPx(this, 50));
		// The back button takes 50 dp, so the title's centre sits 25 dp right of the bar's centre.
		// The 45 dp right padding moves the centred text 22.5 dp back left, leaving it about 2.5
		// dp off the true middle.
		title.setPadding(0, 0, DensityUtil.dpToPx(this, 45), 0);
		title.setGravity(Gravity.CENTER);

		titleLayout.addView(backButton);
		titleLayout.addView(title);

		contentLayout.addView(titleLayout);

		// merchantNameRow

		LinearLayout.LayoutParams matchAndWraporlayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// One shared params object is set on many views below. Changing a field of it would change
		// every one of those views at once, so give any view that needs different values its own
		// object.
		LinearLayout.LayoutParams mawwrapLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		merchantNameRow = new LinearLayout(this);
		merchantNameRow.setLayoutParams(mawwrapLayoutParams);
		merchantNameRow.setOrientation(LinearLayout.HORIZONTAL);
		merchantNameRow.setBackgroundColor(Color.WHITE);
		merchantNameRow.setPadding(DensityUtil.dpToPx(this, 10), 0, 0, 0);
		// Hidden until the toggle arrow is tapped. onClick uses this row's visibility as the
		// expanded-or-collapsed state.
		merchantNameRow.setVisibility(View.GONE);

		// 商品名称：
		TextView merchantNameLable = new TextView(this);
		merchantNameLable.setLayoutParams(matchAndWraporlayoutParams);
		merchantNameLable.setText("商品名称");
		merchantNameLable.setTextSize(14);
		merchantNameLable.setTextColor(Color.BLACK);
		// The label takes 9/40 and the value 31/40, together the full width. On a 1080 px screen
		// that is 1080*9/40 = 243 px and 1080*31/40 = 837 px. Multiplying before dividing keeps
		// integer truncation to a single step.
		merchantNameLable.setWidth(screenWidth * 9 / 40);
		merchantNameLable.setHeight(DensityUtil.dpToPx(this, 40));
		merchantNameLable.setGravity(Gravity.CENTER_VERTICAL);

		// This local shares its name with the field, so the next setText has to use
		// this.merchantName to reach the string from the intent.
		TextView merchantName = new TextView(this);
		merchantName.setLayoutParams(mawwrapLayoutParams);
		merchantName.setText(this.merchantName);
		merchantName.setTextSize(14);
		merchantName.setTextColor(Color.BLACK);
		merchantName.setWidth(screenWidth * 31 / 40);
		merchantName.setHeight(DensityUtil.dpToPx(this, 40));
		merchantName.setGravity(Gravity.CENTER_VERTICAL);

		// Holds only a 0.75 dp divider line. It exists so the line under the merchant row appears
		// and disappears along with the rows.
		expandedSection = new LinearLayout(this);
		LinearLayout.LayoutParams expandedSectionLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		expandedSection.setLayoutParams(expandedSectionLayoutParams);
		expandedSection.setVisibility(View.GONE);
		expandedSection.setOrientation(LinearLayout.HORIZONTAL);
		expandedSection.setBackgroundColor(Color.WHITE);
		expandedSection.setPadding(0, 0, 0, 0);
		TextView contentLinker = new TextView(this);
		// Dividers here are TextViews with a fixed height and a background colour. 0.75 dp becomes
		// about 2 px at a density of 3.
		contentLinker.setHeight(DensityUtil.dpToPx(this, 0.75f));
		contentLinker.setWidth(screenWidth);
		contentLinker.setBackgroundColor(Color.parseColor("#D1D3D5"));

		merchantNameRow.addView(merchantNameLable);
		merchantNameRow.addView(merchantName);

		expandedSection.addView(contentLinker);

		contentLayout.addView(merchantNameRow);
		contentLayout.addView(expandedSection);

		// orderNoRow

		orderNoRow = new LinearLayout(this);
		orderNoRow.setLayoutParams(mawwrapLayoutParams);
		orderNoRow.setOrientation(LinearLayout.HORIZONTAL);
		orderNoRow.setBackgroundColor(Color.WHITE);
		orderNoRow.setPadding(DensityUtil.dpToPx(this, 10), 0, 0, 0);
		orderNoRow.setVisibility(View.GONE);

		// 订单号
		TextView orderNoLable = new TextView(this);
		orderNoLable.setLayoutParams(mawwrapLayoutParams);
		orderNoLable.setText("订单号");
		orderNoLable.setTextSize(14);
		orderNoLable.setTextColor(Color.BLACK);
		orderNoLable.setWidth(screenWidth * 9 / 40);
		orderNoLable.setHeight(DensityUtil.dpToPx(this, 40));
		orderNoLable.setGravity(Gravity.CENTER_VERTICAL);

		TextView orderNo = new TextView(this);
		orderNo.setLayoutParams(mawwrapLayoutParams);
		// Reads payOrder, which is only non-null after initData has run.
		orderNo.setText(payOrder.getOrderNo());
		orderNo.setTextSize(14);
		orderNo.setTextColor(Color.BLACK);
		orderNo.setWidth(screenWidth * 31 / 40);
		orderNo.setHeight(DensityUtil.dpToPx(this, 40));
		orderNo.setGravity(Gravity.CENTER_VERTICAL);

		rowDivider = new TextView(this);
		rowDivider.setHeight(DensityUtil.dpToPx(this, 0.75f));
		rowDivider.setVisibility(View.GONE);
		rowDivider.setBackgroundColor(Color.parseColor("#D1D3D5"));

		orderNoRow.addView(orderNoLable);
		orderNoRow.addView(orderNo);

		contentLayout.addView(orderNoRow);
		contentLayout.addView(rowDivider);

		// Always visible, unlike the two rows above it. It holds the toggle arrow that expands
		// them.
		LinearLayout amountRow = new LinearLayout(this);
		amountRow.setLayoutParams(matchAndWraporlayoutParams);
		amountRow.setOrientation(LinearLayout.HORIZONTAL);
		amountRow.setBackgroundColor(Color.WHITE);
		amountRow.setPadding(DensityUtil.dpToPx(this, 10), 0, 0, 0);

		// 应付金额
		TextView amountLabel = new TextView(this);
		amountLabel.setLayoutParams(mawwrapLayoutParams);
		amountLabel.setText("应付金额");
		amountLabel.setTextSize(14);
		amountLabel.setTextColor(Color.BLACK);
		amountLabel.setWidth(screenWidth * 9 / 40);
		amountLabel.setHeight(DensityUtil.dpToPx(this, 50));
		amountLabel.setGravity(Gravity.CENTER_VERTICAL);

		TextView amount = new TextView(this);
		amount.setLayoutParams(mawwrapLayoutParams);
		amount.getPaint().setFakeBoldText(true);
		// The total fee string is shown as received after the currency sign, with no number
		// formatting.
		amount.setText("￥ " + payOrder.getTotalFee());
		amount.setTextSize(16);
		amount.setTextColor(Color.RED);
		// 9/40 for the label plus 25/40 here leaves about 6/40 of the width for the 44 dp toggle
		// arrow.
		amount.setWidth(screenWidth * 25 / 40);
		amount.setHeight(DensityUtil.dpToPx(this, 50));
		amount.setGravity(Gravity.CENTER_VERTICAL);

		// Starts with the down-arrow image to match the collapsed state. onClick swaps it to the
		// up arrow on expand and back on collapse.
		toggleArrow = new ImageView(this);
		toggleArrow.setPadding(DensityUtil.dpToPx(this, 7), 0,
				DensityUtil.dpToPx(this, 20), 0);
		toggleArrow.setLayoutParams(new LayoutParams(DensityUtil.dpToPx(this, 44),
				DensityUtil.dpToPx(this, 44)));
		toggleArrow.setImageDrawable(AssetImages.loadAsset(this,
				"downArrow.png"));
		toggleArrow.setOnClickListener(this);

		TextView amountLinker = new TextView(this);
		amountLinker.setHeight(DensityUtil.dpToPx(this, 0.75f));
		amountLinker.setBackgroundColor(Color.parseColor("#D1D3D5"));

		amountRow.addView(amountLabel);
		amountRow.addView(amount);
		amountRow.addView(toggleArrow);

		contentLayout.addView(amountRow);
		contentLayout.addView(amountLinker);

		RelativeLayout cardInfoRow = new RelativeLayout(this);// RelativeLayout
		// Full width and a fixed 85 dp height. The 20 dp top and bottom padding set below leaves
		// 45 dp for the logo, name and card number.
		RelativeLayout.LayoutParams cardInfoRowLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(this, 85));
		cardInfoRowLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		cardInfoRowLayoutParams
				.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		cardInfoRow.setPadding(DensityUtil.dpToPx(this, 15),
				DensityUtil.dpToPx(this, 20), DensityUtil.dpToPx(this, 20),
				DensityUtil.dpToPx(this, 20));

		// cardInfoContainer
		RelativeLayout cardInfoContainer = new RelativeLayout(
				this);
		RelativeLayout.LayoutParams cardInfoContainerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		ImageView bankLogo = new ImageView(this);
		RelativeLayout.LayoutParams bankLogoParams = new RelativeLayout.LayoutParams(
				DensityUtil.dpToPx(this, 20), DensityUtil.dpToPx(this, 20));
		bankLogoParams
				.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		// Id 100 is the anchor for the next two views: the account-type text sits RIGHT_OF it, and
		// the card number sits BELOW it.
		bankLogo.setId(100);
		bankLogo.setImageDrawable(AssetImages.loadBankIcon(this,
				bankName));

		TextView accountType = new TextView(this);
		RelativeLayout.LayoutParams accountTypeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		accountTypeParams.addRule(RelativeLayout.RIGHT_OF, 100);
		accountType.setPadding(DensityUtil.dpToPx(this, 4),
				DensityUtil.dpToPx(this, 0), DensityUtil.dpToPx(this, 0),
				DensityUtil.dpToPx(this, 0));
		accountType.setGravity(Gravity.CENTER_VERTICAL);
		accountType.setLayoutParams(accountTypeParams);
		accountType.setTextSize(14);
		// The bank name plus a fixed debit-card suffix. A null bank name would appear as the text
		// null here.
		accountType.setText(bankName + "(储蓄卡)");
		TextView bcNo = new TextView(this);
		RelativeLayout.LayoutParams bcNoParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		bcNoParams.addRule(RelativeLayout.BELOW, 100);
		// A 4 dp top margin separates the card number from the 20 dp logo above it. Because BELOW
		// keeps left alignment, the number starts at the container's left edge.
		bcNoParams.setMargins(DensityUtil.dpToPx(this, 0),
				DensityUtil.dpToPx(this, 4), DensityUtil.dpToPx(this, 0),
				DensityUtil.dpToPx(this, 0));
		bcNo.setTextSize(14);
		bcNo.getPaint().setFakeBoldText(true);
		bcNo.setText(cardNo);
		cardInfoContainer.addView(bankLogo, bankLogoParams);
		cardInfoContainer.addView(accountType, accountTypeParams);
		cardInfoContainer.addView(bcNo, bcNoParams);

		cardInfoRow.addView(cardInfoContainer, cardInfoContainerParams);

		// 更换卡
		changeCardContainer = new RelativeLayout(this);
		// A 50 dp wide tappable area pinned to the card row's right edge. A tap anywhere inside it
		// reaches onClick and opens the payment-method dialog.
		RelativeLayout.LayoutParams changeCardContainerParams = new RelativeLayout.LayoutParams(
				DensityUtil.dpToPx(this, 50), LayoutParams.WRAP_CONTENT);
		changeCardContainerParams.addRule(RelativeLayout.CENTER_VERTICAL);
		changeCardContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);

		changeCardContainerParams
				.setMargins(DensityUtil.dpToPx(this, 10), DensityUtil.dpToPx(this, 10),
						DensityUtil.dpToPx(this, 0), DensityUtil.dpToPx(this, 10));
		changeCardContainer.setOnClickListener(this);

		TextView ccText = new TextView(this);
		RelativeLayout.LayoutParams ccTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		ccTextParams
				.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		ccTextParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		ccText.setTextSize(12);
		ccText.setText("更换");
		ccText.setTextColor(Color.parseColor("#2575CE"));
		ccText.setGravity(Gravity.CENTER);
		ccText.setId(400);

		ImageView changeIcon = new ImageView(
				this);
		RelativeLayout.LayoutParams changeIconParams = new RelativeLayout.LayoutParams(
				DensityUtil.dpToPx(this, 20), DensityUtil.dpToPx(this, 20));

		changeIcon.setImageDrawable(AssetImages.loadAsset(
				this, "changeIcon.png"));
		// Inside the 50 dp container, the 20 dp icon is pinned left and the short text right, so
		// the two sit side by side.
		changeIconParams.addRule(
				RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		changeIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);

		changeCardContainer.addView(ccText, ccTextParams);
		changeCardContainer
				.addView(changeIcon, changeIconParams);

		cardInfoRow.addView(changeCardContainer, changeCardContainerParams);

		contentLayout.addView(cardInfoRow, cardInfoRowLayoutParams);

		TextView cardInfoRowlinker = new TextView(this);
		cardInfoRowlinker.setHeight(DensityUtil.dpToPx(this, 0.75f));
		cardInfoRowlinker.setBackgroundColor(Color.parseColor("#D1D3D5"));

		contentLayout.addView(cardInfoRowlinker);

		// This and the next two input rows share one pattern: a 9/40 label, an input, then 6/40
		// icons. On a 1080 px screen the name row gives 243 + 675 + 162 = 1080 px.
		LinearLayout acNameContainer = new LinearLayout(this);
		acNameContainer.setLayoutParams(matchAndWraporlayoutParams);
		acNameContainer.setOrientation(LinearLayout.HORIZONTAL);
		acNameContainer.setBackgroundColor(Color.WHITE);
		acNameContainer.setGravity(Gravity.CENTER_VERTICAL);
		acNameContainer.setPadding(DensityUtil.dpToPx(this, 10), 0, 0, 0);

		TextView accountNameLable = new TextView(this);
		accountNameLable.setLayoutParams(mawwrapLayoutParams);
		accountNameLable.setText("姓名");
		accountNameLable.setTextSize(14);
		accountNameLable.setTextColor(Color.BLACK);
		accountNameLable.setWidth(screenWidth * 9 / 40);
		accountNameLable.setHeight(DensityUtil.dpToPx(this, 50));
		accountNameLable.setGravity(Gravity.CENTER_VERTICAL);

		holderNameInput = new EditText(this);
		holderNameInput.setLayoutParams(mawwrapLayoutParams);
		holderNameInput.setHint("付款银行卡的开户姓名");
		holderNameInput.setTextSize(14);
		holderNameInput.setTextColor(Color.BLACK);
		holderNameInput.setPadding(0, 0, 0, 0);
		holderNameInput.setWidth(screenWidth * 25 / 40);
		holderNameInput.setHeight(DensityUtil.dpToPx(this, 50));
		// Passing 0 removes the EditText background, so the input blends into the white row.
		holderNameInput.setBackgroundResource(0);
		// Caps the holder name at 26 characters. LengthFilter also truncates pasted text to that
		// length.
		holderNameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				26) });
		holderNameInput.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		holderNameInput.addTextChangedListener(nameWatcher);

		// The clear icons start GONE. A tap on one empties only its own input.
		clearNameButton = new ImageView(this);
		LayoutParams clearNameButtonLayoutParams = new LayoutParams(
				screenWidth * 6 / 40, DensityUtil.dpToPx(this, 20));
		clearNameButton.setLayoutParams(clearNameButtonLayoutParams);
		clearNameButton.setPadding(0, 0, DensityUtil.dpToPx(this, 20), 0);
		clearNameButton.setImageDrawable(AssetImages.loadAsset(this,
				"deleteIcon.png"));
		clearNameButton.setOnClickListener(this);
		clearNameButton.setVisibility(View.GONE);

		// Divider rows have white backgrounds and 10 dp left padding, and the line is screenWidth
		// minus 10 dp wide. The grey line therefore starts where the row text starts and runs to
		// the right edge.
		LinearLayout nameContentLinkerContainer = new LinearLayout(this);
		nameContentLinkerContainer.setLayoutParams(expandedSectionLayoutParams);// 与上等宽
		nameContentLinkerContainer.setOrientation(LinearLayout.HORIZONTAL);
		nameContentLinkerContainer.setBackgroundColor(Color.WHITE);
		nameContentLinkerContainer.setPadding(DensityUtil.dpToPx(this, 10), 0, 0, 0);

		TextView nameContentLinker = new TextView(this);
		nameContentLinker.setWidth(screenWidth - DensityUtil.dpToPx(this, 10));
		nameContentLinker.setHeight(DensityUtil.dpToPx(this, 0.75f));
		nameContentLinker.setBackgroundColor(Color.parseColor("#D1D3D5"));

		acNameContainer.addView(accountNameLable);
		acNameContainer.addView(holderNameInput);
		acNameContainer.addView(clearNameButton);
		nameContentLinkerContainer.addView(nameContentLinker);

		contentLayout.addView(acNameContainer);
		contentLayout.addView(nameContentLinkerContainer);

		LinearLayout idCardContainer = new LinearLayout(this);
		idCardContainer.setLayoutParams(matchAndWraporlayoutParams);
		idCardContainer.setOrientation(LinearLayout.HORIZONTAL);
		idCardContainer.setBackgroundColor(Color.WHITE);
		idCardContainer.setGravity(Gravity.CENTER_VERTICAL);
		idCardContainer.setPadding(DensityUtil.dpToPx(this, 10), 0, 0, 0);

		TextView idCardLabel = new TextView(this);
		idCardLabel.setLayoutParams(mawwrapLayoutParams);
		idCardLabel.setText("身份证");
		idCardLabel.setTextSize(14);
		idCardLabel.setTextColor(Color.BLACK);
		idCardLabel.setWidth(screenWidth * 9 / 40);
		idCardLabel.setHeight(DensityUtil.dpToPx(this, 50));
		idCardLabel.setGravity(Gravity.CENTER_VERTICAL);

		clearIdCardButton = new ImageView(this);
		LayoutParams clearIdCardButtonLayoutParams = new LayoutParams(
				screenWidth * 6 / 40, DensityUtil.dpToPx(this, 20));

		clearIdCardButton.setLayoutParams(clearIdCardButtonLayoutParams);
		clearIdCardButton.setImageDrawable(AssetImages.loadAsset(this,
				"deleteIcon.png"));
		clearIdCardButton.setVisibility(View.GONE);
		clearIdCardButton.setPadding(0, 0, DensityUtil.dpToPx(this, 20), 0);
		clearIdCardButton.setOnClickListener(this);

		idCardInput = new EditText(this);
		idCardInput.setHint("办理银行卡的身份证号");
		idCardInput.setBackgroundResource(0);
		// 18 characters, the length of a mainland resident ID number.
		idCardInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				18) });
		idCardInput.setTextSize(14);
		idCardInput.setPadding(0, 0, 0, 0);
		idCardInput.setWidth(screenWidth * 25 / 40);
		idCardInput.setHeight(DensityUtil.dpToPx(this, 50));
		idCardInput.setTextColor(Color.BLACK);
		idCardInput.setGravity(Gravity.CENTER_VERTICAL);
		idCardInput.addTextChangedListener(idCardWatcher);
		// setKeyListener replaces the EditText's default key listener, so IdCardKeyListener
		// decides which keys this field accepts.
		idCardInput.setKeyListener(new IdCardKeyListener(this));

		LinearLayout idcardContentLinkerContainer = new LinearLayout(this);
		idcardContentLinkerContainer.setLayoutParams(expandedSectionLayoutParams);
		idcardContentLinkerContainer.setOrientation(LinearLayout.HORIZONTAL);
		idcardContentLinkerContainer.setBackgroundColor(Color.WHITE);
		idcardContentLinkerContainer.setPadding(DensityUtil.dpToPx(this, 10), 0, 0, 0);

		TextView idcardContentLinker = new TextView(this);
		idcardContentLinker.setWidth(screenWidth - DensityUtil.dpToPx(this, 10));
		idcardContentLinker.setHeight(DensityUtil.dpToPx(this, 0.75f));
		idcardContentLinker.setBackgroundColor(Color.parseColor("#D1D3D5"));

		idCardContainer.addView(idCardLabel);
		idCardContainer.addView(idCardInput);
		idCardContainer.addView(clearIdCardButton);

		idcardContentLinkerContainer.addView(idcardContentLinker);

		contentLayout.addView(idCardContainer);
		contentLayout.addView(idcardContentLinkerContainer);

		LinearLayout phoneNoInputContainer = new LinearLayout(this);
		phoneNoInputContainer.setLayoutParams(matchAndWraporlayoutParams);
		phoneNoInputContainer.setOrientation(LinearLayout.HORIZONTAL);
		phoneNoInputContainer.setBackgroundColor(Color.WHITE);
		phoneNoInputContainer.setGravity(Gravity.CENTER_VERTICAL);
		phoneNoInputContainer.setPadding(DensityUtil.dpToPx(this, 10), 0, 0, 0);

		TextView phoneNoInputLabel = new TextView(this);
		phoneNoInputLabel.setLayoutParams(mawwrapLayoutParams);
		phoneNoInputLabel.setText("手机号");
		phoneNoInputLabel.setTextSize(14);
		phoneNoInputLabel.setTextColor(Color.BLACK);
		phoneNoInputLabel.setWidth(screenWidth * 9 / 40);
		phoneNoInputLabel.setHeight(DensityUtil.dpToPx(this, 50));
		phoneNoInputLabel.setGravity(Gravity.CENTER_VERTICAL);

		phoneInput = new EditText(this);
		phoneInput.setLayoutParams(mawwrapLayoutParams);
		phoneInput.setHint("该卡银行预留的手机号");
		// 11 characters, the length of a mainland mobile number.
		phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				11) });
		// TYPE_CLASS_PHONE asks the system for a phone-number keypad.
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneInput.setBackgroundResource(0);
		phoneInput.addTextChangedListener(phoneWatcher);

		clearPhoneButton = new ImageView(this);
		LayoutParams clearPhoneButtonLayoutParams = new LayoutParams(
				screenWidth * 6 / 40, DensityUtil.dpToPx(this, 20));
		clearPhoneButton.setLayoutParams(clearPhoneButtonLayoutParams);
		clearPhoneButton.setImageDrawable(AssetImages.loadAsset(this,
				"deleteIcon.png"));
		// INVISIBLE rather than GONE, so the clear icon still takes its 6/40 slot. The help icon
		// after it does not move when the clear icon is shown or hidden.
		clearPhoneButton.setVisibility(View.INVISIBLE);
		clearPhoneButton.setPadding(0, 0, DensityUtil.dpToPx(this, 10), 0);
		clearPhoneButton.setOnClickListener(this);

		phoneHelpButton = new ImageView(this);
		LayoutParams phoneHelpButtonLayoutParams = new LayoutParams(
				screenWidth * 6 / 40, DensityUtil.dpToPx(this, 20));
		phoneHelpButton.setLayoutParams(phoneHelpButtonLayoutParams);
		phoneHelpButton.setImageDrawable(AssetImages.loadAsset(this,
				"aboutPhoneNo.png"));
		phoneHelpButton.setPadding(0, 0, DensityUtil.dpToPx(this, 20), 0);
		phoneHelpButton.setOnClickListener(this);

		phoneInput.setTextSize(14);
		phoneInput.setTextColor(Color.BLACK);
		phoneInput.setPadding(0, 0, 0, 0);
		// 19/40 here, because this row holds two 6/40 icons: 9 + 19 + 6 + 6 = 40 fortieths.
		phoneInput.setWidth(screenWidth * 19 / 40);
		phoneInput.setHeight(DensityUtil.dpToPx(this, 50));
		phoneInput.setGravity(Gravity.CENTER_VERTICAL);

		TextView phoneNoInputContainerlinker = new TextView(this);
		phoneNoInputContainerlinker.setHeight(DensityUtil.dpToPx(this, 0.75f));
		phoneNoInputContainerlinker.setBackgroundColor(Color
				.parseColor("#D1D3D5"));

		phoneNoInputContainer.addView(phoneNoInputLabel);
		phoneNoInputContainer.addView(phoneInput);
		phoneNoInputContainer.addView(clearPhoneButton);
		phoneNoInputContainer.addView(phoneHelpButton);

		contentLayout.addView(phoneNoInputContainer);
		contentLayout.addView(phoneNoInputContainerlinker);

		LinearLayout protocolContainer = new LinearLayout(this);
		protocolContainer.setLayoutParams(matchAndWraporlayoutParams);
		protocolContainer.setOrientation(LinearLayout.HORIZONTAL);
		protocolContainer.setPadding(DensityUtil.dpToPx(this, 10), DensityUtil.dpToPx(this, 10),
				0, 0);

		agreeCheckBox = new CheckBox(this);
		agreeCheckBox.setLayoutParams(mawwrapLayoutParams);
		// Starts checked, so agreement is the default state on each build of the screen.
		agreeCheckBox.setChecked(true);
		agreeCheckBox.setText("同意");
		agreeCheckBox.setTextSize(11);
		agreeCheckBox.setTextColor(Color.parseColor("#A4A5A5"));

		protocolLink = new TextView(this);
		protocolLink.setLayoutParams(mawwrapLayoutParams);
		protocolLink.setText(" 《星付快捷支付服务协议》\t");
		protocolLink.setTextColor(Color.parseColor("#2575CE"));
		protocolLink.setTextSize(11);
		protocolLink.setOnClickListener(this);

		protocolContainer.addView(agreeCheckBox);
		protocolContainer.addView(protocolLink);

		contentLayout.addView(protocolContainer);

		// 下一步按钮

		nextButton = new Button(this);

		LinearLayout.LayoutParams nextStepButtonLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(this, 45));
		nextStepButtonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		nextStepButtonLayoutParams.setMargins(DensityUtil.dpToPx(this, 20), DensityUtil.dpToPx(this, 10),
				DensityUtil.dpToPx(this, 20), 0);
		nextButton.setLayoutParams(nextStepButtonLayoutParams);
		nextButton.setBackgroundColor(Color.parseColor("#B3CDE9"));
		nextButton.setText("下一步");
		nextButton.setTextSize(14);
		nextButton.setTextColor(Color.WHITE);

		contentLayout.addView(nextButton);
		// 底部小字
		// 创建表单中的纯文本

		RelativeLayout bottomLayout = new RelativeLayout(this);
		// MATCH_PARENT height makes this layout fill whatever vertical space is left under the
		// next button. The tips it holds can then be pinned to the screen bottom.
		RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		TextView bottomInfo1 = createTipTextView();
		RelativeLayout.LayoutParams bottomInfo1Params = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The three tips stack upward from the bottom. The third is pinned to the parent bottom,
		// the second is ABOVE id 300 (the third), and the first is ABOVE id 200 (the second).
		// RelativeLayout resolves ids at layout time, so assigning them after these rules is fine.
		bottomInfo1Params.addRule(RelativeLayout.ABOVE, 200);
		bottomInfo1Params.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);

		bottomInfo1.setText("星付支付是央行颁发支付牌照的第三方支付公司。");

		TextView bottomInfo2 = createTipTextView();
		bottomInfo2.setId(200);
		RelativeLayout.LayoutParams bottomInfo2Params = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		bottomInfo2Params.addRule(RelativeLayout.ABOVE, 300);
		bottomInfo2Params.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		bottomInfo2.setText("星付收银台通过短信验证码、指纹收集等多重手段确保支付安全。");

		TextView bottomInfo3 = createTipTextView();
		bottomInfo3.setId(300);
		RelativeLayout.LayoutParams bottomInfo3Params = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		bottomInfo3Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		bottomInfo3Params.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		bottomInfo3.setText("Copyright©2015星付支付");
		// 5 dp bottom padding keeps the lowest tip off the screen edge.
		bottomInfo3.setPadding(0, 0, 0, DensityUtil.dpToPx(this, 5));

		bottomLayout.addView(bottomInfo1, bottomInfo1Params);
		bottomLayout.addView(bottomInfo2, bottomInfo2Params);
		bottomLayout.addView(bottomInfo3, bottomInfo3Params);

		contentLayout.addView(bottomLayout, bottomLayoutParams);

		// Replaces the whole content view. On a new intent the earlier tree, with any text typed
		// into it, is discarded.
		setContentView(contentLayout);

		// The next-step button does not go through onClick. Its taps are handled by a
		// BindDebitCardClickListener built with this activity.
		nextButton.setOnClickListener(new BindDebitCardClickListener(this));
	}

	/**
	 * Builds and shows a new dialog on every call: a title bar with a close mark, a divider, and
	 * an other-card option. It stores the dialog and its two buttons in fields so onClick can
	 * match and dismiss them.
	 */
	private void showPaymentDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		RelativeLayout dialogLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams dialogLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		dialogLayout.setBackgroundColor(Color.WHITE);
		dialogLayout.setLayoutParams(dialogLayoutParams);

		RelativeLayout dialogTopContainer = new RelativeLayout(this);
		RelativeLayout.LayoutParams dtcParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(this, 40));

		dialogTopContainer.setBackgroundColor(Color.WHITE);
		dtcParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
		dtcParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		dialogTopContainer.setId(500);
		dialogTopContainer.setPadding(DensityUtil.dpToPx(this, 7), DensityUtil.dpToPx(this, 7),
				0, DensityUtil.dpToPx(this, 7));

		TextView dialogTitle = new TextView(this);
		RelativeLayout.LayoutParams dialogTitleParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(this, 40));

		dialogTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		dialogTitle.setGravity(Gravity.CENTER);
		dialogTitle.setTextSize(15);
		dialogTitle.setText("请选择支付方式");
		dialogTitle.setTextColor(Color.parseColor("#939393"));
		// This second setId replaces 500, so the top container's final id is 600. The divider's
		// BELOW 600 rule refers to it.
		dialogTopContainer.setId(600);

		closeDialogButton = new TextView(this);
		RelativeLayout.LayoutParams cdbParams = new RelativeLayout.LayoutParams(
				DensityUtil.dpToPx(this, 40), DensityUtil.dpToPx(this, 40));
		cdbParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeDialogButton.setTextSize(12);
		closeDialogButton.getPaint().setFakeBoldText(true);
		closeDialogButton.setText("╳");
		closeDialogButton.setTextColor(Color.parseColor("#C2C5C6"));
		closeDialogButton.setPadding(0, DensityUtil.dpToPx(this, 4), DensityUtil.dpToPx(this, 20), 0);
		closeDialogButton.setOnClickListener(this);

		TextView dialogTopContainerLinker = new TextView(this);
		RelativeLayout.LayoutParams dtcBottomParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(this, 0.5f));
		dialogTopContainerLinker.setBackgroundColor(Color.parseColor("#D1D3D5"));
		dtcBottomParams.addRule(RelativeLayout.BELOW, 600);
		dialogTopContainerLinker.setId(700);

		otherBankButton = new TextView(this);
		RelativeLayout.LayoutParams obpParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 40));
		// BELOW 700 places this option under the divider, which is itself BELOW the top container.
		// The three views stack as title bar, line, option.
		obpParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		obpParams.addRule(RelativeLayout.BELOW, 700);
		otherBankButton.setTextSize(12);
		otherBankButton.setTextColor(Color.parseColor("#2575CE"));
		otherBankButton.setPadding(DensityUtil.dpToPx(this, 10), DensityUtil.dpToPx(this,10), DensityUtil.dpToPx(this,5), DensityUtil.dpToPx(this,5));
		otherBankButton.setText("╋  其他银行卡支付");
		otherBankButton.setOnClickListener(this);

		dialogTopContainer.addView(dialogTitle, dialogTitleParams);
		dialogTopContainer.addView(closeDialogButton, cdbParams);

		// RelativeLayout positions children by their rules, not by the order they are added, so
		// adding the divider first does not put it on top.
		dialogLayout.addView(dialogTopContainerLinker, dtcBottomParams);
		dialogLayout.addView(dialogTopContainer, dtcParams);
		dialogLayout.addView(otherBankButton, obpParams);

		builder.setView(dialogLayout);
		paymentMethodDialog = builder.create();
		// The offset is set on the window attributes before show. For a 1080 px wide screen it is
		// -1080/4 = -270, which moves the dialog from its default position by that many pixels.
		paymentMethodDialog.getWindow().getAttributes().y = -screenWidth / 4;
		// Touching outside does not close the dialog. Only the close mark, or the other-card
		// option that ends the activity, leaves it.
		paymentMethodDialog.setCanceledOnTouchOutside(false);
		paymentMethodDialog.show();
	}

	/**
	 * Returns an unpositioned grey 8 sp TextView. The caller sets its text, id and RelativeLayout
	 * params.
	 */
	public TextView createTipTextView() {
		TextView textview = new TextView(this);
		textview.setTextColor(Color.parseColor("#919395"));
		textview.setTextSize(8);
		return textview;
	}

	/**
	 * Shows a non-cancelable dialog with an optional title, the message and a full-width confirm
	 * button. It stores the dialog and the button in fields so onClick can close it.
	 */
	public void showMessageDialog(String title, String message) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView titleTextView = new TextView(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		titleTextView.setLayoutParams(lp);
		titleTextView.setText(title);
		titleTextView.setGravity(Gravity.CENTER);
		titleTextView.setTextSize(15);
		titleTextView.setPadding(DensityUtil.dpToPx(this, 10), DensityUtil.dpToPx(this, 10), DensityUtil.dpToPx(this, 10),
				DensityUtil.dpToPx(this, 10));
		layout.setGravity(Gravity.CENTER_VERTICAL);

		TextView linkerlabel = new TextView(this);
		linkerlabel.setWidth(screenWidth - DensityUtil.dpToPx(this, 10));
		linkerlabel.setHeight(DensityUtil.dpToPx(this, 0.75f));
		linkerlabel.setBackgroundColor(Color.parseColor("#D1D3D5"));

		// With a null title, both the title view and its divider are left out, and the dialog
		// starts directly with the message.
		if (title != null) {
			layout.addView(titleTextView);
			layout.addView(linkerlabel);
		}

		TextView messageTextView = new TextView(this);
		messageTextView.setLayoutParams(lp);
		messageTextView.setText(message);
		messageTextView.setTextSize(13);
		messageTextView.setPadding(DensityUtil.dpToPx(this, 10), DensityUtil.dpToPx(this, 10),
				DensityUtil.dpToPx(this, 10), DensityUtil.dpToPx(this, 10));
		layout.addView(messageTextView);
		layout.setGravity(Gravity.CENTER_VERTICAL);

		confirmButton = new TextView(this);
		LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(this, 50));
		confirmButton.setText("确定");
		confirmButton.setLayoutParams(btnLayoutParams);
		confirmButton.setTextSize(17);
		confirmButton.setTextColor(Color.WHITE);
		confirmButton.setBackgroundColor(Color.parseColor("#398DEE"));
		confirmButton.setGravity(Gravity.CENTER);
		confirmButton.setOnClickListener(this);

		layout.addView(confirmButton);
		// setCancelable(false) blocks the back key as well as outside taps, so the confirm button
		// is the only way to close this dialog.
		messageDialog = new AlertDialog.Builder(this).setView(layout)
				.setCancelable(false).show();
	}

	/**
	 * Only result code 1002 from a child activity is acted on: it is forwarded unchanged to this
	 * activity's caller, and this screen finishes. Any other code leaves the screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1002) {
			setResult(resultCode, data);
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			finish();
		} else if (view == protocolLink) {
			Intent intent = new Intent(this, MelrafenProtocolActivity.class);
			startActivity(intent);
		} else if (view == clearNameButton) {
			// Clearing the Editable counts as a text change, so the watcher registered on that
			// input is notified.
			holderNameInput.getText().clear();
		} else if (view == clearIdCardButton) {
			idCardInput.getText().clear();
		} else if (view == clearPhoneButton) {
			phoneInput.getText().clear();
		} else if (view == toggleArrow) {
			// merchantNameRow's visibility is the only record of the expanded state. The other
			// three views and the arrow image follow it, so all four are always changed together.
			if (merchantNameRow.getVisibility() == View.VISIBLE) {
				merchantNameRow.setVisibility(View.GONE);
				orderNoRow.setVisibility(View.GONE);
				rowDivider.setVisibility(View.GONE);
				expandedSection.setVisibility(View.GONE);
				toggleArrow.setImageDrawable(AssetImages.loadAsset(this,
						"downArrow.png"));
			} else {
				merchantNameRow.setVisibility(View.VISIBLE);
				orderNoRow.setVisibility(View.VISIBLE);
				rowDivider.setVisibility(View.VISIBLE);
				expandedSection.setVisibility(View.VISIBLE);
				toggleArrow.setImageDrawable(AssetImages.loadAsset(this,
						"upArrow.png"));
			}
		} else if (view == phoneHelpButton) {
			showMessageDialog("银行预留手机号说明","银行预留的手机号是办理该银行卡时所填写的手机号。\n没有预留、手机号忘记或者已停用，请联系银行客服更新处理。");
		} else if (view == confirmButton) {
			// Safe only after showMessageDialog has set messageDialog. confirmButton can only
			// exist, and be tapped, once that has happened.
			messageDialog.dismiss();
		} else if (view == changeCardContainer) {
			// Builds a fresh dialog each time, replacing paymentMethodDialog and its button
			// fields.
			showPaymentDialog();
		} else if (view == closeDialogButton) {
			paymentMethodDialog.dismiss();
		} else if (view == otherBankButton) {
			// Returns result code 102 to the caller with no data, then closes this screen.
			setResult(102);

			finish();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run before initView. The view code reads payOrder, cardNo, bankName and
		// merchantName, and would fail on a null payOrder if the order were swapped.
		initData();
		initView();
		DebugLog.log("BindDebitCardActivity onCreate() card_no");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come before initData, because initData reads getIntent(); otherwise it
		// would parse the old extras. initView then rebuilds the whole screen, so the view fields
		// are replaced and any text already typed is lost.
		setIntent(intent);
		initData();
		initView();
		DebugLog.log("BindDebitCardActivity onNewIntent() card_no");
	}

	@Override
	protected void onPause() {
		super.onPause();
		DebugLog.log("BindDebitCardActivity onPause()");
		// Runs whenever the screen leaves the foreground. It asks DialogUtil to dismiss its
		// progress indicator so it does not stay over whatever comes next.
		DialogUtil.dismissProgress();
	}

}
