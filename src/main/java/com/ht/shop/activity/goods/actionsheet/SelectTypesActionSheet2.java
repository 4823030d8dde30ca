/*
 * Shows a bottom sheet where the user picks one item per spec row of a product, sets a quantity
 * and adds the matching spec combination to the cart. The constructor builds the views, then
 * getData fetches the spec JSON on a worker thread and posts updateUi back to the constructing
 * thread, which fills specList and goodsSpecList and adds the quantity footer. The adapter calls
 * textViewClickReloadData on each item tap, which updates userSelMap and, once every row has a
 * pick, resolves userNeedSpec from goodsSpecList. The count buttons, the price text and the cart
 * button all depend on userNeedSpec. Closing reports to SelectTypeListener and restores the host
 * window's alpha.
 */
package com.ht.shop.activity.goods.actionsheet;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ht.shop.activity.goods.activity.GoodsDetailActivity2;
import com.ht.shop.activity.goods.service.GoodDetileGetService;
import com.ht.shop.activity.goods.view.adapter.SelectTypesAdapter2;
import com.ht.shop.activity.shop.activity.ShopDetailActivity2;
import com.ht.shop.activity.user.util.CheckLogin;
import com.ht.shop.comm.Constants;
import com.ht.shop.httpUtils.HtGson;
import com.ht.shop.model.temmodel.GoodsSpec;
import com.ht.shop.model.temmodel.ShopGoodsCart;
import com.ht.shop.model.temmodel.Spec;
import com.ht.shop.model.temmodel.SpecItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectTypesActionSheet2 extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener, View.OnTouchListener {
	private Context mContext;
	private ListView mListView;

	private Button btnDeleteCount; // 减少商品数量
	private Button btnAddCount; // 添加商品数量
	private TextView tvUserNeedCount; // 用户要买的数量
	private ImageView ivCancelPop;  // 关闭弹层
	private TextView tvShowType; // 根据选择属性，显示 选择属性数据
	private Button btnAddShopCar;
	private TextView tvShowPrice; // 显示价格
	private TextView good_spec_show_tv; // 显示库存
	private ImageLoader imageLoader;

	private ImageView ivGoodLogo;

	private View mMenuView;
	private View listFootView; // 列表的 增减foot View；

	private SelectTypesAdapter2 maAdapter;
	private List<Spec> specList; // 规格容器
	/**
	 * Keyed by spec row index (position in specList) with the item picked in that row, so each row
	 * holds at most one pick; the adapter receives this same map.
	 */
	private Map<Integer, SpecItem> userSelMap; // 用户己经选择的 属性数据
	/**
	 * Each combination carries comma-separated specCodes, a unit price and a stock number; the
	 * adapter receives this same list.
	 */
	private List<GoodsSpec> goodsSpecList;  // 存放所有的规格

	/**
	 * Stays null until every row has a pick and a combination's specCodes contain all picked
	 * codes.
	 */
	private GoodsSpec userNeedSpec;

	private SelectTypeListener listener;

	private GoodDetileGetService httpService;

	/**
	 * Written by the worker thread in getData and read by the runnable it posts.
	 */
	private String typeRetrunStr;

	private String shopId; // 商户ID
	private String shopGoodsId; // 商品id
	private String shopGoodsName; // 商品名称
	
	private String headImgUrl; // 商品的 头像；

	/**
	 * mContext must be an Activity, and setPrice() further needs a ShopDetailActivity2 or
	 * GoodsDetailActivity2; it must also be built on a thread with a Looper, because getData
	 * creates its Handler here.
	 */
	public SelectTypesActionSheet2(Context mContext, String shopGoodsId, String headImgUrl, String shopId, String shopGoodsName) {
		super();
		
		this.shopGoodsName = shopGoodsName;
		this.mContext = mContext;
		this.shopId = shopId;
		this.shopGoodsId = shopGoodsId;
		this.headImgUrl = headImgUrl;
		httpService = GoodDetileGetService.getGoodDetileGetService();
		imageLoader = ImageLoader.getInstance();
		// initView must run first: updateUi fills the lists and adapter that initView creates.
		initView();
		getData();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		mMenuView = inflater.inflate(UZResourcesIDFinder.getResLayoutID("action_sheet_choice_type2"), null);
		mMenuView.setBackgroundColor(mContext.getResources().getColor(UZResourcesIDFinder.getResColorID("white")));
		mMenuView.setAlpha(0XFF);
		ivCancelPop = (ImageView) mMenuView.findViewById(UZResourcesIDFinder.getResIdID("cancel_pop_btn"));
		ivGoodLogo = (ImageView) mMenuView.findViewById(UZResourcesIDFinder.getResIdID("good_logo_img"));
		// The placeholder stays visible while the image loads or when headImgUrl is null.
		ivGoodLogo.setImageResource(UZResourcesIDFinder.getResDrawableID("pictures_no"));
		if (headImgUrl != null) {
			// Only the first comma-separated path is shown, prefixed with the common picture
			// address.
			String[] mImg = headImgUrl.split(",");
			if (mImg.length > 0) {
				String logo = Constants.SiteInfo.COMMON_PIC_ADDRESS + mImg[0];
				imageLoader.displayImage(logo, ivGoodLogo);
			}
		}
		
		tvShowPrice = (TextView) mMenuView.findViewById(UZResourcesIDFinder.getResIdID("good_price_show_tv"));
		good_spec_show_tv = (TextView) mMenuView.findViewById(UZResourcesIDFinder.getResIdID("good_spec_show_tv"));
		tvShowType = (TextView) mMenuView.findViewById(UZResourcesIDFinder.getResIdID("good_type_show_tv"));

		specList = new ArrayList<Spec>();
		userSelMap = new HashMap<Integer, SpecItem>();
		goodsSpecList = new ArrayList<GoodsSpec>();

		// The adapter holds the same list and map instances, so later addAll and put calls appear
		// after notifyDataSetChanged.
		maAdapter = new SelectTypesAdapter2(mContext, specList, this, userSelMap, goodsSpecList);
		mListView = (ListView) mMenuView.findViewById(UZResourcesIDFinder.getResIdID("listView"));
		mListView.setAdapter(maAdapter);

		btnAddShopCar = (Button) mMenuView.findViewById(UZResourcesIDFinder.getResIdID("add_shop_car_btn"));

		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(UZResourcesIDFinder.getResStyleID("actionsheetAnimation"));
		ColorDrawable dw = new ColorDrawable(0xe83828);
		this.setBackgroundDrawable(dw);

		// The host window is dimmed as soon as the sheet is built, before it is shown.
		backgroundAlpha(mContext, 0.7f);
		this.setOnDismissListener(this);
		mMenuView.setOnTouchListener(this);

		ivCancelPop.setOnClickListener(this);
		btnAddShopCar.setOnClickListener(this);
	}

	private void getData() {
		// Bound to the constructing thread's Looper, so the posted runnable runs there and may
		// touch the views.
		final Handler handler = new Handler();

		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// A null response string parses to null, so a failed request lands in the failure
				// toast.
				JsonObject jso = new Gson().fromJson(typeRetrunStr,
						JsonObject.class);
				if (jso != null && jso.get("success").getAsBoolean()) {
					updateUi(jso);
				} else {
					Toast.makeText(mContext, "获取失败",
							Toast.LENGTH_LONG).show();
				}
			}
		};

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// The network call runs off the UI thread; the result is stored in the field
				// before the runnable is posted.
				typeRetrunStr = httpService.sendGetGoodsSpec(shopGoodsId, shopId);
				handler.post(runnable);
			}
		});
		thread.start();
	}

	private void updateUi(JsonObject jso) {
		// Expects data.goodsSpec as the priced combinations and data.main as the spec rows whose
		// subs are the selectable items.
		JsonObject obj = jso.get("data").getAsJsonObject();
		// 填充规格组合
		if (obj.get("goodsSpec") != null
				&& obj.get("goodsSpec").isJsonArray()
				&& obj.get("goodsSpec").getAsJsonArray().size() > 0) {
			List<GoodsSpec> goodsSpecs = HtGson.fromJson(obj
					.get("goodsSpec").getAsJsonArray(),
					new TypeToken<List<GoodsSpec>>() {
					});
			goodsSpecList.addAll(goodsSpecs);
			// 填充规格
			List<Spec> mspecList = HtGson.fromJson(obj.get("main")
					.getAsJsonArray(), new TypeToken<List<Spec>>() {
			});
			// Every item is reset to unselected so the adapter starts with no highlighted picks.
			for (int i = 0; i < mspecList.size(); i++) {
				List<SpecItem> mlist = mspecList.get(i).getSubs();
				for (int j = 0; j < mlist.size(); j++) {
					SpecItem item = mlist.get(j);
					item.setSelect(false);
					mlist.set(j, item);
				}
				mspecList.get(i).setSubs(mlist);
			}
			specList.addAll(mspecList);
			// The quantity footer exists only after a successful load with combinations, so the
			// count buttons appear only then.
			addListViewFootView();
			maAdapter.notifyDataSetChanged();
			tvShowPrice
					.setText(getPriceShowData());
			tvShowType.setText("请选择分类");
		}else{
			// With no combinations, no rows, footer or price are shown.
			Toast.makeText(mContext, "暂无库存", Toast.LENGTH_LONG).show();
		}
	}

	// 添加 增减数量 的 foot View；
	private void addListViewFootView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		listFootView = inflater.inflate(UZResourcesIDFinder.getResLayoutID("change_count_foot_view"),
				null);

		btnDeleteCount = (Button) listFootView.findViewById(UZResourcesIDFinder.getResIdID("delete_count_btn"));
		btnAddCount = (Button) listFootView.findViewById(UZResourcesIDFinder.getResIdID("add_count_btn"));
		tvUserNeedCount = (TextView) listFootView.findViewById(UZResourcesIDFinder.getResIdID("user_need_count_tv"));

		btnDeleteCount.setOnClickListener(this);
		btnAddCount.setOnClickListener(this);

		mListView.addFooterView(listFootView);
	}

	private void dismissSelf() {
		// dismiss already restores alpha through onDismiss; resetting it here as well covers this
		// explicit close path.
		dismiss();
		backgroundAlpha(mContext, 1f);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// setListener must be called before the sheet is dismissed, as onClose is called here with
		// no null check.
		listener.onClose();
		((Activity) mContext).getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	// popupwindow 弹出时，对主界面的 背景进行变暗
	private void backgroundAlpha(Context context, float bgAlpha) {
		WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		// 0.7 dims the host window; 1 restores it.
		lp.alpha = bgAlpha;
		((Activity) context).getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		((Activity) context).getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		// The cancel icon closes the sheet through dismissSelf.
		if (v.getId() == UZResourcesIDFinder.getResIdID("cancel_pop_btn")) {
			String sel = "";
			if (userSelMap != null && userSelMap.size() > 0) {
				for (int i = 0; i < userSelMap.size(); i++) {
					if (userSelMap.get(i) != null) {
						sel += userSelMap.get(i).getSpecItemName();
						if (i < userSelMap.size() - 1) {
							sel += ",";
						}
					}
				}
			}
			dismissSelf();
		}

		if (v.getId() == UZResourcesIDFinder.getResIdID("delete_count_btn")) { // 减少商品数量
			// Count changes are refused until a full selection has resolved userNeedSpec.
			if (!isUserSeled()) {
				Toast.makeText(mContext, "请先选择商品属性！", Toast.LENGTH_SHORT).show();
				return;
			}
			int need = Integer.parseInt(tvUserNeedCount.getText().toString()); // 用户需要的数量
			// The count never drops below 1.
			if (need > 1) {
				tvUserNeedCount.setText((need - 1) + "");
			}

			// Total is count times unit price, rounded half-even to two places; for example 3 and
			// 12.50 give ¥37.50.
			tvShowPrice
					.setText("¥"
							+ new BigDecimal(tvUserNeedCount.getText()
									.toString()).multiply(userNeedSpec.getPrice())
									.setScale(2, BigDecimal.ROUND_HALF_EVEN));
		}

		if (v.getId() == UZResourcesIDFinder.getResIdID("add_count_btn")) { // 增加商品数量
			if (!isUserSeled()) {
				Toast.makeText(mContext, "请先选择商品属性！", Toast.LENGTH_SHORT).show();
				return;
			}
			int need = Integer.parseInt(tvUserNeedCount.getText().toString());
			// At or above stock, the count is set to the stock value and not raised; with stock 5
			// and count 5 a tap leaves 5.
			if (need >= userNeedSpec.getNumber().intValue()) {
				Toast.makeText(mContext, "超过库存", Toast.LENGTH_SHORT).show();
				tvUserNeedCount.setText(userNeedSpec.getNumber().intValue() + "");
				return;
			}
			tvUserNeedCount.setText((need + 1) + "");
			tvShowPrice
					.setText("¥"
							+ new BigDecimal(tvUserNeedCount.getText()
									.toString()).multiply(userNeedSpec.getPrice())
									.setScale(2, BigDecimal.ROUND_HALF_EVEN));
		}

		if (v.getId() == UZResourcesIDFinder.getResIdID("add_shop_car_btn")) {
			if (!isUserSeled()) {
				Toast.makeText(mContext, "请先选择商品属性！", Toast.LENGTH_SHORT).show();
			}else {
				// When the user is not logged in, this branch does nothing more and the sheet
				// stays open.
				if (CheckLogin.isLogin(mContext)) {
					int need = Integer.parseInt(tvUserNeedCount.getText()
							.toString());
					// Uses > rather than >=, so a count equal to stock is accepted.
					if (need > userNeedSpec.getNumber().intValue()) {
						Toast.makeText(mContext, "超过库存", Toast.LENGTH_SHORT)
								.show();
						tvUserNeedCount.setText(userNeedSpec.getNumber().intValue() + "");
					} else {
						// 加入购物车
						addShopCar();
						dismissSelf();
					}
				}
			}
		}
	}

	public void setListener(SelectTypeListener listener) {
		this.listener = listener;
	}

	public interface SelectTypeListener {
		// 关闭窗口
		void onClose();

		// 获取加入购物车的商品
		void onGetShopCarGood(ShopGoodsCart shopGoodsCart);
	}

	/**
	 * Login is checked again here; a count of 0 or less sends nothing to the listener.
	 */
	private void addShopCar() {
		if (CheckLogin.isLogin(mContext)) {
			ShopGoodsCart shopGoodsCart = new ShopGoodsCart();
			shopGoodsCart.setShopId(shopId);
			shopGoodsCart.setShopGoodsId(shopGoodsId);
			shopGoodsCart.setUserId(Constants.userId);
			shopGoodsCart.setShopGoodName(shopGoodsName);
			shopGoodsCart.setSpecCodes(userNeedSpec.getSpecCodes());
			shopGoodsCart.setSpecNames(userNeedSpec.getSpecNames());
			shopGoodsCart.setJoinPrice(userNeedSpec.getPrice());
			int need = Integer.parseInt(tvUserNeedCount.getText().toString());
			if (need > 0) {
				shopGoodsCart.setNumber(need);
				if (listener != null) {
					listener.onGetShopCarGood(shopGoodsCart);
				}
			}
		}
	}

	@Override
	public void onDismiss() {
		// Runs for every dismissal, including ones not started by dismissSelf, so the host window
		// never stays dimmed.
		backgroundAlpha(mContext, 1f);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch released above the top of the liner view counts as a tap outside the sheet's
		// content and closes it.
		int height = mMenuView.findViewById(UZResourcesIDFinder.getResIdID("liner")).getTop();
		int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (y < height) {
				dismissSelf();
			}
		}
		// Returning true consumes every touch on the sheet's root view.
		return true;
	}

	// 显示商品的默认价格区间
	private String getPriceShowData() {
		// Scans all combinations once for the lowest and highest price; prices 12, 9.5 and 15 give
		// "¥  9.5-15".
		BigDecimal minPrice = null;
		BigDecimal maxPrice = null;
		for (int i = 0; i < goodsSpecList.size(); i++) {
			if (i == 0) {
				minPrice = goodsSpecList.get(i).getPrice();
				maxPrice = goodsSpecList.get(i).getPrice();
			} else {
				if (goodsSpecList.get(i).getPrice()
						.compareTo(minPrice) == -1) { // 比最小值小
					minPrice = goodsSpecList.get(i).getPrice();
				} else if (goodsSpecList.get(i).getPrice()
						.compareTo(maxPrice) == 1) { // 比最大值大
					maxPrice = goodsSpecList.get(i).getPrice();
				}
			}
		}
		return "¥  " + minPrice + "-" + maxPrice;
	}

	// 改变用户的 选择状态
	public void textViewClickReloadData(int index, int row) {
		// index is the spec row in specList and row is the item within that row's subs; the
		// adapter calls this on each tap.
		Spec spec = specList.get(index);
		// 点击dialog的listView的item触发的方法
		List<SpecItem> specItems = spec.getSubs();

		SpecItem item = specItems.get(row);

		// Tapping the already picked item of a row removes the pick; tapping another item replaces
		// it.
		if (userSelMap.containsKey(index)) {
			// 存在了
			if (userSelMap.get(index).getSpecItemCode()
					.equals(item.getSpecItemCode())) {
				userSelMap.remove(index);
			} else {
				userSelMap.put(index, item);
			}
		} else {
			userSelMap.put(index, item); // 装入用户选择的属性Map里面
		}

		// 将用户选择的数据显示在标题上
		String showStr = "";
		// Picked names are joined in row order, so picks in rows 0 and 2 give "name0,name2".
		for (int i = 0; i < specList.size(); i++) {
			if (userSelMap.containsKey(i)) {
				if (showStr.length() == 0) {
					showStr = userSelMap.get(i).getSpecItemName();
				} else {
					showStr += "," + userSelMap.get(i).getSpecItemName();  // 将用户选择的所有数据显示成字符串
				}
			}
		}
		if (showStr.length() == 0) {
			tvShowType.setText("请选择分类");
		} else {
			tvShowType.setText(showStr);
		}

		maAdapter.notifyDataSetChanged();

		// Only a full selection can resolve a combination; any partial selection shows the price
		// range and resets the count.
		if (userSelMap.size() == specList.size()) { // 全单位已经选中了，则对价格进行显示
			// 在商品的所有规格里面选择
			userNeedSpec = null;

			// The loop does not stop at the first match, so the last matching combination becomes
			// userNeedSpec; setPrice(spec) sets the count to 1 and the unit price, then setPrice()
			// may replace the count with the one already in the cart.
			for (int i = 0; i < goodsSpecList.size(); i++) {
				// 所有用户选择的key全在价格组合Item里面 ，让此价格作为用户最终的目标价格
				boolean allHave = isAllHave(goodsSpecList.get(i).getSpecCodes());
				if (allHave) {
					setPrice(goodsSpecList.get(i)); // 选上了
					setPrice();
					good_spec_show_tv.setText("库存:  "+goodsSpecList.get(i).getNumber()
							.intValue());
				}
			}
			// A full selection that matches no combination is treated like a partial one.
			if (userNeedSpec == null) {
				setPrice(null);
				tvUserNeedCount.setText("1");
				good_spec_show_tv.setText("");
			}
		} else {
			setPrice(null);
			tvUserNeedCount.setText("1");
			good_spec_show_tv.setText("");
		}
	}

	// 重新 设置 用户选择的数量
	private void setPrice() {
		List<ShopGoodsCart> userBuyList = null;
		// Any other context type fails the cast below.
		if (mContext instanceof ShopDetailActivity2) { // 页面是从商铺点进去
			userBuyList = ((ShopDetailActivity2) mContext).getUserBuyList();
		} else {
			userBuyList = ((GoodsDetailActivity2) mContext)
					.getUserBuyList();
		}

		if (userBuyList != null) {
			for (int i = 0; i < userBuyList.size(); i++) {
				ShopGoodsCart mShopGoodsCart = userBuyList.get(i);
				// Cart lines for other goods are skipped; if several lines match, the last one's
				// count is shown.
				if (mShopGoodsCart.getShopGoodsId().equals(shopGoodsId)) {
					// A cart line counts as matching only if every picked item code is one of its
					// spec codes; the first missing code breaks out, and the saved count is shown
					// only after the last code matches.
					for (int j = 0; j < userSelMap.size(); j++) {
						if (Arrays.asList(mShopGoodsCart.getSpecCodes().split(",")).contains(
								userSelMap.get(j).getSpecItemCode())) {
							if (j == (userSelMap.size() - 1)) {
								tvUserNeedCount.setText(mShopGoodsCart
										.getNumber() + "");
							}
						} else {
							break;
						}
					}
				}
			}
		}
	}

	public boolean isAllHave(String pecCodes) {

		boolean isAllHave = true;
		// An empty map returns true; otherwise keys 0 to size-1 must all be present, which holds
		// when every row has a pick.
		if (userSelMap.size() != 0) {
			for (int i = 0; i < userSelMap.size(); i++) {
				// Each picked code must equal one whole comma-separated code.
				if (!Arrays.asList(pecCodes.split(",")).contains(userSelMap.get(i)
						.getSpecItemCode())) {
					isAllHave = false;
				}
			}
		}
		return isAllHave;
	}

	/**
	 * null shows the price range; a combination becomes userNeedSpec with the count reset to 1 and
	 * its unit price shown.
	 */
	private void setPrice(GoodsSpec goodSpec) {
		if (goodSpec == null) {
			tvShowPrice.setText(getPriceShowData());
		} else {
			this.userNeedSpec = goodSpec;
			tvUserNeedCount.setText("1");
			tvShowPrice.setText("¥"
					+ new BigDecimal(tvUserNeedCount.getText().toString())
							.multiply(goodSpec.getPrice()).setScale(2,
									BigDecimal.ROUND_HALF_EVEN));
		}
	}

	/**
	 * A full selection means every spec row has a pick, there is at least one row and a spec
	 * matches the picks; the count, price and cart actions all depend on userNeedSpec.
	 */
	private boolean isUserSeled() {
		boolean seled = false;
		if (userSelMap == null || specList == null || userSelMap.size() != specList.size()
				|| userSelMap.size() <= 0 || userNeedSpec == null) {
			seled = false;
		} else {
			seled = true;
		}
		return seled;
	}

}
