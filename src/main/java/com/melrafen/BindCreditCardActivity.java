/*
 * Shows a credit-card binding form for a pending order and collects the holder's name, ID number,
 * security code, expiry and bank-registered phone number. onCreate first reads the order map and
 * card details from the launching Intent into orderData and plain fields. buildLayout then
 * assembles the whole view tree in code from those values, so the two must run in that order. Taps
 * on the back arrow, clear icons, help icons, detail arrow, protocol link and card-change row all
 * arrive at onClick, which tells them apart by comparing against the view fields. The next button,
 * the ID key listener and the text watchers are separate classes given this activity, and they can
 * reach its package-private inputs, checkbox and button.
 */
package com.melrafen;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.melrafen.fastpay.ScreenUtils;

import java.util.Map;

/**
 * Serves as the single click listener for every tappable view it builds. It also receives
 * keyboard-state callbacks once buildLayout registers it with the LinearLayoutView root.
 */
public class BindCreditCardActivity extends BaseActivity implements View.OnClickListener, KeyboardToggleListener {

	/**
	 * Stays null unless assigned outside this class; dismissProgress checks for that before
	 * dismissing.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * Static, so one value is shared by every instance of this activity rather than held per
	 * screen.
	 */
	static String bindReply;
	/**
	 * Created with this activity while the object is constructed, so it exists before onCreate
	 * runs.
	 */
	Handler handler = new BindCreditCardHandler(this);

	/**
	 * Screen width in pixels, read at the start of buildLayout. Every proportional width below is
	 * a fraction of it; for example, 9/40 of 1080 px is 243 px.
	 */
	private int screenWidth;
	/**
	 * merchantRow, orderRow, detailDivider and dividerRow start GONE. They are shown or hidden
	 * together when arrowIcon is tapped.
	 */
	private LinearLayout merchantRow;
	private LinearLayout orderRow;
	private TextView detailDivider;
	private LinearLayout dividerRow;
	private LinearLayout amountRow;
	/**
	 * Tapping anywhere in this block opens the payment-method dialog through onClick.
	 */
	private RelativeLayout changeCardRow;
	/**
	 * Package-private, so classes in com.melrafen that are constructed with this activity can reach
	 * the checkbox, button and inputs.
	 */
	CheckBox agreeCheckBox;
	Button nextButton;
	/**
	 * Tapping it starts MelrafenProtocolActivity on top of this screen.
	 */
	private TextView protocolLink;
	/**
	 * Toggles the merchant and order detail rows, and swaps its own image between down and up
	 * arrows to match.
	 */
	private ImageView arrowIcon;
	/**
	 * Each help icon opens a tip dialog about its own field.
	 */
	private ImageView cvvHelpIcon;
	private ImageView expiryHelpIcon;
	private ImageView phoneHelpIcon;
	private ImageView backButton;

	/**
	 * Both names come straight from Intent extras, so they are null if the extra is absent.
	 * bankName also selects the bank icon.
	 */
	private String bankName;
	private String merchantName;
	/**
	 * The order map carried in the Intent's "map" extra, copied key by key into orderData.
	 */
	private Map<String, String> orderParams;

	/**
	 * Each show call builds a fresh dialog and overwrites these fields, so they always hold the
	 * latest instance.
	 */
	private AlertDialog alertDialog;
	private AlertDialog paymentTypeDialog;
	/**
	 * Recreated on every tip dialog, so onClick's identity check matches only the most recent one.
	 */
	private TextView alertConfirmButton;
	private TextView otherBankButton;
	private TextView closeButton;


	/**
	 * Intent extras and the PayOrder built from the order map, package-private like the inputs.
	 */
	Bundle extras;
	Map<String, Object> objectParams;
	Map<String, String> paramMap;
	PayOrder orderData;


	/**
	 * Each input is paired with a clear icon, and onClick empties the matching field when that
	 * icon is tapped. The watcher fields further down are attached to these inputs in buildLayout.
	 */
	EditText nameInput;
	ImageView nameClearIcon;
	EditText cvvInput;
	ImageView cvvClearIcon;
	EditText idNumberInput;
	ImageView idClearIcon;
	EditText expiryInput;
	ImageView expiryClearIcon;
	EditText phoneInput;
	ImageView phoneClearIcon;



	/**
	 * Card number from the "card_no" extra with all whitespace removed, shown under the bank name.
	 */
	String cardNumber;

	/**
	 * Multiplies dp by the display density and adds 1 before truncating to int, so a positive
	 * result is always the floor of the exact value plus one. At density 3.0, 50 dp gives 150 + 1
	 * = 151 px; at density 2.0, 0.75 dp gives 1.5 + 1 = 2.5, truncated to 2 px. Any non-negative
	 * dp therefore yields at least 1 px, so the 0.75 dp dividers never collapse to zero height.
	 */
	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 1f);
	}


	/**
	 * Requires a "map" extra holding a SerializableMap and a non-null "card_no" extra. A missing
	 * card number throws NullPointerException at replaceAll, and a missing or differently typed
	 * "map" fails at the cast or at getMap. Keys absent from the map only pass null to the
	 * matching PayOrder setter.
	 */
	private void initOrderData() {
		extras = getIntent().getExtras();
		orderParams = ((SerializableMap) extras.get("map")).getMap();
		orderData = new PayOrder();
		Intent obj = getIntent();
		cardNumber = obj.getStringExtra("card_no");
		// The pattern also matches empty runs, but replacing those with empty text changes
		// nothing. The net effect is to drop every whitespace character: "6222 0000 1111" becomes
		// "622200001111".
		cardNumber = cardNumber.replaceAll("\\s*", "");
		bankName = obj.getStringExtra("bank_name");
		merchantName = obj.getStringExtra("merchant_name");
		// Each PayOrder field is filled from the map key of the same meaning. A missing key yields
		// null rather than an error.
		orderData.setMerchantId(orderParams.get("merchant_id"));
		orderData.setOrderNo(orderParams.get("order_no"));
		orderData.setTransTime(orderParams.get("transtime"));
		orderData.setCurrency(orderParams.get("currency"));
		orderData.setTitle(orderParams.get("title"));
		orderData.setBody(orderParams.get("body"));
		orderData.setMemberId(orderParams.get("member_id"));
		orderData.setTerminalType(orderParams.get("terminal_type"));
		orderData.setTerminalInfo(orderParams.get("terminal_info"));
		orderData.setNotifyUrl(orderParams.get("notify_url"));
		orderData.setMemberIp(orderParams.get("member_ip"));
		orderData.setSellerEmail(orderParams.get("seller_email"));
		orderData.setTotalFee(orderParams.get("total_fee"));
	}

	/**
	 * Builds every view in code, top to bottom, into a vertical LinearLayoutView, then makes it
	 * the content view. It reads merchantName, bankName, cardNumber and orderData, so
	 * initOrderData must have run first. It also needs the watcher fields, which already exist
	 * because field initializers run during construction.
	 */
	private void buildLayout() {
		// Label, input and icon widths are fractions of this value, and each input row's fractions
		// add up to 40/40.
		screenWidth = ScreenUtils.getScreenSize(this).x;
		LinearLayoutView containerView = new LinearLayoutView(this);
		// Registering this activity routes keyboard state changes to onKeyboardToggled, which
		// hides or restores amountRow.
		containerView.setKeyBordStateListener(this);
		containerView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		containerView.setOrientation(LinearLayout.VERTICAL);
		containerView.setBackgroundColor(Color.parseColor("#F1F3F5"));

		LinearLayout headerRow = new LinearLayout(this);
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(this, 50));
		headerRow.setLayoutParams(headerParams);
		headerRow.setOrientation(LinearLayout.HORIZONTAL);
		headerRow.setBackgroundColor(Color.parseColor("#323236"));
		headerRow.setGravity(Gravity.CENTER_VERTICAL);

		backButton = new ImageView(this);
		// ActionBar.LayoutParams go to a LinearLayout parent here. LinearLayout converts foreign
		// params on addView, keeping the 50 dp width and height.
		ActionBar.LayoutParams backButtonLayout = new ActionBar.LayoutParams(dpToPx(this, 50), dpToPx(this, 50));
		backButton.setLayoutParams(backButtonLayout);
		backButton.setImageDrawable(AssetImages.loadAsset(this, "backArrow.png"));
		// 14 dp left and 7 dp right padding shrink the arrow image inside its 50 dp square.
		backButton.setPadding(dpToPx(this,14),0,dpToPx(this,7),0);backButton.setOnClickListener(this);

		LinearLayout.LayoutParams tvLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView headerText = new TextView(this);
		headerText.setLayoutParams(tvLP);
		headerText.setText("示例收银台");
		headerText.setTextSize(20);
		headerText.setTextColor(Color.WHITE);
		// The title fills the width left after the 50 dp back button. The 45 dp right padding
		// shifts its centre leftwards by about that amount, so the text sits near the middle of
		// the screen.
		int addRight = 45;
		headerText.setHeight(dpToPx(this,44));
		headerText.setPadding(0,0,dpToPx(this, addRight),0);
		headerText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		headerRow.addView(backButton);
		headerRow.addView(headerText);
		containerView.addView(headerRow);

		// 收款方,订单号-----------------------------------------------------------------------
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The detail rows are created hidden; only the arrowIcon branch of onClick reveals them.
		merchantRow = new LinearLayout(this);
		merchantRow.setLayoutParams(labelParams);
		merchantRow.setOrientation(LinearLayout.HORIZONTAL);
		merchantRow.setBackgroundColor(Color.WHITE);
		merchantRow.setPadding(dpToPx(this, 10), 0, 0, 0);
		merchantRow.setVisibility(View.GONE);
		TextView merchantText = new TextView(this);
		merchantText.setLayoutParams(rowParams);
		merchantText.setText("商户名称");
		merchantText.setTextSize(14);
		merchantText.setTextColor(Color.BLACK);
		// 9/40 for the label and 31/40 for the value fill the row; at 1080 px that is 243 + 837 =
		// 1080.
		merchantText.setWidth(screenWidth * 9 / 40);
		merchantText.setHeight(dpToPx(this, 40));
		Log.e("tyt", dpToPx(this, 50)+"===50dp-->px");
		merchantText.setGravity(Gravity.CENTER_VERTICAL);
		TextView merchantContent = new TextView(this);
		merchantContent.setLayoutParams(labelParams);
		merchantContent.setText(merchantName);
		merchantContent.setTextSize(14);
		merchantContent.setTextColor(Color.BLACK);
		merchantContent.setWidth(screenWidth*31/ 40);
		merchantContent.setHeight(dpToPx(this, 40));
		merchantContent.setGravity(Gravity.CENTER_VERTICAL);


		// This separator belongs to the hidden detail block and is toggled with it.
		dividerRow = new LinearLayout(this);
		LinearLayout.LayoutParams dividerRowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		dividerRow.setLayoutParams(dividerRowParams);
		dividerRow.setVisibility(View.GONE);
		dividerRow.setOrientation(LinearLayout.HORIZONTAL);
		dividerRow.setBackgroundColor(Color.WHITE);
		dividerRow.setPadding(0, 0, 0, 0);
		TextView divider = new TextView(this);
		// Through dpToPx, 0.75 dp always comes out as at least 1 px.
		divider.setHeight(dpToPx(this, 0.75f));
		divider.setWidth(screenWidth);
		divider.setBackgroundColor(Color.parseColor("#D1D3D5"));

		merchantRow.addView(merchantText);
		merchantRow.addView(merchantContent);
		dividerRow.addView(divider);

		containerView.addView(merchantRow);
		containerView.addView(dividerRow);


		orderRow = new LinearLayout(this);
		orderRow.setLayoutParams(labelParams);
		orderRow.setOrientation(LinearLayout.HORIZONTAL);
		orderRow.setBackgroundColor(Color.WHITE);
		orderRow.setPadding(dpToPx(this, 10), 0, 0, 0);
		orderRow.setVisibility(View.GONE);

		TextView orderText = new TextView(this);
		orderText.setLayoutParams(labelParams);
		orderText.setText("订单号");
		orderText.setTextSize(14);
		orderText.setTextColor(Color.BLACK);
		orderText.setWidth(screenWidth * 9 / 40);
		orderText.setHeight(dpToPx(this, 40));
		orderText.setGravity(Gravity.CENTER_VERTICAL);

		TextView orderContent = new TextView(this);
		orderContent.setLayoutParams(labelParams);
		// Reads the order number already copied into orderData by initOrderData.
		orderContent.setText(orderData.getOrderNo());
		orderContent.setTextSize(14);
		orderContent.setTextColor(Color.BLACK);
		orderContent.setWidth(screenWidth * 31 / 40);
		orderContent.setHeight(dpToPx(this, 40));
		orderContent.setGravity(Gravity.CENTER_VERTICAL);

		detailDivider = new TextView(this);
		detailDivider.setHeight(dpToPx(this, 0.75f));
		detailDivider.setVisibility(View.GONE);
		detailDivider.setBackgroundColor(Color.parseColor("#D1D3D5"));

		orderRow.addView(orderText);
		orderRow.addView(orderContent);
		containerView.addView(orderRow);
		containerView.addView(detailDivider);

		// 应支付金额--------------------------------------------------------------------------------
		amountRow = new LinearLayout(this);
		amountRow.setLayoutParams(rowParams);
		amountRow.setOrientation(LinearLayout.HORIZONTAL);
		amountRow.setBackgroundColor(Color.WHITE);
		amountRow.setPadding(dpToPx(this, 10), 0, 0, 0);

		TextView payText = new TextView(this);
		payText.setLayoutParams(labelParams);
		payText.setText("应付金额");
		payText.setTextSize(14);
		payText.setTextColor(Color.BLACK);
		payText.setWidth(screenWidth * 9 / 40);
		payText.setHeight(dpToPx(this, 50));
		payText.setGravity(Gravity.CENTER_VERTICAL);

		TextView payContent = new TextView(this);
		payContent.setLayoutParams(labelParams);
		payContent.getPaint().setFakeBoldText(true);
		// Shows total_fee exactly as received after the currency sign, with no formatting or
		// rounding. A missing value prints as "null" through string concatenation.
		payContent.setText("￥ " + orderData.getTotalFee());
		payContent.setTextSize(16);
		payContent.setTextColor(Color.RED);
		// 25/40 leaves room beside the 9/40 label for the arrow icon on the right.
		payContent.setWidth(screenWidth * 25 / 40);
		payContent.setHeight(dpToPx(this, 50));
		payContent.setGravity(Gravity.CENTER_VERTICAL);

		arrowIcon = new ImageView(this);
		arrowIcon.setPadding(dpToPx(this, 7), 0, dpToPx(this, 20), 0);
		ActionBar.LayoutParams arrowLayout = new ActionBar.LayoutParams(dpToPx(this, 44), dpToPx(this, 44));
		arrowIcon.setLayoutParams(arrowLayout);
		arrowIcon.setImageDrawable(AssetImages.loadAsset(this, "downArrow.png"));
		// Taps here toggle the detail block in onClick.
		arrowIcon.setOnClickListener(this);

		TextView rowDivider = new TextView(this);
		rowDivider.setHeight(dpToPx(this, 0.75f));
		rowDivider.setBackgroundColor(Color.parseColor("#D1D3D5"));

		amountRow.addView(payText);
		amountRow.addView(payContent);
		amountRow.addView(arrowIcon);
		containerView.addView(amountRow);
		containerView.addView(rowDivider);

		// 银行卡---------------------------------------------------------------------------
		RelativeLayout cardRow = new RelativeLayout(this);
		RelativeLayout.LayoutParams cardRowParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				dpToPx(this, 85));
		cardRowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		cardRowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);


		cardRow.setPadding(dpToPx(this, 15), dpToPx(this, 20), dpToPx(this, 20),
				dpToPx(this, 20));

		RelativeLayout bankInfo = new RelativeLayout(this);
		RelativeLayout.LayoutParams bankInfoParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		ImageView bankIcon = new ImageView(this);
		RelativeLayout.LayoutParams bankIconParams = new RelativeLayout.LayoutParams(
				dpToPx(this, 20), dpToPx(this, 20));
		bankIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		// Id 100 is the anchor for two rules: bankNameText sits to the right of the icon and
		// cardNoText sits below it.
		bankIcon.setId(100);
		// The icon is chosen from bankName by AssetImages.
		bankIcon.setImageDrawable(AssetImages.loadBankIcon(this, bankName));

		TextView bankNameText = new TextView(this);
		RelativeLayout.LayoutParams bankNameParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bankNameParams.addRule(RelativeLayout.RIGHT_OF, 100);
		bankNameText.setPadding(dpToPx(this, 4), dpToPx(this, 0),
				dpToPx(this, 0), dpToPx(this, 0));
		bankNameText.setGravity(Gravity.CENTER_VERTICAL);
		bankNameText.setLayoutParams(bankNameParams);
		bankNameText.setTextSize(14);
		// Appends the credit-card label to the bank name; a null bankName prints as "null".
		bankNameText.setText(bankName + "(信用卡)");

		TextView cardNoText = new TextView(this);
		RelativeLayout.LayoutParams cardNoParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		cardNoParams.addRule(RelativeLayout.BELOW, 100);
		cardNoParams.setMargins(dpToPx(this, 0), dpToPx(this, 4),
				dpToPx(this, 0), dpToPx(this, 0));
		cardNoText.setTextSize(14);
		cardNoText.getPaint().setFakeBoldText(true);
		cardNoText.setText(cardNumber);
		bankInfo.addView(bankIcon, bankIconParams);
		bankInfo.addView(bankNameText, bankNameParams);
		bankInfo.addView(cardNoText, cardNoParams);
		cardRow.addView(bankInfo, bankInfoParams);

		// The whole 50 dp block on the right, text and icon together, is one click target. Only
		// the container has a listener.
		changeCardRow = new RelativeLayout(this);
		RelativeLayout.LayoutParams changeParams = new RelativeLayout.LayoutParams(
				dpToPx(this, 50), RelativeLayout.LayoutParams.WRAP_CONTENT);
		changeParams.addRule(RelativeLayout.CENTER_VERTICAL);
		changeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		changeParams.setMargins(dpToPx(this, 10), dpToPx(this, 10),
				dpToPx(this, 0), dpToPx(this, 10));

		changeCardRow.setOnClickListener(this);
		TextView changeText = new TextView(this);
		RelativeLayout.LayoutParams changeTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		changeTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		changeTextParams.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		changeText.setTextSize(12);
		changeText.setText("更换");
		changeText.setTextColor(Color.parseColor("#2575CE"));
		changeText.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		changeText.setId(400);

		ImageView changeArrow = new ImageView(this);
		RelativeLayout.LayoutParams changeArrowParams = new RelativeLayout.LayoutParams(
				dpToPx(this, 20), dpToPx(this, 20));
		changeArrow.setImageDrawable(AssetImages.loadAsset(this,
				"changeIcon.png"));
		changeArrowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
				RelativeLayout.TRUE);
		changeArrow.setScaleType(ImageView.ScaleType.FIT_CENTER);

		changeCardRow.addView(changeText, changeTextParams);
		// Inside the 50 dp block, the icon is pinned left and the text right, both vertically
		// centred.
		changeCardRow.addView(changeArrow, changeArrowParams);

		cardRow.addView(changeCardRow, changeParams);

		containerView.addView(cardRow, cardRowParams);
		TextView cardRowDivider = new TextView(this);
		cardRowDivider.setHeight(dpToPx(this, 0.75f));
		cardRowDivider.setBackgroundColor(Color.parseColor("#D1D3D5"));
		containerView.addView(cardRowDivider);

		// 户名----------------------------------------------------------------------------------
		LinearLayout nameRow = new LinearLayout(this);
		nameRow.setLayoutParams(rowParams);
		nameRow.setOrientation(LinearLayout.HORIZONTAL);
		nameRow.setBackgroundColor(Color.WHITE);
		nameRow.setGravity(Gravity.CENTER_VERTICAL);
		nameRow.setPadding(dpToPx(this, 10), 0, 0, 0);

		TextView name = new TextView(this);
		name.setLayoutParams(labelParams);
		name.setText("姓名");
		name.setTextSize(14);
		name.setTextColor(Color.BLACK);
		name.setWidth(screenWidth * 9 / 40);
		name.setHeight(dpToPx(this, 45));
		name.setGravity(Gravity.CENTER_VERTICAL);

		nameInput = new EditText(this);
		nameInput.setLayoutParams(labelParams);
		nameInput.setHint("付款银行卡的开户姓名");
		nameInput.setTextSize(14);
		nameInput.setTextColor(Color.BLACK);
		nameInput.setPadding(0, 0, 0, 0);
		nameInput.setWidth(screenWidth * 25 / 40);
		nameInput.setHeight(dpToPx(this, 45));
		nameInput.setBackgroundResource(0);
		// Caps typed names at 26 characters; pasted text is cut to the same limit by the filter.
		nameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(26) });
		nameInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		nameInput.addTextChangedListener(nameWatcher);
		nameClearIcon = new ImageView(this);
		// 6/40 of the screen width, e.g. 162 px at 1080 px, completing 9 + 25 + 6 = 40.
		ActionBar.LayoutParams ncLayout = new ActionBar.LayoutParams(screenWidth * 6 / 40, dpToPx(this, 20));
		nameClearIcon.setLayoutParams(ncLayout);
		nameClearIcon.setPadding(0, 0, dpToPx(this, 20), 0);
		nameClearIcon.setImageDrawable(AssetImages.loadAsset(this, "deleteIcon.png"));
		nameClearIcon.setOnClickListener(this);
		// GONE takes no space, so the input row ends at the input until the icon is shown.
		nameClearIcon.setVisibility(View.GONE);

		LinearLayout nameRowDivider = new LinearLayout(this);
		nameRowDivider.setLayoutParams(dividerRowParams);
		nameRowDivider.setOrientation(LinearLayout.HORIZONTAL);
		nameRowDivider.setBackgroundColor(Color.WHITE);
		nameRowDivider.setPadding(dpToPx(this, 10), 0, 0, 0);
		TextView nameDivider = new TextView(this);
		nameDivider.setWidth(screenWidth - dpToPx(this, 10));
		nameDivider.setHeight(dpToPx(this, 0.75f));
		nameDivider.setBackgroundColor(Color.parseColor("#D1D3D5"));
		nameRow.addView(name);
		nameRow.addView(nameInput);
		nameRow.addView(nameClearIcon);
		nameRowDivider.addView(nameDivider);
		containerView.addView(nameRow);
		containerView.addView(nameRowDivider);

		// 身份证号---------------------------------------------------------------------------------
		LinearLayout idNumberRow = new LinearLayout(this);
		idNumberRow.setLayoutParams(rowParams);
		idNumberRow.setOrientation(LinearLayout.HORIZONTAL);
		idNumberRow.setBackgroundColor(Color.WHITE);
		idNumberRow.setGravity(Gravity.CENTER_VERTICAL);
		idNumberRow.setPadding(dpToPx(this, 10), 0, 0, 0);

		TextView idNumber = new TextView(this);
		idNumber.setLayoutParams(labelParams);
		idNumber.setText("身份证");
		idNumber.setTextSize(14);
		idNumber.setTextColor(Color.BLACK);
		idNumber.setWidth(screenWidth * 9 / 40);
		idNumber.setHeight(dpToPx(this, 45));
		idNumber.setGravity(Gravity.CENTER_VERTICAL);

		idClearIcon = new ImageView(this);
		ActionBar.LayoutParams icLayout = new ActionBar.LayoutParams(screenWidth * 6 / 40, dpToPx(this, 20));
		idClearIcon.setLayoutParams(icLayout);
		idClearIcon.setImageDrawable(AssetImages.loadAsset(this, "deleteIcon.png"));
		idClearIcon.setVisibility(View.GONE);
		idClearIcon.setPadding(0, 0, dpToPx(this, 20), 0);
		idClearIcon.setOnClickListener(this);

		idNumberInput = new EditText(this);
		idNumberInput.setHint("办理银行卡的身份证号");
		idNumberInput.setBackgroundResource(0);
		// ID numbers are capped at 18 characters. Which keys are accepted is left to
		// IdCardKeyListener, set just below.
		idNumberInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				18) });
		idNumberInput.setTextSize(14);
		idNumberInput.setPadding(0, 0, 0, 0);
		idNumberInput.setWidth(screenWidth * 25 / 40);
		idNumberInput.setHeight(dpToPx(this, 45));
		idNumberInput.setTextColor(Color.BLACK);
		idNumberInput.setGravity(Gravity.CENTER_VERTICAL);
		idNumberInput.addTextChangedListener(idNumberWatcher);
		idNumberInput.setKeyListener(new IdCardKeyListener(this));

		LinearLayout idNumberRowDivider = new LinearLayout(this);
		idNumberRowDivider.setLayoutParams(dividerRowParams);
		idNumberRowDivider.setOrientation(LinearLayout.HORIZONTAL);
		idNumberRowDivider.setBackgroundColor(Color.WHITE);
		idNumberRowDivider.setPadding(dpToPx(this, 10), 0, 0, 0);
		TextView idNumberDivider = new TextView(this);
		idNumberDivider.setWidth(screenWidth - dpToPx(this, 10));
		idNumberDivider.setHeight(dpToPx(this, 0.75f));
		idNumberDivider.setBackgroundColor(Color.parseColor("#D1D3D5"));
		idNumberRow.addView(idNumber);
		idNumberRow.addView(idNumberInput);
		idNumberRow.addView(idClearIcon);
		idNumberRowDivider.addView(idNumberDivider);
		containerView.addView(idNumberRow);
		containerView.addView(idNumberRowDivider);

		// cvv2-------------------------------------------------------------------------------
		LinearLayout cvvRow = new LinearLayout(this);
		cvvRow.setLayoutParams(rowParams);
		cvvRow.setOrientation(LinearLayout.HORIZONTAL);
		cvvRow.setBackgroundColor(Color.WHITE);
		cvvRow.setGravity(Gravity.CENTER_VERTICAL);
		cvvRow.setPadding(dpToPx(this, 10), 0, 0, 0);

		TextView cvv = new TextView(this);
		cvv.setLayoutParams(labelParams);
		cvv.setText("安全码");
		cvv.setTextSize(14);
		cvv.setTextColor(Color.BLACK);
		cvv.setWidth(screenWidth * 9 / 40);
		cvv.setHeight(dpToPx(this, 44));
		cvv.setGravity(Gravity.CENTER_VERTICAL);

		cvvInput = new EditText(this);
		cvvInput.setLayoutParams(labelParams);
		cvvInput.setHint("该卡背面后三位数字");
		// Capped at 3 characters with a phone-style keypad.
		cvvInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(3) });
		cvvInput.setInputType(InputType.TYPE_CLASS_PHONE);
		cvvInput.setBackgroundResource(0);
		cvvInput.addTextChangedListener(cvvWatcher);

		cvvClearIcon = new ImageView(this);
		ActionBar.LayoutParams cuLayout = new ActionBar.LayoutParams(screenWidth * 6 / 40, dpToPx(this, 20));
		cvvClearIcon.setLayoutParams(cuLayout);
		cvvClearIcon.setImageDrawable(AssetImages.loadAsset(this, "deleteIcon.png"));
		// INVISIBLE rather than GONE keeps its 6/40 slot, so the help icon beside it does not
		// shift when the clear icon appears.
		cvvClearIcon.setVisibility(View.INVISIBLE);
		cvvClearIcon.setPadding(0, 0, dpToPx(this, 10), 0);
		cvvClearIcon.setOnClickListener(this);

		cvvHelpIcon = new ImageView(this);
		ActionBar.LayoutParams chLayout = new ActionBar.LayoutParams(screenWidth * 6 / 40, dpToPx(this, 20));
		cvvHelpIcon.setLayoutParams(chLayout);
		cvvHelpIcon.setImageDrawable(AssetImages.loadAsset(this, "aboutPhoneNo.png"));
		cvvHelpIcon.setPadding(0, 0, dpToPx(this, 20), 0);
		cvvHelpIcon.setOnClickListener(this);

		cvvInput.setTextSize(14);
		cvvInput.setTextColor(Color.BLACK);
		cvvInput.setPadding(0, 0, 0, 0);
		// 19/40 for the input leaves room for two 6/40 icons: 9 + 19 + 6 + 6 = 40.
		cvvInput.setWidth(screenWidth * 19 / 40);
		cvvInput.setHeight(dpToPx(this, 44));
		cvvInput.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout cvvRowDivider = new LinearLayout(this);
		cvvRowDivider.setLayoutParams(dividerRowParams);
		cvvRowDivider.setOrientation(LinearLayout.HORIZONTAL);
		cvvRowDivider.setBackgroundColor(Color.WHITE);
		cvvRowDivider.setPadding(dpToPx(this, 10), 0, 0, 0);
		TextView cvvDivider = new TextView(this);
		cvvDivider.setWidth(screenWidth - dpToPx(this, 10));
		cvvDivider.setHeight(dpToPx(this, 0.75f));
		cvvDivider.setBackgroundColor(Color.parseColor("#D1D3D5"));
		cvvRow.addView(cvv);
		cvvRow.addView(cvvInput);
		cvvRow.addView(cvvClearIcon);
		cvvRow.addView(cvvHelpIcon);
		containerView.addView(cvvRow);
		containerView.addView(cvvDivider);

		// 有效期-----------------------------------------------------------------------------------
		LinearLayout expiryRow = new LinearLayout(this);
		expiryRow.setLayoutParams(rowParams);
		expiryRow.setOrientation(LinearLayout.HORIZONTAL);
		expiryRow.setBackgroundColor(Color.WHITE);
		expiryRow.setGravity(Gravity.CENTER_VERTICAL);
		expiryRow.setPadding(dpToPx(this, 10), 0, 0, 0);

		TextView expiry = new TextView(this);
		expiry.setLayoutParams(labelParams);
		expiry.setText("有效期");
		expiry.setTextSize(14);
		expiry.setTextColor(Color.BLACK);
		expiry.setWidth(screenWidth * 9 / 40);
		expiry.setHeight(dpToPx(this, 44));
		expiry.setGravity(Gravity.CENTER_VERTICAL);

		expiryInput = new EditText(this);
		expiryInput.setLayoutParams(labelParams);
		expiryInput.setHint("月/年");
		// At most 4 characters, matching the month/year hint, with a numeric keypad.
		expiryInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		expiryInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		expiryInput.setBackgroundResource(0);
		expiryInput.addTextChangedListener(expiryWatcher);

		expiryClearIcon = new ImageView(this);
		ActionBar.LayoutParams ecLayout = new ActionBar.LayoutParams(screenWidth * 6 / 40, dpToPx(this, 20));
		expiryClearIcon.setLayoutParams(ecLayout);
		expiryClearIcon.setImageDrawable(AssetImages.loadAsset(this, "deleteIcon.png"));
		expiryClearIcon.setVisibility(View.INVISIBLE);
		expiryClearIcon.setPadding(0, 0, dpToPx(this, 10), 0);
		expiryClearIcon.setOnClickListener(this);

		expiryHelpIcon = new ImageView(this);
		ActionBar.LayoutParams ehLayout = new ActionBar.LayoutParams(screenWidth * 6 / 40, dpToPx(this, 20));
		expiryHelpIcon.setLayoutParams(ehLayout);
		expiryHelpIcon.setImageDrawable(AssetImages.loadAsset(this, "aboutPhoneNo.png"));
		expiryHelpIcon.setPadding(0, 0, dpToPx(this, 20), 0);
		expiryHelpIcon.setOnClickListener(this);

		expiryInput.setTextSize(14);
		expiryInput.setTextColor(Color.BLACK);
		expiryInput.setPadding(0, 0, 0, 0);
		expiryInput.setWidth(screenWidth * 19 / 40);
		expiryInput.setHeight(dpToPx(this, 44));
		expiryInput.setGravity(Gravity.CENTER_VERTICAL);
		expiryInput.addTextChangedListener(expiryWatcher);

		LinearLayout expiryRowDivider = new LinearLayout(this);
		expiryRowDivider.setLayoutParams(dividerRowParams);
		expiryRowDivider.setOrientation(LinearLayout.HORIZONTAL);
		expiryRowDivider.setBackgroundColor(Color.WHITE);
		expiryRowDivider.setPadding(dpToPx(this, 10), 0, 0, 0);
		TextView expiryDivider = new TextView(this);
		expiryDivider.setWidth(screenWidth - dpToPx(this, 10));
		expiryDivider.setHeight(dpToPx(this, 0.75f));
		expiryDivider.setBackgroundColor(Color.parseColor("#D1D3D5"));
		expiryRow.addView(expiry);
		expiryRow.addView(expiryInput);
		expiryRow.addView(expiryClearIcon);
		expiryRow.addView(expiryHelpIcon);
		expiryRowDivider.addView(expiryDivider);

		containerView.addView(expiryRow);
		containerView.addView(expiryRowDivider);

		// 手机号----------------------------------------------------------------------------------
		LinearLayout phoneRow = new LinearLayout(this);
		phoneRow.setLayoutParams(rowParams);
		phoneRow.setOrientation(LinearLayout.HORIZONTAL);
		phoneRow.setBackgroundColor(Color.WHITE);
		phoneRow.setGravity(Gravity.CENTER_VERTICAL);
		phoneRow.setPadding(dpToPx(this, 10), 0, 0, 0);

		TextView phone = new TextView(this);
		phone.setLayoutParams(labelParams);
		phone.setText("手机号");
		phone.setTextSize(14);
		phone.setTextColor(Color.BLACK);
		phone.setWidth(screenWidth * 9 / 40);
		phone.setHeight(dpToPx(this, 44));
		phone.setGravity(Gravity.CENTER_VERTICAL);

		phoneInput = new EditText(this);
		phoneInput.requestFocus();
		phoneInput.setLayoutParams(labelParams);
		phoneInput.setHint("该卡银行预留的手机号");
		// Phone numbers are capped at 11 characters and use a phone keypad.
		phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
		phoneInput.setBackgroundResource(0);
		phoneInput.addTextChangedListener(phoneWatcher);

		phoneClearIcon = new ImageView(this);
		ActionBar.LayoutParams pcLayout = new ActionBar.LayoutParams(screenWidth * 6 / 40, dpToPx(this, 20));
		phoneClearIcon.setLayoutParams(pcLayout);
		phoneClearIcon.setImageDrawable(AssetImages.loadAsset(this, "deleteIcon.png"));
		phoneClearIcon.setVisibility(View.INVISIBLE);
		phoneClearIcon.setPadding(0, 0, dpToPx(this, 10), 0);
		phoneClearIcon.setOnClickListener(this);

		phoneHelpIcon = new ImageView(this);
		ActionBar.LayoutParams phLayout = new ActionBar.LayoutParams(screenWidth * 6 / 40, dpToPx(this, 20));
		phoneHelpIcon.setLayoutParams(phLayout);
		phoneHelpIcon.setImageDrawable(AssetImages.loadAsset(this, "aboutPhoneNo.png"));
		phoneHelpIcon.setPadding(0, 0, dpToPx(this, 20), 0);
		phoneHelpIcon.setOnClickListener(this);

		phoneInput.setTextSize(14);
		phoneInput.setTextColor(Color.BLACK);
		phoneInput.setPadding(0, 0, 0, 0);
		phoneInput.setWidth(screenWidth * 19 / 40);
		phoneInput.setHeight(dpToPx(this, 44));
		phoneInput.setGravity(Gravity.CENTER_VERTICAL);

		TextView phoneRowDivider = new TextView(this);
		phoneRowDivider.setHeight(dpToPx(this, 0.75f));
		phoneRowDivider.setBackgroundColor(Color.parseColor("#D1D3D5"));
		phoneRow.addView(phone);
		phoneRow.addView(phoneInput);
		phoneRow.addView(phoneClearIcon);
		phoneRow.addView(phoneHelpIcon);

		containerView.addView(phoneRow);
		containerView.addView(phoneRowDivider);

		// 协议
		LinearLayout protocolRow = new LinearLayout(this);
		protocolRow.setLayoutParams(rowParams);
		protocolRow.setOrientation(LinearLayout.HORIZONTAL);
		protocolRow.setPadding(dpToPx(this, 10), dpToPx(this, 5), 0, 0);
		// Starts checked and is package-private, so classes given this activity can read its
		// state.
		agreeCheckBox = new CheckBox(this);
		agreeCheckBox.setLayoutParams(labelParams);
		agreeCheckBox.setChecked(true);
		agreeCheckBox.setText("同意");
		agreeCheckBox.setTextSize(10);
		agreeCheckBox.setTextColor(Color.parseColor("#A4A5A5"));

		protocolLink = new TextView(this);
		protocolLink.setLayoutParams(labelParams);
		// Tapping the link opens the protocol screen through onClick.
		protocolLink.setText(" 《示例快捷支付协议》\t");
		protocolLink.setTextColor(Color.parseColor("#2575CE"));
		protocolLink.setTextSize(10);
		protocolLink.setOnClickListener(this);

		protocolRow.addView(agreeCheckBox);
		protocolRow.addView(protocolLink);
		containerView.addView(protocolRow);

		// 下一步------------------------------------------------------------------------------
		nextButton = new Button(this);
		int nextMarginV = 10;
		LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(this, 45));
		buttonLayout.gravity = Gravity.CENTER_HORIZONTAL;
		buttonLayout.setMargins(dpToPx(this, 20), dpToPx(this, nextMarginV),
				dpToPx(this, 20), 0);
		nextButton.setLayoutParams(buttonLayout);
		nextButton.setBackgroundColor(Color.parseColor("#B3CDE9"));
		nextButton.setText("下一步");
		nextButton.setTextSize(14);
		nextButton.setTextColor(Color.WHITE);
		containerView.addView(nextButton);

		// MATCH_PARENT height lets this block fill the space left below the button. The three tips
		// stack upward from its bottom edge.
		RelativeLayout bottomRow = new RelativeLayout(this);
		RelativeLayout.LayoutParams bottomRowParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The tips form a chain. The third is aligned to the bottom with id 300, the second sits
		// above 300 with id 200, and the first sits above 200. RelativeLayout resolves the ids at
		// layout time, so setting them after the rules works.
		final int secondTipId = 200;
		// createSmallGrayText returns a new small gray TextView; the header passed in is not read.
		TextView bottomTextFirst = createSmallGrayText(headerText);
		RelativeLayout.LayoutParams bottom1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottom1.addRule(RelativeLayout.ABOVE, secondTipId);
		bottom1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bottomTextFirst.setText("示例支付是央行颁发支付牌照的第三方支付公司。");

		TextView bottomTextSec = createSmallGrayText(headerText);
		bottomTextSec.setId(secondTipId);
		RelativeLayout.LayoutParams bottom2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottom2.addRule(RelativeLayout.ABOVE, 300);
		bottom2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bottomTextSec.setText("示例收银台通过短信验证码、指纹收集等多重手段确保支付安全。");

		TextView bottomTextThird = createSmallGrayText(headerText);
		bottomTextThird.setId(300);
		RelativeLayout.LayoutParams bottom3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottom3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottom3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bottomTextThird.setText("Copyright©2015示例支付");
		bottomTextThird.setPadding(0, 0, 0, dpToPx(this, 5));

		bottomRow.addView(bottomTextFirst, bottom1);
		bottomRow.addView(bottomTextSec, bottom2);
		bottomRow.addView(bottomTextThird, bottom3);
		containerView.addView(bottomRow, bottomRowParams);

		// The content view is set before the next button's listener is attached. That listener is
		// given this activity.
		setContentView(containerView);
		nextButton.setOnClickListener(new BindCreditCardClickListener(this));
	}

	/**
	 * Package-private and final. It dismisses only when a dialog exists and is showing, so
	 * repeated calls do nothing extra.
	 */
	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/**
	 * Builds a new dialog on each call and overwrites paymentTypeDialog, closeButton and
	 * otherBankButton, so onClick recognises the latest ones. The divider sits below the header
	 * through id 600, and the other-bank row sits below the divider through id 700.
	 */
	private void showPaymentMethodDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		RelativeLayout containerView = new RelativeLayout(this);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		containerView.setBackgroundColor(Color.WHITE);
		containerView.setLayoutParams(containerParams);

		RelativeLayout relativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams headParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(this, 40));
		relativeLayout.setBackgroundColor(Color.WHITE);
		headParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		headParams.addRule(RelativeLayout.CENTER_HORIZONTAL,
				RelativeLayout.TRUE);
		relativeLayout.setId(500);
		relativeLayout.setPadding(dpToPx(this, 7), dpToPx(this, 7), 0,
				dpToPx(this, 7));

		TextView paymentTypeText = new TextView(this);
		RelativeLayout.LayoutParams paymentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, dpToPx(this, 40));
		paymentParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		paymentTypeText.setGravity(Gravity.CENTER);
		paymentTypeText.setTextSize(15);
		paymentTypeText.setText("请选择支付方式");
		paymentTypeText.setTextColor(Color.parseColor("#939393"));
		// This later id replaces 500, so 600 is the id the divider's BELOW rule finds.
		relativeLayout.setId(600);

		closeButton = new TextView(this);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				dpToPx(this, 40), dpToPx(this, 40));
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		closeButton.setTextSize(12);
		closeButton.getPaint().setFakeBoldText(true);
		closeButton.setText("╳");
		closeButton.setTextColor(Color.parseColor("#C2C5C6"));
		closeButton.setPadding(0, dpToPx(this, 4), dpToPx(this, 20), 0);
		// Both buttons route to onClick: close dismisses the dialog, while other-bank sets result
		// 102 and finishes.
		closeButton.setOnClickListener(this);

		TextView divider = new TextView(this);
		RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(this, 0.5f));
		divider.setBackgroundColor(Color.parseColor("#D1D3D5"));
		dividerParams.addRule(RelativeLayout.BELOW, 600);
		divider.setId(700);

		otherBankButton = new TextView(this);
		RelativeLayout.LayoutParams otherBankParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, dpToPx(this, 40));
		otherBankParams.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		otherBankParams.addRule(RelativeLayout.BELOW, 700);
		otherBankButton.setTextSize(12);
		otherBankButton.setTextColor(Color.parseColor("#2575CE"));
		otherBankButton.setPadding(dpToPx(this, 10), dpToPx(this, 10),
				dpToPx(this, 5), dpToPx(this, 5));
		otherBankButton.setText("╋  其他银行卡支付");
		otherBankButton.setOnClickListener(this);

		relativeLayout.addView(paymentTypeText, paymentParams);
		relativeLayout.addView(closeButton, closeParams);
		containerView.addView(divider, dividerParams);
		containerView.addView(relativeLayout, headParams);
		containerView.addView(otherBankButton, otherBankParams);

		builder.setView(containerView);
		paymentTypeDialog = builder.create();
		WindowManager.LayoutParams wl = paymentTypeDialog.getWindow()
				.getAttributes();
		// Sets a negative y offset of a quarter of the screen width on the window attributes, e.g.
		// -270 px at 1080 px, moving the dialog up from its default position.
		wl.y = -1 * screenWidth / 4;
		// Outside taps leave the dialog open; the close button dismisses it through onClick.
		paymentTypeDialog.setCanceledOnTouchOutside(false);
		paymentTypeDialog.show();
	}

	/**
	 * Field initializers run while the activity is constructed, before onCreate, so these watchers
	 * exist when buildLayout attaches them. Each watcher is given this activity.
	 */
	private TextWatcher nameWatcher = new NameClearWatcher(this);
	/**
	 * The ID number field uses LowerCaseWatcher rather than a clear-icon watcher like the others.
	 */
	private TextWatcher idNumberWatcher = new LowerCaseWatcher(this);

	private TextWatcher cvvWatcher = new CvvClearWatcher(this);
	private TextWatcher expiryWatcher = new ExpiryClearWatcher(this);
	private TextWatcher phoneWatcher = new PhoneClearWatcher(this);

	/**
	 * Makes a new 8 sp gray TextView with this activity as context. The argument is not used, so
	 * any TextView, or null, gives the same result.
	 */
	public TextView createSmallGrayText(TextView text) {
		TextView bottomText = new TextView(this);
		bottomText.setTextColor(Color.parseColor("#919395"));
		bottomText.setTextSize(8);
		return bottomText;
	}

	/**
	 * State 1 sets amountRow to GONE, so the rows below move up into its space. State 0 makes it
	 * visible again, and any other value leaves it unchanged.
	 */
	@Override
	public void onKeyboardToggled(int state) {
		// 根据键盘状态显示或隐藏应付金额
		switch (state) {
		case 0:
			amountRow.setVisibility(View.VISIBLE);
			break;
		case 1:
			amountRow.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Builds a non-cancelable dialog from a vertical layout. It shows a title and divider only
	 * when title is non-null, then the message, then the image only when imageName is non-null,
	 * then the confirm button. With an image, the button text switches from "确定" to "知道了". The
	 * dialog and button are stored in fields so onClick can dismiss it.
	 */
	public void showTipDialog(String title, String message, String imageName) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		TextView titleView = new TextView(this);
		LinearLayout.LayoutParams tvLP = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		titleView.setLayoutParams(tvLP);
		titleView.setText(title);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(15);
		int titlePadding = 10;
		titleView.setPadding(dpToPx(this, titlePadding), dpToPx(this, titlePadding),
				dpToPx(this, titlePadding), dpToPx(this, titlePadding));

		layout.setGravity(Gravity.CENTER_VERTICAL);

		TextView divider = new TextView(this);
		divider.setWidth(screenWidth - dpToPx(this, 10));
		divider.setHeight(dpToPx(this, 0.75f));
		divider.setBackgroundColor(Color.parseColor("#D1D3D5"));

		TextView messageText = new TextView(this);
		messageText.setLayoutParams(tvLP);
		messageText.setText(message);
		messageText.setTextSize(13);
		int adds = 10;
		messageText.setPadding(dpToPx(this, adds), dpToPx(this, adds),
				dpToPx(this, adds), dpToPx(this, adds));

		ImageView iconImage = new ImageView(this);
		// The image box is 3/5 by 9/20 of the screen width, e.g. 648 × 486 px at 1080 px.
		LinearLayout.LayoutParams iconPrams = new LinearLayout.LayoutParams(
				screenWidth * 3 / 5, screenWidth * 9 / 20);
		iconPrams.gravity = Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL;
		iconImage.setLayoutParams(iconPrams);
		if (imageName != null) {
			iconImage.setImageDrawable(AssetImages
					.loadAsset(this, imageName));
		}
		iconImage.setPadding(0, 0, 0, dpToPx(this, adds));

		this.alertConfirmButton = new TextView(this);
		LinearLayout.LayoutParams buttonLinearParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				dpToPx(this, 50));
		this.alertConfirmButton.setText("确定");
		this.alertConfirmButton.setLayoutParams(buttonLinearParams);
		this.alertConfirmButton.setTextSize(17);
		this.alertConfirmButton.setTextColor(Color.WHITE);
		this.alertConfirmButton.setBackgroundColor(Color.parseColor("#398DEE"));
		this.alertConfirmButton.setGravity(Gravity.CENTER);
		this.alertConfirmButton.setOnClickListener(this);

		if (title != null) {
			layout.addView(titleView);
			layout.addView(divider);
		}
		layout.addView(messageText);
		if (imageName != null) {
			layout.addView(iconImage);
			this.alertConfirmButton.setText("知道了");
		}
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.addView(this.alertConfirmButton);

		// setCancelable(false) blocks back-key and outside dismissal, leaving the confirm button
		// as the way out.
		alertDialog = new AlertDialog.Builder(this).setView(layout)
				.setCancelable(false).show();
	}

	/**
	 * Forwards a 1002 result code from a child activity, with its data, to this activity's caller,
	 * then closes. Every other result code is ignored here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode==1002) {
			setResult(1002, data);
			finish();
		}
	}

	/**
	 * Matches by reference against the view fields, so only the instances currently stored there
	 * respond. The first matching branch wins, and views not listed fall through with no effect.
	 */
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			finish();
		} else if (v == protocolLink) {
			Intent intent = new Intent(this, MelrafenProtocolActivity.class);
			startActivity(intent);
		} else if (v == nameClearIcon) {
			nameInput.getText().clear();
		} else if (v == idClearIcon) {
			idNumberInput.getText().clear();
		} else if (v == cvvClearIcon) {
			cvvInput.getText().clear();
		} else if (v == expiryClearIcon) {
			expiryInput.getText().clear();
		} else if (v == phoneClearIcon) {
			phoneInput.getText().clear();
		} else if (v == arrowIcon) {
			// The merchant row's visibility stands for the whole detail block. The arrow image
			// follows it: down when hidden, up when shown.
			if (merchantRow.getVisibility() == View.VISIBLE) {
				merchantRow.setVisibility(View.GONE);
				orderRow.setVisibility(View.GONE);
				detailDivider.setVisibility(View.GONE);
				dividerRow.setVisibility(View.GONE);
				arrowIcon.setImageDrawable(AssetImages.loadAsset(this,
						"downArrow.png"));
			} else {
				merchantRow.setVisibility(View.VISIBLE);
				orderRow.setVisibility(View.VISIBLE);
				detailDivider.setVisibility(View.VISIBLE);
				dividerRow.setVisibility(View.VISIBLE);
				arrowIcon
						.setImageDrawable(AssetImages.loadAsset(this, "upArrow.png"));
			}
		} else if (v == cvvHelpIcon) {
			// Each help icon passes its own title, message and image. The phone tip passes null
			// for the image, so its dialog keeps the "确定" button and shows no picture.
			showTipDialog("安全码说明", "CVN2是打印在信用卡背面签名处一串数字的末三位。",
					"cvv2.png");
		} else if (v == expiryHelpIcon) {
			showTipDialog("有效期说明",
					"有效期是打印在信用卡正面卡号下方，标准格式为月份在前、年份在后的一串数字。", "valid.png");
		} else if (v == phoneHelpIcon) {
			showTipDialog("银行预留手机号说明",
					"银行预留的手机号是办理该银行卡时所填写的手机号。\n没有预留、手机号忘记或者已停用，请联系银行客服更新处理。",
					null);
		} else if (v == alertConfirmButton) {
			// alertDialog is always set when this branch runs, because alertConfirmButton is
			// non-null only after showTipDialog has built the dialog. The same holds for
			// closeButton and paymentTypeDialog below.
			alertDialog.dismiss();
		} else if (v == changeCardRow) {
			showPaymentMethodDialog();
		} else if (v == closeButton) {
			paymentTypeDialog.dismiss();
		} else if (v == otherBankButton) {
			// Sets result code 102 with no data and closes this screen, leaving the dialog's
			// window to go with it.
			setResult(102);
			this.finish();
		}

	}

	/**
	 * Sets ADJUST_PAN first, then reads the Intent, then builds the view. buildLayout dereferences
	 * orderData and uses the card fields, so swapping the two calls would fail with a
	 * NullPointerException.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		initOrderData();
		buildLayout();
	}

}
