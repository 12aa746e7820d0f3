/*
 * Shows one product's details, fetched by the goods id carried in the launching intent. The user
 * picks a spec and a quantity in a popup, then either posts the item to the cart or opens order
 * submission, and can also share a web link card. onCreate parses the id, sends the detail request
 * and builds the header, both popups and both spec lists in initData. The response handler depends
 * on those adapters and popups, so initData must have run before the response is handled. The
 * shared fields goodsList, goodsSpecId, purchaseCount, buyNow and specSelected carry state from
 * the response and the popup's buttons to the cart request or order launch.
 */
package com.jalsator.market.ui.goodDetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.huiji.progress.SVProgressHUD;
import com.huiji.progress.SVProgressHUD.OnItemClickListener;
import com.jalsator.market.ApiConfig;
import com.jalsator.market.R;
import com.jalsator.market.aTest.TestData;
import com.jalsator.market.bean.GoodDetailBean;
import com.jalsator.market.bean.GoodsDetailBean;
import com.jalsator.market.bean.MessgeBean;
import com.jalsator.market.bean.OrderSubmitDetailBean;
import com.jalsator.market.common.base.BaseActivity;
import com.jalsator.market.common.http.HttpClientUtil;
import com.jalsator.market.common.http.StatusCallback;
import com.jalsator.market.ui.main.fragment.AllGoodsFragment.SpaceItemDecoration;
import com.jalsator.market.common.utils.PicturePopup;
import com.jalsator.market.common.utils.StringUtils2;
import com.jalsator.market.common.utils.ToastUtils;
import com.jalsator.market.common.cache.UserCache;
import com.jalsator.market.ui.login.LoginActivity;
import com.jalsator.market.ui.main.fragment.CarFragment;
import com.jalsator.market.ui.order.OrderSubmitDetailActivity;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class ActivityGoodDetail extends BaseActivity {

	@BindView(R.id.iv_header_left)
	ImageView ivHeaderLeft;
	@BindView(R.id.iv_header_right)
	ImageView ivHeaderRight;
	@BindView(R.id.tv_header_title)
	TextView tvHeaderTitle;

	@BindView(R.id.iv_goodDetailGoodImg)
	ImageView ivGoodImg;
	@BindView(R.id.tv_goodDetailGoodName)
	TextView tvGoodName;

	@BindView(R.id.tv_goodDetailAddToCar)
	TextView tvAddToCar;
	@BindView(R.id.tv_goodDetailBuyNow)
	TextView tvBuyNow;
	@BindView(R.id.tv_goodDetailPrice)
	TextView tvGoodPrice;
	@BindView(R.id.tvCategoryTypeName)
	TextView tvCategoryTypeName;
	@BindView(R.id.tvCoupon)
	TextView tvCoupon;
	@BindView(R.id.tvPV)
	TextView tvPV;
	@BindView(R.id.tvShelves)
	TextView tvShelves;
	@BindView(R.id.tvShippingPrice)
	TextView tvShippingPrice;
	@BindView(R.id.detail_content_web_view)
	WebView mContentWebView;
	@BindView(R.id.rv1)
	RecyclerView mRecyclerView;
	/**
	 * Not bound by ButterKnife. initSpecPopup looks it up inside the spec popup's layout, so it is
	 * null until that runs.
	 */
	RecyclerView specRecyclerView;
	/**
	 * Product image inside the spec popup, also found in the popup layout. bindGoodDetail loads
	 * the same image URL into it.
	 */
	private ImageView popupImage;
	PicturePopup specPopup, sharePopup;
	private GoodDetailSpecAdapterRv specAdapter;
	private GoodDetailSpecPopUpAdapterRv specPopupAdapter;

	/**
	 * Intent extra key written by start and read in onCreate. The value is the goods id as a
	 * string.
	 */
	private static String goodIdExtra = "GoodId";
	public static PopupWindow popupWindow;
	private GoodsDetailBean goodsDetail;
	private int goodId;
	/**
	 * Spec id sent both with the cart request and in the order JSON. It is preset to the first
	 * spec when the response arrives and replaced whenever a spec is clicked in the popup.
	 */
	private int goodsSpecId;
	/**
	 * Snapshot of purchaseCount taken just before the cart request is built.
	 */
	private int quantity;
	/**
	 * Replaced as a whole by each detail response, and becomes null when the response has no data.
	 * Only element 0 is ever read.
	 */
	private List<GoodDetailBean.DataBean.ListBean> goodsList = new ArrayList<>();
	/**
	 * Passed to the spec popup's constructor.
	 */
	private final double popupWidthRatio = 0.7;
	/**
	 * buyNow decides what the popup's confirm button does. specSelected gates that button and
	 * starts true.
	 */
	private boolean buyNow = false, specSelected = true;

	/**
	 * The context is cast to Activity to set the slide transition, so it must be an Activity.
	 * goodId must parse as an int, because onCreate calls parseInt on it.
	 */
	public static void start(Context context, String goodId) {
		Intent intent = new Intent();
		intent.setClass(context, ActivityGoodDetail.class);
		intent.putExtra(goodIdExtra, goodId);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);

	}


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_detail);
		ButterKnife.bind(this);
		final String goodIdText = getIntent().getStringExtra(goodIdExtra);
		// A missing or non-numeric extra makes parseInt throw, so the screen cannot open without a
		// valid id.
		goodId = Integer.parseInt(goodIdText);

		// The request goes out before initData. Its handler uses the adapters and popups that
		// initData creates.
		loadGoodDetail(Integer.parseInt(goodIdText));
		initData();
		// The loading indicator stays up until the response handler calls dismissLoading.
		showLoading("");
		// Clicking the progress view reloads the same id. This works with the cancelable loading
		// shown when the request reports status -1.
		SVProgressHUD.getInstance(this).view.setItemOnclickListener(new OnItemClickListener() {
			@Override
			public void onClick() {
				loadGoodDetail(Integer.parseInt(goodIdText));
			}
		});
	}

	@Override
	public void showToast(String msg) {

	}

	@Override
	public void setLoadingState(Boolean isLoading) {

	}

	@Override
	public void showConfirmDialog(String title, String content, Boolean isCancel) {

	}

	@Override
	public void showInfo(String msg) {

	}

	@Override
	public void showDialog(String title, String msg) {

	}


	private void openShareBoard() {
		// Opens the share board with three platforms. Results are reported to shareListener.
		new ShareAction(this).withText("示例商城 安卓")
				.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
				.setCallback(shareListener)
				.open();

	}

	/**
	 * Shares a link card straight to the given platform, without the board. The card uses the app
	 * name as title, the app icon as thumbnail and an empty description.
	 */
	private void shareToPlatform(SHARE_MEDIA share_media) {
		UMImage thumb = new UMImage(this, R.drawable.icon);
		UMWeb web = new UMWeb("https://www.baidu.com");
		web.setTitle(this.getResources().getString(R.string.app_name));//标题
		web.setThumb(thumb);  //缩略图
		web.setDescription("");//描述
		new ShareAction(this)
				.setPlatform(share_media)
				.withMedia(web)
				.setCallback(shareListener).share();
	}

	@Override
	protected void initData() {
		goodsDetail = TestData.loadGoodsDetail(this, "");

		ivHeaderLeft.setVisibility(View.VISIBLE);
		ivHeaderRight.setVisibility(View.VISIBLE);
		tvHeaderTitle.setVisibility(View.VISIBLE);

		ivHeaderLeft.setImageResource(R.drawable.custom_press_back_white);
		ivHeaderRight.setImageResource(R.drawable.custom_press_share);

		tvHeaderTitle.setText("");
		//分享
		ivHeaderRight.setOnClickListener((View v) -> showSharePopup());
		//返回
		ivHeaderLeft.setOnClickListener((View v) -> finish());
		//加入购物车
		tvAddToCar.setOnClickListener((View v) -> {
			// The flag is set before the popup opens, so that the shared confirm button later adds
			// to the cart instead of ordering.
			buyNow = false;
			checkLoginThenSelectSpec();
		});
		//立即购买
		tvBuyNow.setOnClickListener((View v) -> {
			// Same popup as for add-to-cart. The flag makes confirm go to the order screen
			// instead.
			buyNow = true;
			checkLoginThenSelectSpec();
		});

		// Must run before the lines below, because specRecyclerView is only found inside the popup
		// layout that initSpecPopup inflates.
		initSpecPopup();
		initSharePopup();

		specPopupAdapter = new GoodDetailSpecPopUpAdapterRv(this);
		specRecyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
		specRecyclerView.setLayoutManager(layoutManager1);
		// Spacing comes from a dimension resource. The int cast drops the fractional pixels.
		specRecyclerView.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(R.dimen.dp_5)));
		specRecyclerView.setAdapter(specPopupAdapter);
		specPopupAdapter.setItemOnclickListener(new GoodDetailSpecPopUpAdapterRv.PopUpItemClickListener() {
			@Override
			public void onItemClick(View v, List<GoodDetailBean.DataBean.ListBean.GoodsSpecBean> specs, int position) {
				Logger.d("    --------  " + position);
				for (int i = 0; i < specs.size(); i++) {
					if (position == i) {
						specs.get(i).setSelected(true);
						// The price label inside the popup is looked up again on each click.
						TextView textView = (TextView) specPopup.contentView.findViewById(R.id.pageDetail_tvStockPrice);
						textView.setText(StringUtils2.currencySymbol() + StringUtils2.nullToEmpty(specs.get(i).getPrice()));
						tvGoodPrice.setText(StringUtils2.currencySymbol() + StringUtils2.nullToEmpty(specs.get(i).getPrice()));

						goodsSpecId = specs.get(i).getGoods_spec_id();
						specSelected = true;
					} else {
						specs.get(i).setSelected(false);
					}
				}
				// The same list is handed back so the adapter redraws the new selection flags.
				specPopupAdapter.setSpecs(specs);
			}
		});


		specAdapter = new GoodDetailSpecAdapterRv(this);
		mRecyclerView.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(R.dimen.dp_3)));
		mRecyclerView.setAdapter(specAdapter);
		// Clicks in the list on the main page do nothing. A spec can only be chosen in the popup.
		specAdapter.setItemOnclickListener(new GoodDetailSpecAdapterRv.SpecItemClickListener() {
			@Override
			public void onItemClick(View v, List<GoodDetailBean.DataBean.ListBean.GoodsSpecBean> specs, int position) {
			}
		});
	}

	//分享弹窗
	private void initSharePopup() {
		// Share popup with two icons, one for a chat friend and one for the friend circle. Each
		// icon calls shareToPlatform.
		sharePopup = new PicturePopup(this, R.layout.detail_popup_share);
		ImageView iv_wechatfriend = (ImageView) sharePopup.contentView.findViewById(R.id.ivWeChatFrind);
		ImageView iv_friendcircle = (ImageView) sharePopup.contentView.findViewById(R.id.ivFriendCircle);

		iv_wechatfriend.setOnClickListener((View v) -> {
			shareToPlatform(SHARE_MEDIA.WEIXIN);
		});
		iv_friendcircle.setOnClickListener((View v) -> {
			shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
		});
	}

	//规格弹窗
	private void initSpecPopup() {
		specPopup = new PicturePopup(this, popupWidthRatio, R.layout.detail_popup_windows);
		// The quantity label is captured by the minus and plus handlers below.
		TextView textView = (TextView) specPopup.contentView.findViewById(R.id.tvDetailSkuSelectCount);
		popupImage = (ImageView) specPopup.contentView.findViewById(R.id.tv_pop_goods2);
		specPopup.contentView.findViewById(R.id.iv_detailExitPop).setOnClickListener((View v) -> specPopup.dismiss());
		//确定
		specPopup.contentView.findViewById(R.id.btn_detailPopOk).setOnClickListener((View v) -> {
			// Only when a spec is selected does confirm run the action chosen by buyNow and close
			// the popup. Otherwise it shows a toast and stays open.
			if (specSelected) {
				if (buyNow) goToOrder();
				else addToCart();
				specPopup.dismiss();
			} else ToastUtils.show("");
		});
		//-
		specPopup.contentView.findViewById(R.id.tv_detailPopDown).setOnClickListener((View v) -> {
			// changeCount returns the updated count, which is shown as text.
			textView.setText(changeCount(false) + "");
		});
		//+
		specPopup.contentView.findViewById(R.id.tv_detailPopUp).setOnClickListener((View v) -> {
			textView.setText(changeCount(true) + "");
		});
		specRecyclerView = (RecyclerView) specPopup.contentView.findViewById(R.id.rv_skuDetail);
	}

	//显示规格弹窗
	private void showSpecPopup() {
		// Anchored at the add-to-cart view.
		specPopup.show(tvAddToCar);
	}

	//显示分享弹窗
	private void showSharePopup() {
		// Anchored at the header share icon.
		sharePopup.show(ivHeaderRight);
	}

	@Override
	protected void initViews() {
	}

	//购买
	private void goToOrder() {
		// Login is checked again here, because this method can be reached whatever state the user
		// is in.
		if (UserCache.loggedIn) {
			// An order needs a loaded product. With no data the user only sees a toast.
			if (goodsList == null || goodsList.size() < 1) {
				ToastUtils.show("");
				return;
			}


			// A static field on the order screen, set from the first item's unit price before that
			// screen starts.
			OrderSubmitDetailActivity.totalPrice = "" + goodsList.get(0).getPrice();

			// The id, quantity and spec id are stored as strings. For example, count 2 and spec 15
			// give quantity "2" and spec id "15", wrapped below into a one-element JSON array
			// string.
			OrderSubmitDetailBean.DataBean.ListBean.GoodsInfoBean detailBean = new OrderSubmitDetailBean.DataBean.ListBean.GoodsInfoBean();
			detailBean.setGoods_id(goodsList.get(0).getGoods_id());
			detailBean.setQuantity("" + purchaseCount);
			detailBean.setGoods_spec_id("" + goodsSpecId);
			String detailJson = new Gson().toJson(detailBean);
			String goodsJson = "[" + detailJson + "]";

			// Passes the whole goods list as JSON together with the one-item goods array.
			OrderSubmitDetailActivity.start(ActivityGoodDetail.this, new Gson().toJson(goodsList), goodsJson);
		} else {
			// Without login the user is sent to the login screen with its finish action.
			LoginActivity.start(this, LoginActivity.finishAction);
		}
	}

	/**
	 * Both bottom buttons go through here, so the spec popup only opens for a logged-in user.
	 */
	private void checkLoginThenSelectSpec() {
		if (UserCache.loggedIn) {
			showSpecPopup();
		} else {
			LoginActivity.start(this, LoginActivity.finishAction);
		}

	}


	@SuppressLint("SetJavaScriptEnabled")
	private void loadDetailWeb(String url) {
		// Enables zoom without on-screen buttons, a wide viewport, JavaScript, DOM and database
		// storage, and file access. Storage paths point to private app directories.
		WebSettings localWebSettings = mContentWebView.getSettings();
		localWebSettings.setSupportZoom(true);
		localWebSettings.setBuiltInZoomControls(true);
		localWebSettings.setDisplayZoomControls(false);//隐藏webview缩放按钮
		localWebSettings.setUseWideViewPort(true);// 可任意比例缩放
		localWebSettings.setLoadWithOverviewMode(true);// setUseWideViewPort方法设置webview推荐使用的窗口。setLoadWithOverviewMode方法是设置webview加载的页面的模式。
		localWebSettings.setSupportMultipleWindows(false);
		localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		localWebSettings.setJavaScriptEnabled(true);
		// A cached copy is used when one exists, and the network only when it doesn't.
		localWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		localWebSettings.setDomStorageEnabled(true);
		localWebSettings.setDatabaseEnabled(true);
		localWebSettings.setAppCacheEnabled(true);
		localWebSettings.setBlockNetworkImage(false);
		localWebSettings.setBlockNetworkLoads(false);
		localWebSettings.setGeolocationEnabled(true);
		localWebSettings.setAllowFileAccess(true);// 支持文件读取
		localWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		localWebSettings.setAppCacheMaxSize(Long.MAX_VALUE);
		// getDir creates each directory in private mode if it does not exist yet.
		localWebSettings.setAppCachePath(this.getDir("appcache",
				MODE_PRIVATE).getPath());
		localWebSettings.setDatabasePath(this.getDir("databases",
				MODE_PRIVATE).getPath());
		localWebSettings.setGeolocationDatabasePath(this.getDir(
				"geolocation", MODE_PRIVATE).getPath());
		localWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

		// The instance has to be created before getInstance is called.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().sync();
		mContentWebView.setVisibility(View.VISIBLE);
		// A null URL is replaced with an empty string before loading.
		if (url == null) {
			url = "";
		}
		mContentWebView.loadUrl(url);
	}

	//加载商品详情
	private void loadGoodDetail(int goodsId) {
		// Parameters alternate key, value.
		List<String> params = new ArrayList<>();
		params.add("goods_id");
		params.add("" + (goodsId));

		HttpClientUtil.postForm(ApiConfig.goodsDetailPath, params, new StatusCallback() {
			@Override
			public void onStatus(int status, String result, int requestCode) {
				// On 200, goodsList is replaced whatever the response code turns out to be.
				if (status == 200) {

					GoodDetailBean goodDetailBean = new Gson().fromJson(result, GoodDetailBean.class);
					// Null data leaves goodsList null. goToOrder then shows a toast and
					// changeCount skips its write.
					goodsList = goodDetailBean.getData() == null ? null : goodDetailBean.getData().getList();
					if (goodsList != null && goodsList.size() >= 1) {
						List<GoodDetailBean.DataBean.ListBean.GoodsSpecBean> specBeans = goodsList.get(0).getGoods_spec();
						// The first spec is preselected, so a spec id exists even if the user
						// never touches the list.
						if (specBeans.size() >= 1) {
							specBeans.get(0).setSelected(true);
							goodsSpecId = specBeans.get(0).getGoods_spec_id();
						}
						// The same list object goes to both adapters, together with the default
						// image URL for the page list.
						specAdapter.setSpecs(specBeans, goodsList.get(0).getDefault_url());
						specPopupAdapter.setSpecs(specBeans);
					}
					// Code 0 binds the views and code -1 shows the server message. Any other code
					// does neither.
					if (goodDetailBean.getCode() == 0) {
						bindGoodDetail(goodDetailBean.getData());
					} else if (goodDetailBean.getCode() == -1) {
						ToastUtils.show(goodDetailBean.getMsg());
					}

					// Loading is dismissed only for statuses 200, 0 and -1.
					dismissLoading();
				} else if (status == 0) {
					dismissLoading();
				} else if (status == -1) {
					dismissLoading();
					// On -1 the plain loading is swapped for a cancelable one, whose click retries
					// the load.
					showCancelableLoading();
				}
			}
		});

	}

	//绑定
	private void bindGoodDetail(GoodDetailBean.DataBean data) {
		// An empty or missing list leaves every view unchanged.
		if (data == null || data.getList() == null || data.getList().size() < 1)
			return;

		tvGoodName.setText(StringUtils2.nullToEmpty(data.getList().get(0).getGoods_name()));
		tvGoodPrice.setText(StringUtils2.currencySymbol() + StringUtils2.nullToEmpty(data.getList().get(0).getPrice()));

		//是不是已经下架
		tvShelves.setText((data.getList().get(0).getOff_sale().equals("1") ? "" : ""));

		// A null freight gives an empty label. Otherwise the label shows the currency symbol
		// followed by the freight.
		String freight = data.getList().get(0).getFreight();
		tvShippingPrice.setText((freight == null ? "" : "" + StringUtils2.currencySymbol() + StringUtils2.nullToEmpty(data.getList().get(0).getFreight())));

		tvPV.setText("" + StringUtils2.nullToEmpty(data.getList().get(0).getPV()));
		String default_url = data.getList().get(0).getDefault_url();

		// The same URL is loaded into the page image and the popup image, with one drawable
		// serving as both placeholder and error image.
		Glide.with(this).load(default_url).placeholder(R.drawable.icon_no_data).error(R.drawable.icon_no_data).dontAnimate().into(ivGoodImg);

		//弹窗中的图片
		Glide.with(this).load(default_url).placeholder(R.drawable.icon_no_data).error(R.drawable.icon_no_data).dontAnimate().into(popupImage);

		//详情网页
		loadDetailWeb(StringUtils2.nullToEmpty(data.getList().get(0).getGoods_details_url()));

		// Starts as the product price and is overwritten when a spec is clicked in the popup.
		TextView textViewSpecName = (TextView) specPopup.contentView.findViewById(R.id.pageDetail_tvStockPrice);
		textViewSpecName.setText(StringUtils2.currencySymbol() + StringUtils2.nullToEmpty(data.getList().get(0).getPrice()));

		// Padded with two spaces on each side.
		tvCategoryTypeName.setText("  " + StringUtils2.nullToEmpty(data.getList().get(0).getCategory_type_name()) + "  ");

		//获取优惠券金额
		if (data.getList().get(0).getGoods_spec() != null && data.getList().get(0).getGoods_spec().size() >= 1) {
			// The coupon value comes from the first spec only.
			tvCoupon.setText("" + StringUtils2.currencySymbol() + StringUtils2.nullToEmpty(data.getList().get(0).getGoods_spec().get(0).getDiscount_voucher()));
		}

	}

	//添加购物车
	private void addToCart() {
		// Taken from the popup's counter at the moment confirm is pressed.
		quantity = purchaseCount;

		// The user id and token are read from static ApiConfig fields. Keys and values alternate.
		List<String> params = new ArrayList<>();
		params.add("uid");
		params.add("" + ApiConfig.userId);
		params.add("token");
		params.add("" + ApiConfig.token);
		params.add("goods_id");
		params.add("" + goodId);
		params.add("goods_spec_id");
		params.add("" + goodsSpecId);
		params.add("quantity");
		params.add("" + quantity);
		params.add("orders_type");
		params.add("" + ApiConfig.orderType);

		HttpClientUtil.postForm(ApiConfig.cartAddPath, params, new StatusCallback() {
			@Override
			public void onStatus(int status, String result, int requestCode) {
				if (status == 200) {
					MessgeBean messgeBean = new Gson().fromJson(result, MessgeBean.class);
					if (messgeBean.getCode() == 0) {
						// Code 0 posts a refresh event to the cart screen. The server message is
						// shown as a toast for every parsed code.
						CarFragment.postRefreshEvent();
					} else if (messgeBean.getCode() == -1) {
					}

					ToastUtils.show(messgeBean.getMsg());

				} else if (status == 0) {
					showToast("" + result);
				}

				// Runs for every status, after the branches above.
				dismissLoading();
			}
		});
	}


	/**
	 * Shared by both share paths: the share board and direct platform sharing.
	 */
	private UMShareListener shareListener = new UMShareListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			ToastUtils.show("");
		}


		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			// The error's message is appended to an empty prefix, so a null message shows as
			// "null".
			ToastUtils.show("" + t.getMessage());
		}

		//取消的回调
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ToastUtils.show("");
		}
	};

	/**
	 * Starts at 1 and keeps its value across openings of the popup while the activity lives.
	 */
	private int purchaseCount = 1;//件数

	/**
	 * Increments without an upper bound. Decrements only while the count is above 1, so it never
	 * goes below 1. For example, 2 minus gives 1, and 1 minus stays 1 and shows a toast. The
	 * result is copied onto the first goods item.
	 */
	private int changeCount(boolean increase) {//增减数字
		if (increase) {
			purchaseCount++;
		} else {
			if (!increase && purchaseCount > 1) {
				purchaseCount--;
			} else if (!increase && purchaseCount <= 1) {
				ToastUtils.show("商品数量必须大于0");
			}
		}

		if (goodsList != null && goodsList.size() >= 1) {
			goodsList.get(0).setSelected(purchaseCount);
		}
		return purchaseCount;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Passes this activity to setCurrentActivity on every resume.
		setCurrentActivity(this);
	}

}
