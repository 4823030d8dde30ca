/*
 * Shows one product's detail screen with a cart bar. onCreate wires the views, then postData
 * fetches the product on a worker thread; only a successful reply sets shopGood and builds the
 * list header (image pager, prices, coupon and spec pickers) and footer (shop and HTML
 * description) around the review rows. The cart bar works on the list taken from ShopCar:
 * mutiplyShopCar recomputes count, total and checkout state after cart changes and on resume, and
 * sendShoppingCarInfo pushes the list to the server, for example when the cart panel closes or the
 * screen pauses. Scrolling fades the top bar and picks the checked tab, while a paged overlay
 * lists all reviews.
 */
package com.ht.shop.activity.goods.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ht.shop.activity.goods.actionsheet.SelectCouponsActionSheet;
import com.ht.shop.activity.goods.actionsheet.SelectCouponsActionSheet.CouponActionSheetCloseListener;
import com.ht.shop.activity.goods.actionsheet.SelectTypesActionSheet2;
import com.ht.shop.activity.goods.service.GoodDetileGetService;
import com.ht.shop.activity.goods.view.adapter.GoodsDetailAdapter;
import com.ht.shop.activity.goods.view.adapter.GoodsDetailPagerAdapter;
import com.ht.shop.activity.goods.view.adapter.GoodsEvaluateAdapter;
import com.ht.shop.activity.goods.view.adapter.GoodsEvaluateAdapter.AdapterControlListener;
import com.ht.shop.activity.order.activity.SureOrderActivity;
import com.ht.shop.activity.shop.activity.adapter.ShopCarAdapter;
import com.ht.shop.activity.shop.activity.adapter.ShopCarAdapter.ShopCarAdapterController;
import com.ht.shop.activity.shop.service.ShopService;
import com.ht.shop.activity.shop.shopcar.ShopCar;
import com.ht.shop.activity.user.util.CheckLogin;
import com.ht.shop.comm.Constants;
import com.ht.shop.comm.SystemControl;
import com.ht.shop.httpUtils.HtGson;
import com.ht.shop.model.temmodel.Evaluate;
import com.ht.shop.model.temmodel.Shop;
import com.ht.shop.model.temmodel.ShopGoods;
import com.ht.shop.model.temmodel.ShopGoodsCart;
import com.ht.shop.model.temmodel.ShopUserCoupon;
import com.ht.shop.ui.CircleImageView;
import com.ht.shop.ui.LoadingDialog;
import com.ht.shop.ui.bigpic.BigPicShow;
import com.ht.shop.ui.bigpic.BigPicShowCloseListener;
import com.ht.shop.ui.bigpic.HackyViewPager;
import com.ht.shop.utils.Dip2px;
import com.ht.shop.utils.ListViewUtils;
import com.ht.shop.utils.StatusSet;
import com.ht.shop.utils.ivload.ListImageLoader;
import com.ht.shop.utils.ivload.ScallXYImageLoader;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.nightwhistler.htmlspanner.HtmlSpanner;
import net.nightwhistler.htmlspanner.LinkMovementMethodExt;

public class GoodsDetailActivity2 extends Activity {

	private ListView listView;
	private GoodsDetailAdapter mAdapter;

	private RelativeLayout all_evaluate_rel;
	private RadioButton rg_rb_1, rg_rb_2, rg_rb_3;
	private PullToRefreshListView evaluateListView;
	private GoodsEvaluateAdapter allEvaluateAdapter;
	private View evaluateHead;
	private TextView have_img_tv, all_tv;

	private GoodsDetailPagerAdapter headPagerAdapter;
	private Shop shop;
	private ShopGoods shopGood;
	private ViewPager headViewPager;

	private View footView, headView;
	private LoadingDialog loadingDialog;

	private View head_white_line;
	private RelativeLayout head_transparence;
	private LinearLayout head_white;
	/**
	 * Height of the top navigation bar, 45dp in pixels; backgroundChange uses it as the threshold
	 * for the fade and the tab choice, and the tab scrolls use it as their offset.
	 */
	private int nvBarHeight;
	/**
	 * Header height used in the fade math, 375dp in pixels; the white bar reaches full opacity
	 * once the list has scrolled headHeight minus nvBarHeight pixels into the header.
	 */
	private int headHeight;

	private LinearLayout dot_linear;
	private CircleImageView ui_circleImageView;
	private LinearLayout clear_shop_car;

	/**
	 * Pager pages built by setViewPagerImage; headPagerAdapter holds this same list, so pages are
	 * added here and then the adapter is notified.
	 */
	private List<ImageView> imgsList = new ArrayList<ImageView>();
	/**
	 * One dot per pager page, in the same order as imgsList; the selected dot is the one set
	 * disabled.
	 */
	private List<ImageView> dotsList = new ArrayList<ImageView>();
	/**
	 * Index of the dot that is currently disabled; setCurDot re-enables it before moving on.
	 */
	private int currentIndex = 0;

	/**
	 * Reviews shown in the full-review overlay, replaced on page 1 and appended on later pages.
	 */
	private List<Evaluate> allEvaluateList = new ArrayList<Evaluate>();
	/**
	 * 1-based page of the overlay request; a pull-up raises it before loading, and getEvaluateDeal
	 * lowers it again when a later page comes back empty or fails.
	 */
	private int page = 1;
	/**
	 * Review filter sent with each overlay request and used to style the tabs: 1 for all reviews,
	 * 2 for reviews with images.
	 */
	private int evaluateType = 1;
	private ImageView transparence_back, white_back;
	private RelativeLayout bottom_rel;
	private LinearLayout shop_car_linear;
	private ListView shop_car_listview;
	private ShopCarAdapter shopCarAdapter;
	/**
	 * Taken once from ShopCar when the activity is built; the cart adapter, the totals, the spec
	 * merge and the server sync all work on this one reference.
	 */
	private List<ShopGoodsCart> userBuyList = ShopCar.getShopCar().getShopCarList();
	private Button jiesuan_btn;
	private TextView buy_count_tv, shop_car_price_show, shop_car_state_show;
	/**
	 * Written only by mutiplyShopCar; jieSuanAction does nothing while it is false.
	 */
	private boolean canPay = false;
	/**
	 * Set when checkout is tapped; the next onPause clears it instead of sending the cart.
	 */
	private boolean isJiesuan = false;

	private TextView text_choice_type;
	private HackyViewPager bigViewPager;

	private BigPicShow bigPicShow;
	/**
	 * True while the full-screen picture viewer is open, so the back key closes the viewer first;
	 * BigPicListner clears it when the viewer closes itself.
	 */
	private boolean isOpenBigPic = false;

	/**
	 * Parses the shop's opening and closing times, which checkIsBussness then reads as hours and
	 * minutes.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

	/**
	 * Set by the tab buttons before their programmatic scroll so that onScroll skips
	 * backgroundChange; any scroll-state change clears it again.
	 */
	private boolean isClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView and initEvaluateView must run before postData, because the reply handler fills
		// mAdapter and adds the header and footer to listView.
		setContentView(UZResourcesIDFinder.getResLayoutID("activity_new_good_detail"));
		loadingDialog = new LoadingDialog(GoodsDetailActivity2.this);
		initView();
		initEvaluateView();
		postData();
		SystemControl.getControl().addActivity(this);
		StatusSet.setStatis(GoodsDetailActivity2.this);
	}

	private void initView() {
		nvBarHeight = Dip2px.dip2px(GoodsDetailActivity2.this, 45);
		headHeight = Dip2px.dip2px(GoodsDetailActivity2.this, 375);
		bottom_rel = (RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("bottom_rel"));
		clear_shop_car = (LinearLayout) findViewById(UZResourcesIDFinder.getResIdID("clear_shop_car"));
		shop_car_linear = (LinearLayout) findViewById(UZResourcesIDFinder.getResIdID("shop_car_linear"));
		clear_shop_car = (LinearLayout) findViewById(UZResourcesIDFinder.getResIdID("clear_shop_car"));
		shop_car_listview = (ListView) findViewById(UZResourcesIDFinder.getResIdID("shop_car_listview"));
		jiesuan_btn = (Button) findViewById(UZResourcesIDFinder.getResIdID("jiesuan_btn"));
		buy_count_tv = (TextView) findViewById(UZResourcesIDFinder.getResIdID("buy_count_tv"));
		shop_car_price_show = (TextView) findViewById(UZResourcesIDFinder.getResIdID("shop_car_price_show"));
		shop_car_state_show = (TextView) findViewById(UZResourcesIDFinder.getResIdID("shop_car_state_show"));
		ui_circleImageView = (CircleImageView) findViewById(UZResourcesIDFinder.getResIdID("ui_circleImageView"));
		// The shop extra must be present: mutiplyShopCar, which onResume calls right after
		// onCreate, and checkIsBussness both read it without a null check.
		shop = (Shop) getIntent().getSerializableExtra("shop");
		shopCarAdapter = new ShopCarAdapter(GoodsDetailActivity2.this, userBuyList, shopCarAdapterController);
		shop_car_listview.setAdapter(shopCarAdapter);
		transparence_back = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("transparence_back"));
		white_back = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("white_back"));
		head_transparence = (RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("head_transparence"));
		head_white_line = (View) findViewById(UZResourcesIDFinder.getResIdID("head_white_line"));
		head_white = (LinearLayout) findViewById(UZResourcesIDFinder.getResIdID("head_white"));
		listView = (ListView) findViewById(UZResourcesIDFinder.getResIdID("list_view"));
		rg_rb_1 = (RadioButton) findViewById(UZResourcesIDFinder.getResIdID("rg_rb_1"));
		rg_rb_2 = (RadioButton) findViewById(UZResourcesIDFinder.getResIdID("rg_rb_2"));
		rg_rb_3 = (RadioButton) findViewById(UZResourcesIDFinder.getResIdID("rg_rb_3"));
		// evaluateList is declared further down, but field initializers run before onCreate, so
		// the adapter gets the same non-null list that dataGetDeal later fills.
		mAdapter = new GoodsDetailAdapter(GoodsDetailActivity2.this, evaluateList);
		listView.setAdapter(mAdapter);
		listView.setOnScrollListener(scrollListener);
		rg_rb_1.setOnClickListener(rb1Action);
		rg_rb_2.setOnClickListener(rb2Action);
		rg_rb_3.setOnClickListener(rb3Action);
		listView.setOnItemClickListener(seeAllEvaluteAction);
		transparence_back.setOnClickListener(backAction);
		white_back.setOnClickListener(backAction);
		jiesuan_btn.setOnClickListener(jieSuanAction);
		// The avatar, the cart strip and the whole bottom bar all toggle the cart panel through
		// the same listener.
		ui_circleImageView.setOnClickListener(openShopAciton);
		shop_car_linear.setOnClickListener(openShopAciton);
		clear_shop_car.setOnClickListener(clearCarAction);
		bigViewPager = (HackyViewPager) findViewById(UZResourcesIDFinder.getResIdID("expanded_image"));
		// BigPicListner resets isOpenBigPic when the viewer closes, keeping the back key in step
		// with the viewer.
		bigPicShow = new BigPicShow(GoodsDetailActivity2.this, 1, new BigPicListner());
		bottom_rel.setOnClickListener(openShopAciton);
	}

	private void setShopCarFrame() {
		// Caps the cart list at six rows: fewer than six items passes the item count, otherwise 6,
		// each with a 61dp row height; with 9 items the call gets 6.
		if (userBuyList.size() < 6) {
			ListViewUtils.setListViewHeight(shop_car_listview, userBuyList.size(),
					Dip2px.dip2px(GoodsDetailActivity2.this, 61));
		} else {
			ListViewUtils.setListViewHeight(shop_car_listview, 6, Dip2px.dip2px(GoodsDetailActivity2.this, 61));
		}
	}

	private void mutiplyShopCar() {
		int buyCount = 0;
		BigDecimal price = new BigDecimal(0);

		// An empty cart hides the panel, badge and total and sends the now empty list to the
		// server.
		if (userBuyList.size() == 0) {
			shop_car_linear.setVisibility(View.INVISIBLE);
			buy_count_tv.setVisibility(View.GONE);
			shop_car_price_show.setVisibility(View.GONE);
			sendShoppingCarInfo();
		} else {
			buy_count_tv.setVisibility(View.VISIBLE);
			shop_car_price_show.setVisibility(View.VISIBLE);
		}

		// Count sums the quantities and price sums joinPrice times quantity: items at 12.50 x 2
		// and 3.00 x 1 give count 3 and price 28.00.
		for (int i = 0; i < userBuyList.size(); i++) {
			buyCount = buyCount + userBuyList.get(i).getNumber();
			price = price.add(userBuyList.get(i).getJoinPrice().multiply(new BigDecimal(userBuyList.get(i).getNumber())));
		}

		// The badge hides when the quantities sum to zero, even if lines remain in the list.
		if (buyCount == 0) {
			buy_count_tv.setVisibility(View.GONE);
		} else {
			buy_count_tv.setVisibility(View.VISIBLE);
			buy_count_tv.setText(buyCount + "");
		}

		// Shops with property 1 show no service charge; any other property shows it rounded to two
		// decimals.
		if (shop.getShopProperty() == 1) {
			shop_car_state_show.setVisibility(View.GONE);
		} else {
			shop_car_state_show.setVisibility(View.VISIBLE);
			shop_car_state_show.setText("上门服务费¥" + shop.getServiceCharge().setScale(2, BigDecimal.ROUND_HALF_UP));
		}

		// Rounded half up to two decimals for display.
		shop_car_price_show.setText("¥" + price.setScale(2, BigDecimal.ROUND_HALF_UP));
		BigDecimal mServiceRange = new BigDecimal(0);
		if (shop.getServiceRange() != null && !shop.getServiceRange().equals("")) {
			mServiceRange = new BigDecimal(shop.getServiceRange());
		}

		// Checks run in this order and the first match wins: closed hours (skipped for property
		// 1), total below the minimum order, empty cart, else payable. With sendPrice 20 and price
		// 15.50 the button shows the 4.50 shortfall. An empty cart has price 0, so the empty-cart
		// label appears only when the shop is open and sendPrice is 0 or less.
		if (!checkIsBussness() && shop.getShopProperty() != 1) {
			jiesuan_btn.setText("休息中");
			jiesuan_btn.setBackgroundResource(UZResourcesIDFinder.getResDrawableID("shop_jiesuan_can_not"));
			canPay = false;
		} else if (price.compareTo(shop.getSendPrice()) < 0) {
			jiesuan_btn.setText("差" + shop.getSendPrice().subtract(price) + "元起送");
			jiesuan_btn.setBackgroundResource(UZResourcesIDFinder.getResDrawableID("shop_jiesuan_can_not"));
			canPay = false;
		} else if (ShopCar.getShopCar().getShopCarList().size() == 0) {
			jiesuan_btn.setText("购物车为空");
			jiesuan_btn.setBackgroundResource(UZResourcesIDFinder.getResDrawableID("shop_jiesuan_can_not"));
			canPay = false;
		} else {
			jiesuan_btn.setText("去结算");
			jiesuan_btn.setBackgroundResource(UZResourcesIDFinder.getResDrawableID("shop_jiesuan_can"));
			canPay = true;
		}
	}

	// 评论视图初始化
	private void initEvaluateView() {
		// The overlay starts hidden; Mode.BOTH lets a pull down reload page 1 and a pull up load
		// the next page through refreshListener.
		all_evaluate_rel = (RelativeLayout) findViewById(UZResourcesIDFinder.getResIdID("all_evaluate_rel"));
		evaluateListView = (PullToRefreshListView) findViewById(UZResourcesIDFinder
				.getResIdID("all_evaluate_list_view"));
		allEvaluateAdapter = new GoodsEvaluateAdapter(allEvaluateList, GoodsDetailActivity2.this);
		evaluateListView.setAdapter(allEvaluateAdapter);
		evaluateListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		all_evaluate_rel.setVisibility(View.INVISIBLE);
		evaluateHead = LayoutInflater.from(GoodsDetailActivity2.this).inflate(
				UZResourcesIDFinder.getResLayoutID("view_evaluate_head"), null);
		// The two filter tabs live in a header row inside the overlay list, so they scroll with
		// the reviews.
		evaluateListView.getRefreshableView().addHeaderView(evaluateHead);
		have_img_tv = (TextView) evaluateHead.findViewById(UZResourcesIDFinder.getResIdID("have_img_tv"));
		all_tv = (TextView) evaluateHead.findViewById(UZResourcesIDFinder.getResIdID("all_tv"));
		evaluateListView.setOnRefreshListener(refreshListener);
		allEvaluateAdapter.setListener(evaluateAdaterAction);
		all_tv.setOnClickListener(allEvaluateAciton);
		have_img_tv.setOnClickListener(haveImgEvaluateAciton);
	}

	// 设置评论tv的样式
	private void setEvaluateTvState() {
		// Type 1 highlights the all tab; any other value highlights the with-images tab.
		if (evaluateType == 1) {
			all_tv.setBackgroundColor(getResources().getColor(
					UZResourcesIDFinder.getResColorID("shopcolor0096ff")));
			all_tv.setTextColor(getResources().getColor(UZResourcesIDFinder.getResColorID("white")));
			have_img_tv.setBackgroundColor(getResources().getColor(UZResourcesIDFinder.getResColorID("comm_bg")));
			have_img_tv.setTextColor(getResources().getColor(UZResourcesIDFinder.getResColorID("comm_gray")));
		} else {
			all_tv.setBackgroundColor(getResources().getColor(UZResourcesIDFinder.getResColorID("comm_bg")));
			all_tv.setTextColor(getResources().getColor(UZResourcesIDFinder.getResColorID("comm_gray")));
			have_img_tv.setBackgroundColor(getResources().getColor(
					UZResourcesIDFinder.getResColorID("shopcolor0096ff")));
			have_img_tv.setTextColor(getResources().getColor(UZResourcesIDFinder.getResColorID("white")));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, and again whenever the screen returns, so the bar
		// reflects a cart that changed elsewhere.
		mutiplyShopCar();
	}

	private void postData() {
		// Only the goods and shop ids of this extra are sent; the field shopGood is set later from
		// the reply.
		final ShopGoods mgoods = (ShopGoods) getIntent().getSerializableExtra("shopGood");
		loadingDialog.show();
		// The request runs on a worker thread and hands the reply to the UI thread, since
		// dataGetDeal changes views; a null or empty reply is treated there as a failure.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = GoodDetileGetService.getGoodDetileGetService().sendGetGoodDetile(
						mgoods.getShopGoodsId(), Constants.userId, mgoods.getShopId());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dataGetDeal(result);
					}
				});
			}
		}).start();
	}

	// 获取评论数据
	private void getEvaluateData(boolean showLoading) {
		// Pull-to-refresh passes false, since the list shows its own refresh indicator; the filter
		// tabs and the first opening pass true.
		if (showLoading) {
			loadingDialog.show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Needs shopGood, so it only works after dataGetDeal succeeded; it asks for 10
				// reviews of the page and filter as they are when the thread runs.
				final String result = GoodDetileGetService.getGoodDetileGetService().sendGetGoodEvaluate(
						shopGood.getShopGoodsId(), shopGood.getShopId(), page, 10, evaluateType);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						getEvaluateDeal(result);
					}
				});
			}
		}).start();
	}

	// 处理返回的评论数据
	private void getEvaluateDeal(String result) {
		// Dismissing the loader and ending the refresh first stops both spinners on every outcome,
		// failures included.
		loadingDialog.dismiss();
		evaluateListView.onRefreshComplete();
		if (result != null && result.length() > 0) {
			JsonObject jsonObject = HtGson.fromJson(result, JsonObject.class);
			if (jsonObject.has("success")) {
				if (jsonObject.get("success").getAsBoolean()) {
					List<Evaluate> evaluates = HtGson.fromJson(jsonObject.get("data"),
							new TypeToken<List<Evaluate>>() {
							});
					if (evaluates.size() == 0 && page != 1) {
						Toast.makeText(GoodsDetailActivity2.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
					}
					// Page 1 replaces the list; an empty later page rolls page back so the next
					// pull-up asks for the same page again. If page 3 returns nothing, page
					// becomes 2 and the next pull-up requests 3 again.
					if (page == 1) {
						allEvaluateList.clear();
					} else if (evaluates.size() == 0) {
						page--;
					}
					allEvaluateList.addAll(evaluates);
					allEvaluateAdapter.notifyDataSetChanged();
					// Both tab counts come from the first review in the list, so they stay
					// unchanged when the list is empty.
					if (allEvaluateList.size() > 0) {
						all_tv.setText("全部(" + allEvaluateList.get(0).getAllNum() + ")");
						have_img_tv.setText("有图(" + allEvaluateList.get(0).getHasImgsNum() + ")");
					}
					// Every successful load shows the overlay over an opaque top bar with the
					// review tab checked, including pulls made while it is already open.
					backgroundChange(2);
					all_evaluate_rel.setVisibility(View.VISIBLE);
					rg_rb_2.setChecked(true);
					setEvaluateTvState();
				} else {
					// A failed request also rolls page back, so a failed pull-up retries the same
					// page; page 1 is never lowered.
					if (page > 1) page--;
					Toast.makeText(GoodsDetailActivity2.this, jsonObject.get("data").getAsString(), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				if (page > 1) page--;
				Toast.makeText(GoodsDetailActivity2.this, "请求失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (page > 1) page--;
			Toast.makeText(GoodsDetailActivity2.this, "请求失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void dataGetDeal(String result) {
		loadingDialog.dismiss();
		if (result != null && result.length() > 0) {
			try {
				JsonObject jsonObject = HtGson.fromJson(result, JsonObject.class);
				if (jsonObject.has("success") && jsonObject.get("success").getAsBoolean()) {
					// The reply's data object carries the product, its coupons, a first set of
					// reviews and the total review count under separate keys.
					JsonObject dataObj = HtGson.fromJson(jsonObject.get("data"), JsonObject.class);
					shopGood = HtGson.fromJson(dataObj.get("shopGoods"), ShopGoods.class);
					List<ShopUserCoupon> coupons = HtGson.fromJson(dataObj.get("shopCouponList"),
							new TypeToken<List<ShopUserCoupon>>() {
							});
					// Coupons are appended to couponList, which the header and the coupon picker
					// both read.
					couponList.addAll(coupons);
					List<Evaluate> evaluates = HtGson.fromJson(dataObj.get("orderDetailEvaluateList"),
							new TypeToken<List<Evaluate>>() {
							});
					evaluateList.addAll(evaluates);
					// With no reviews a single placeholder row is added; seeAllEvaluteAction
					// ignores clicks while that row is the only one.
					if (evaluateList.size() == 0) {
						evaluateList.add(new Evaluate(true));
					}
					mAdapter.setEvaluateTotalNum(dataObj.get("EvaluateTotalNum").getAsInt());
					mAdapter.notifyDataSetChanged();
					// The header and footer are built only here, so a failed or unparsable reply
					// leaves the list without them.
					setUIData();
				} else {
					Toast.makeText(GoodsDetailActivity2.this, jsonObject.get("data").getAsString(),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(GoodsDetailActivity2.this, "请求失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(GoodsDetailActivity2.this, "请求失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void setUIData() {
		// Each call adds another header and footer to listView; it runs once per successful
		// postData, which only onCreate starts.
		initHeadView();
		initFootView();
	}

	private void initHeadView() {
		headView = LayoutInflater.from(GoodsDetailActivity2.this).inflate(
				UZResourcesIDFinder.getResLayoutID("view_new_good_detail_head_good"), null);
		text_choice_type = (TextView) headView.findViewById(UZResourcesIDFinder.getResIdID("text_choice_type"));
		RelativeLayout rel_choice_conpons = (RelativeLayout) headView.findViewById(UZResourcesIDFinder
				.getResIdID("rel_choice_conpons"));
		headViewPager = (ViewPager) headView.findViewById(UZResourcesIDFinder.getResIdID("head_view_pager"));
		dot_linear = (LinearLayout) headView.findViewById(UZResourcesIDFinder.getResIdID("dot_linear"));
		// The adapter must exist before setViewPagerImage, which fills imgsList and then notifies
		// it.
		headPagerAdapter = new GoodsDetailPagerAdapter(imgsList);
		headViewPager.setAdapter(headPagerAdapter);
		headViewPager.setOnPageChangeListener(pageChangeAciton);
		setViewPagerImage();
		TextView content_text = (TextView) headView.findViewById(UZResourcesIDFinder.getResIdID("content_text"));
		content_text.setText(shopGood.getName());
		TextView then_price = (TextView) headView.findViewById(UZResourcesIDFinder.getResIdID("then_price"));
		then_price.setText("¥" + shopGood.getPrice().setScale(2, BigDecimal.ROUND_HALF_UP));
		TextView btn_connect = (TextView) headView.findViewById(UZResourcesIDFinder.getResIdID("btn_connect"));
		if (shopGood.isGsx()) {
			btn_connect.setVisibility(View.VISIBLE);
		} else {
			btn_connect.setVisibility(View.INVISIBLE);
		}
		TextView old_price = (TextView) headView.findViewById(UZResourcesIDFinder.getResIdID("old_price"));
		TextView service_price = (TextView) headView.findViewById(UZResourcesIDFinder.getResIdID("service_price"));
		TextView place_Tv = (TextView) headView.findViewById(UZResourcesIDFinder.getResIdID("place_Tv"));
		TextView conpons_tv = (TextView) headView.findViewById(UZResourcesIDFinder.getResIdID("conpons_tv"));
		// The no-coupon text is set only when the list is empty; otherwise the layout's own text
		// stays.
		if (couponList == null || couponList.size() == 0) {
			conpons_tv.setText("暂无优惠券");
		}
		// Here the property is a String compared to "2", unlike the shop's numeric property: "2"
		// shows the service charge, anything else shows the express charge, or hides the line when
		// that charge is null.
		if (shopGood.getShopProperty().equals("2")) {
			service_price.setText("上门服务费:" + shopGood.getServiceCharge().setScale(2, BigDecimal.ROUND_HALF_UP) + "元");
		} else {
			if (shopGood.getExpressCharge() != null) {
				service_price.setText("快递费:" + shopGood.getExpressCharge().setScale(2, BigDecimal.ROUND_HALF_UP) + "元");
			} else {
				service_price.setVisibility(View.GONE);
			}
		}
		old_price.setText("¥" + shopGood.getOriginalPrice().setScale(2, BigDecimal.ROUND_HALF_UP));
		// Strikes through the original price; the anti-alias flag is passed again because setFlags
		// replaces all paint flags.
		old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		place_Tv.setText(shopGood.getCounty());
		// The header takes list position 0, so the review rows start at 1, which the tab scrolls
		// rely on.
		listView.addHeaderView(headView);
		rel_choice_conpons.setOnClickListener(getCounponsAction);
		text_choice_type.setOnClickListener(choiceTypeAction);
	}

	@Override
	protected void onPause() {
		super.onPause();
		head_white.getBackground().setAlpha(255);
		// A pause caused by checkout only clears the flag; any other pause pushes the cart to the
		// server.
		if (isJiesuan) {
			isJiesuan = false;
		} else {
			sendShoppingCarInfo();
		}
	}

	private void initFootView() {
		footView = LayoutInflater.from(GoodsDetailActivity2.this).inflate(
				UZResourcesIDFinder.getResLayoutID("view_new_good_detail_foot_h5"), null);
		ImageView logo_shop = (ImageView) footView.findViewById(UZResourcesIDFinder.getResIdID("logo_shop"));
		// The logo URL is the common picture address plus the logo path, loaded at 100 by 100.
		ListImageLoader.INSTANCE.loadBitmap(Constants.SiteInfo.COMMON_PIC_ADDRESS + shopGood.getLogo(), logo_shop, 100,
				100);
		TextView htTv = (TextView) footView.findViewById(UZResourcesIDFinder.getResIdID("html_tv"));
		TextView shop_name = (TextView) footView.findViewById(UZResourcesIDFinder.getResIdID("shop_name"));
		LinearLayout call_shop = (LinearLayout) footView.findViewById(UZResourcesIDFinder.getResIdID("call_shop"));
		LinearLayout in_shop = (LinearLayout) footView.findViewById(UZResourcesIDFinder.getResIdID("in_shop"));
		shop_name.setText(shopGood.getShopName());
		// Fills the description asynchronously; the footer is added right away and the text
		// appears once parsing finishes.
		loadHtml(htTv);
		listView.addFooterView(footView);
		call_shop.setOnClickListener(callShopAction);
		in_shop.setOnClickListener(inShopAction);
	}

	// 透明度的修改
	private void backgroundChange(int style) {
		// Style 1 follows the scroll position; any other value forces an opaque bar, used when the
		// overlay or a sheet opens.
		if (style == 1) {
			int firstVisibleItem = listView.getFirstVisiblePosition();
			// Fading applies only while the header exists, its row is the first visible one, the
			// overlay is hidden and no sheet is open.
			if (headView != null && head_transparence != null && head_white != null && firstVisibleItem == 0
					&& all_evaluate_rel.getVisibility() != View.VISIBLE && !isActionSheetShow) {
				// How far the list has scrolled into the header, in pixels.
				int top = -headView.getTop();
				int lHeight = headHeight;
				if (top <= headHeight - nvBarHeight) {
					// Near the top the transparent bar's alpha drops from 51: with headHeight 1000
					// and nvBarHeight 120, top 60 gives 51 - 0.06 * 255 = 35.7, cast to 35.
					if (top < nvBarHeight) {
						int progress = (int) (51 - (new Float(top) / new Float(lHeight)) * 255);
						head_transparence.getBackground().setAlpha(progress);
						head_transparence.setVisibility(View.VISIBLE);
						head_white.setVisibility(View.INVISIBLE);
						head_white_line.setVisibility(View.INVISIBLE);
						if (progress == 0) {
							head_white.setVisibility(View.VISIBLE);
							head_transparence.setVisibility(View.INVISIBLE);
						}
					} else {
						// Past the nav-bar height the white bar fades in as top over headHeight
						// minus nvBarHeight: top 440 gives 440 / 880 * 255 = 127.5, cast to 127,
						// and at 880 it reaches 255.
						int progress = (int) ((new Float(top) / new Float(lHeight - nvBarHeight)) * 255);
						head_white.getBackground().setAlpha(progress);
						head_white.setVisibility(View.VISIBLE);
						head_transparence.setVisibility(View.INVISIBLE);
						head_white_line.setVisibility(View.INVISIBLE);
						if (progress == 0) {
							head_transparence.setVisibility(View.VISIBLE);
							head_white.setVisibility(View.INVISIBLE);
						}
					}
				} else {
					// Scrolled beyond that range, the white bar is opaque and the divider line
					// shows.
					head_white.getBackground().setAlpha(255);
					head_white_line.setVisibility(View.VISIBLE);
				}
			}
			// The tab checks run in order, and later ones win: a header as the first row checks
			// tab 1, a header bottom reaching the nav bar checks tab 2, and once past the header
			// the footer's position chooses between tabs 2 and 3.
			if (all_evaluate_rel != null) {
				if (firstVisibleItem == 0 && all_evaluate_rel.getVisibility() != View.VISIBLE) {
					rg_rb_1.setChecked(true);
				}
				if (headView != null && firstVisibleItem == 0 && all_evaluate_rel.getVisibility() != View.VISIBLE) {
					int bottom = headView.getBottom();
					if (bottom <= nvBarHeight) {
						rg_rb_2.setChecked(true);
					}
				}
				if (footView != null && firstVisibleItem != 0 && all_evaluate_rel.getVisibility() != View.VISIBLE) {
					int top = footView.getTop();
					// A footer top of 0, or one still below the nav bar, keeps tab 2; only a
					// footer that has reached the nav bar checks tab 3.
					if (top == 0 || top > nvBarHeight) {
						rg_rb_2.setChecked(true);
					} else {
						rg_rb_3.setChecked(true);
					}
				}
			}
		} else {
			// The forced style makes both backgrounds opaque, shows the divider and hides the
			// transparent bar.
			head_white.getBackground().setAlpha(255);
			head_transparence.getBackground().setAlpha(255);
			head_white_line.setVisibility(View.VISIBLE);
			head_transparence.setVisibility(View.INVISIBLE);
		}
	}

	// viewpage的设置
	private void setViewPagerImage() {
		// Images come as one comma-separated string, each becoming a page and a dot: "a.jpg,b.jpg"
		// gives two of each. split returns at least one element, so there is always a first dot to
		// select.
		String[] imgs = shopGood.getImgs().split(",");
		List<String> mImgs = new ArrayList<String>();
		for (int i = 0; i < imgs.length; i++) {
			mImgs.add(imgs[i]);
		}
		for (int i = 0; i < imgs.length; i++) {
			ImageView convertView = (ImageView) LayoutInflater.from(GoodsDetailActivity2.this).inflate(
					UZResourcesIDFinder.getResLayoutID("pager_adapter_image"), null);
			convertView.setOnClickListener(dotAction);
			String logo = Constants.SiteInfo.COMMON_PIC_ADDRESS + imgs[i];
			ScallXYImageLoader.INSTANCE.loadBitmap(logo, convertView, 100, 100);
			imgsList.add(convertView);
			ImageView dotView = new ImageView(GoodsDetailActivity2.this);
			dotView.setImageResource(UZResourcesIDFinder.getResDrawableID("guide_dot"));
			dotView.setLayoutParams(new ViewGroup.LayoutParams(Dip2px.dip2px(GoodsDetailActivity2.this, 16), Dip2px.dip2px(
					GoodsDetailActivity2.this, 16)));
			dotView.setPadding(10, 10, 10, 10);
			dot_linear.addView(dotView);
			dotsList.add(dotView);
			// Each page opens the full-screen viewer at its own index over the whole image list.
			convertView.setOnClickListener(new BigPicAction(i, mImgs));
		}

		// The first dot starts disabled to match currentIndex 0.
		dotsList.get(0).setEnabled(false);
		headPagerAdapter.notifyDataSetChanged();
	}

	// 设置当前dot
	private void setCurDot(int positon) {
		// Out-of-range or unchanged positions are ignored; otherwise the new dot is disabled and
		// the old one re-enabled, so moving from page 0 to page 2 swaps dots 0 and 2.
		if (positon < 0 || positon > dotsList.size() - 1 || currentIndex == positon) {
			return;
		}

		dotsList.get(positon).setEnabled(false);
		dotsList.get(currentIndex).setEnabled(true);
		currentIndex = positon;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes one layer at a time: the picture viewer, then the cart panel with a server
		// sync, then the review overlay with the fade restored. These cases return before
		// super.onKeyDown, and only the last case finishes the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (isOpenBigPic) {
				isOpenBigPic = false;
				bigPicShow.closeTheBigPic();
				return false;
			}
			if (shop_car_linear.getVisibility() == View.VISIBLE) {
				shop_car_linear.setVisibility(View.INVISIBLE);
				sendShoppingCarInfo();
				return false;
			} else if (all_evaluate_rel.getVisibility() == View.VISIBLE) {
				all_evaluate_rel.setVisibility(View.INVISIBLE);
				backgroundChange(1);
				return false;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// 向服务器发送购物信息
	private void sendShoppingCarInfo() {
		// Fire-and-forget: the whole list and the shop id are sent on a worker thread, and the
		// result is not read.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ShopService.getShopService().batchAddShoppingCart(userBuyList, shop.getShopId());
			}
		}).start();
	}

	// 餐厅优惠券信息
	private List<ShopUserCoupon> couponList = new ArrayList<ShopUserCoupon>();
	// 评论信息
	private List<Evaluate> evaluateList = new ArrayList<Evaluate>();

	// 获取优惠券
	View.OnClickListener getCounponsAction = new OnClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			// With no coupons, a toast takes the place of the sheet.
			if (couponList == null || couponList.size() == 0) {
				Toast.makeText(GoodsDetailActivity2.this, "暂无优惠券", Toast.LENGTH_SHORT).show();
				return;
			}

			SelectCouponsActionSheet couponSheet = new SelectCouponsActionSheet(GoodsDetailActivity2.this, couponList,
					closeListener);
			// The flag is set before backgroundChange so scroll fading stays off while the sheet
			// is open; closeListener turns it back on.
			isActionSheetShow = true;
			backgroundChange(2);
			couponSheet.showAtLocation((View) findViewById(UZResourcesIDFinder.getResIdID("selfView")),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	};

	private boolean isActionSheetShow = false;
	// actionSheet关闭监听实现
	com.ht.shop.activity.goods.actionsheet.SelectCouponsActionSheet.CouponActionSheetCloseListener closeListener = new CouponActionSheetCloseListener() {
		@Override
		public void onClosed() {
			// Clearing the flag before backgroundChange(1) lets the scroll-driven fade resume at
			// the current position.
			isActionSheetShow = false;
			backgroundChange(1);
		}
	};

	// 选择类型
	View.OnClickListener choiceTypeAction = new OnClickListener() {
		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			isActionSheetShow = true;
			backgroundChange(2);
			SelectTypesActionSheet2 typeSheet = new SelectTypesActionSheet2(GoodsDetailActivity2.this, 
					shopGood.getShopGoodsId(), shopGood.getImgs(), shopGood.getShopId(), shopGood.getName());
			
			typeSheet.showAtLocation((View) findViewById(UZResourcesIDFinder.getResIdID("selfView")),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			// The listener is set after the sheet is shown; picking a spec reaches
			// onGetShopCarGood and closing reaches onClose.
			typeSheet.setListener(selectTypeListener);
		}
	};

	// actionSheet监听
	com.ht.shop.activity.goods.actionsheet.SelectTypesActionSheet2.SelectTypeListener selectTypeListener = new com.ht.shop.activity.goods.actionsheet.SelectTypesActionSheet2.SelectTypeListener() {
		@Override
		public void onGetShopCarGood(ShopGoodsCart shopGoodsCart) {
			// A matching cart line only has its quantity replaced; an item with new spec codes
			// goes to the top of the list. The totals are then recomputed and the picker shows the
			// chosen spec names.
			if (!isHaveInUserSale(shopGoodsCart)) {
				userBuyList.add(0, shopGoodsCart);
			}
			mutiplyShopCar();
			text_choice_type.setText(shopGoodsCart.getSpecNames());
		}

		@Override
		public void onClose() {
			isActionSheetShow = false;
			backgroundChange(1);
		}
	};

	// 拨打电话
	View.OnClickListener callShopAction = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			Uri data = Uri.parse("tel:" + shopGood.getTel());
			intent.setData(data);
			startActivity(intent);
		}
	};

	// 进入餐厅
	View.OnClickListener inShopAction = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only a screen opened with opentype 10 closes itself; with any other value, or none,
			// the tap does nothing.
			if (getIntent().getIntExtra("opentype", -1) == 10) {
				GoodsDetailActivity2.this.finish();
			}
		}
	};

	// 监听列表滚动
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Any scroll-state change, including the user touching the list, ends the click-driven
			// mode.
			isClick = false;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (!isClick) {
				backgroundChange(1);
			}
		}
	};

	OnClickListener dotAction = new OnClickListener() {
		@Override
		public void onClick(View v) {

		}
	};
	OnPageChangeListener pageChangeAciton = new OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			setCurDot(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int positon) {

		}
	};

	// 设置html文本的加载
	private void loadHtml(final TextView tv) {
		// The spanner gets the screen width in pixels; the HTML is parsed on a worker thread and
		// set on the UI thread, and a null or empty description leaves the text view untouched.
		DisplayMetrics dm = new DisplayMetrics();
		GoodsDetailActivity2.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		final HtmlSpanner htmlSpanner = new HtmlSpanner(GoodsDetailActivity2.this, dm.widthPixels, new Handler());

		final String text = shopGood.getDescription();
		if (text != null && text.length() != 0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Spannable spannable = htmlSpanner.fromHtml(text);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tv.setText(spannable);
							tv.setMovementMethod(LinkMovementMethodExt.getInstance(new Handler(), ImageSpan.class));
						}
					});
				}
			}).start();
		}
	}

	OnClickListener jieSuanAction = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Nothing happens unless mutiplyShopCar marked the cart payable; the empty-cart and
			// opening-hour checks are repeated here after the login check.
			if (canPay) {
				isJiesuan = true;
				if (CheckLogin.isLogin(GoodsDetailActivity2.this)) {
					if (ShopCar.getShopCar().getShopCarList().size() == 0) {
						Toast.makeText(GoodsDetailActivity2.this, "购物车为空", Toast.LENGTH_LONG).show();
						return;
					}
					if (!checkIsBussness()) {
						Toast.makeText(GoodsDetailActivity2.this, "商家休息中", Toast.LENGTH_LONG).show();
						return;
					}
					// The order screen gets the cart as JSON of the form {"data":[items]} and the
					// cart ids joined by commas: ids 11 and 12 give "11,12".
					JsonArray jsonArray = HtGson.getGson().toJsonTree(userBuyList).getAsJsonArray();
					StringBuffer buffer = new StringBuffer();
					for (int i = 0; i < userBuyList.size(); i++) {
						if (i == 0) {
							buffer.append(userBuyList.get(i).getShoppingCartId());
						} else {
							buffer.append(",");
							buffer.append(userBuyList.get(i).getShoppingCartId());
						}
					}
					JsonObject jsonObject = new JsonObject();
					jsonObject.add("data", jsonArray);
					Intent intent = new Intent(GoodsDetailActivity2.this, SureOrderActivity.class);
					intent.putExtra("jsonString", jsonObject.toString());
					intent.putExtra("shoppingCartIds", buffer.toString());
					startActivity(intent);
				}
			}
		}
	};

	// 返回：依次关闭购物车、全部评论，最后退出页面
	OnClickListener backAction = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same layer order as the back key, except for the picture viewer, which is not
			// checked here.
			if (shop_car_linear.getVisibility() == View.VISIBLE) {
				shop_car_linear.setVisibility(View.INVISIBLE);
				sendShoppingCarInfo();
			} else if (all_evaluate_rel.getVisibility() == View.VISIBLE) {
				all_evaluate_rel.setVisibility(View.INVISIBLE);
				backgroundChange(1);
			} else {
				GoodsDetailActivity2.this.finish();
			}
		}
	};

	/**
	 * Keeps the page index and the full image list so that a tap opens the viewer on the tapped
	 * picture.
	 */
	class BigPicAction implements OnClickListener {
		private int position;
		private List<String> imgs;

		public BigPicAction(int position, List<String> imgs) {
			super();
			this.position = position;
			this.imgs = imgs;
		}

		@Override
		public void onClick(View v) {
			isOpenBigPic = true;
			bigPicShow.showBigPic(bigViewPager, v, imgs, position);
		}

	}

	OnClickListener openShopAciton = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Needs a login; an empty cart shows a toast, otherwise each tap resizes the list and
			// toggles the panel, sending the cart when it closes and refreshing the rows when it
			// opens.
			if (CheckLogin.isLogin(GoodsDetailActivity2.this)) {
				if (userBuyList.size() == 0) {
					Toast.makeText(GoodsDetailActivity2.this, "购物车为空", Toast.LENGTH_SHORT).show();
				} else {
					setShopCarFrame();
					int visibility = shop_car_linear.getVisibility();
					if (visibility == View.VISIBLE) {
						shop_car_linear.setVisibility(View.INVISIBLE);
						sendShoppingCarInfo();
					} else {
						shop_car_linear.setVisibility(View.VISIBLE);
						shopCarAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	};

	// 购物车列表数量变化的回调
	ShopCarAdapterController shopCarAdapterController = new ShopCarAdapterController() {
		@Override
		public void countChange() {
			// The cart adapter calls this after a quantity changes, so the badge, total and
			// checkout state follow every edit.
			mutiplyShopCar();
		}
	};

	OnClickListener clearCarAction = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clearing leaves an empty list, so mutiplyShopCar hides the panel and sends the empty
			// cart to the server.
			userBuyList.clear();
			shopCarAdapter.notifyDataSetChanged();
			mutiplyShopCar();
		}
	};

	// 判断购物车中是否已有相同规格的商品，有则更新数量
	private boolean isHaveInUserSale(ShopGoodsCart shopGoodsCart) {
		// A cart line matches when it has the same goods id and contains every one of the new
		// item's spec codes, in any order, and it may hold extra codes. A new "a,b" with quantity
		// 3 against an existing "b,a,c" with quantity 1 matches and sets it to 3; "a,d" stops at d
		// and does not match. Every matching line is updated.
		boolean isHave = false;
		String[] specs = shopGoodsCart.getSpecCodes().split(",");

		if (userBuyList.size() == 0) {
			return isHave;
		}

		for (int i = 0; i < userBuyList.size(); i++) {
			ShopGoodsCart mShopGoodsCart = userBuyList.get(i);
			if (mShopGoodsCart.getShopGoodsId().equals(shopGoodsCart.getShopGoodsId())) {
				for (int j = 0; j < specs.length; j++) {
					// Each spec code must equal one whole comma-separated code of the cart item.
					if (Arrays.asList(mShopGoodsCart.getSpecCodes().split(",")).contains(specs[j])) {
						if (j == specs.length - 1) {
							isHave = true;
							mShopGoodsCart.setNumber(shopGoodsCart.getNumber());
							userBuyList.set(i, mShopGoodsCart);
						}
					} else {
						break;
					}
				}
			}
		}
		return isHave;
	}

	/**
	 * Returns the field itself, not a copy, so a caller's changes reach the cart bar's list.
	 */
	public List<ShopGoodsCart> getUserBuyList() {
		return userBuyList;
	}

	/**
	 * Only shops with property 2 and both times set are checked; all others, and times that fail
	 * to parse, count as open. The opening minute counts as open and the closing minute as
	 * closed: with 09:30 to 21:00, 09:30 is open and 21:00 is closed. Hours that span midnight,
	 * such as 22:00 to 02:00, are open from the opening minute until the closing minute next day.
	 */
	private boolean checkIsBussness() {
		if (shop.getShopProperty() == 2 && shop.getBeginTime() != null && shop.getEndTime() != null) {
			try {
				Date begin = dateFormat.parse(shop.getBeginTime());
				Date end = dateFormat.parse(shop.getEndTime());
				Date then = new Date();
				// Times become minutes since midnight, so 09:30 is 570 and 21:00 is 1260.
				int beginMinutes = begin.getHours() * 60 + begin.getMinutes();
				int endMinutes = end.getHours() * 60 + end.getMinutes();
				int thenMinutes = then.getHours() * 60 + then.getMinutes();
				if (beginMinutes <= endMinutes) {
					return thenMinutes >= beginMinutes && thenMinutes < endMinutes;
				}
				return thenMinutes >= beginMinutes || thenMinutes < endMinutes;
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		return true;
	}

	OnRefreshListener2<ListView> refreshListener = new OnRefreshListener2<ListView>() {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Pull-down always reloads from page 1 with the current filter.
			page = 1;
			getEvaluateData(false);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Raised before the request; getEvaluateDeal lowers it again if the page is empty or
			// the request fails.
			page++;
			getEvaluateData(false);
		}
	};

	// 进入到全部评论页面
	OnItemClickListener seeAllEvaluteAction = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position is not checked, so any row opens the overlay: cached reviews show at
			// once, otherwise they are fetched with a loader and shown on success. Only the
			// placeholder row on its own does nothing.
			if (evaluateList.size() == 1 && evaluateList.get(0).isEmpty()) {

			} else {
				if (allEvaluateList.size() > 0) {
					backgroundChange(2);
					all_evaluate_rel.setVisibility(View.VISIBLE);
					rg_rb_2.setChecked(true);
				} else {
					getEvaluateData(true);
				}
			}

		}
	};

	OnClickListener allEvaluateAciton = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Switching the filter restarts at page 1; the reply replaces the overlay list and
			// restyles the tabs.
			evaluateType = 1;
			page = 1;
			getEvaluateData(true);
		}
	};
	OnClickListener haveImgEvaluateAciton = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same as the all tab, with filter 2 for reviews that have images.
			evaluateType = 2;
			page = 1;
			getEvaluateData(true);
		}
	};

	GoodsEvaluateAdapter.AdapterControlListener evaluateAdaterAction = new AdapterControlListener() {

		@Override
		public void itemImageClickAction(String[] imgUrl, View view, int position) {

			// The review's image URLs are copied into a list so the viewer opens on the tapped
			// index.
			List<String> picArr = new ArrayList<String>();
			for (int i = 0; i < imgUrl.length; i++) {
				picArr.add(imgUrl[i]);
			}
			isOpenBigPic = true;
			bigPicShow.showBigPic(bigViewPager, view, picArr, position);
		}

		@Override
		public void itemAction(int position) {
		}
	};

	OnClickListener rb3Action = new OnClickListener() {
		@Override
		public void onClick(View v) {
			all_evaluate_rel.setVisibility(View.INVISIBLE);
			isClick = true;
			// With the header at 0 and reviews at 1 to n, position n + 1 is the footer; with 3
			// reviews it scrolls to 4, stopping nvBarHeight below the top so the nav bar does not
			// cover it.
			listView.smoothScrollToPositionFromTop(evaluateList.size() + 1, nvBarHeight);
		}
	};
	OnClickListener rb1Action = new OnClickListener() {
		@Override
		public void onClick(View v) {
			all_evaluate_rel.setVisibility(View.INVISIBLE);
			isClick = true;
			// Tab 1 returns to the very top, showing the header.
			listView.smoothScrollToPositionFromTop(0, 0);
		}
	};
	OnClickListener rb2Action = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Acts only while the overlay is hidden; position 1 is the first review row, placed
			// just below the nav bar.
			if (all_evaluate_rel.getVisibility() != View.VISIBLE) {
				all_evaluate_rel.setVisibility(View.INVISIBLE);
				isClick = true;
				listView.smoothScrollToPositionFromTop(1, nvBarHeight);
			}
		}
	};

	class BigPicListner implements BigPicShowCloseListener {
		@Override
		public void close() {
			// Cleared when the viewer closes itself, so the next back press is not spent closing
			// it again.
			isOpenBigPic = false;
		}
	}
}
