/*
 * Shop page. One background request loads the shop, its categories, its goods and its server-side
 * cart. The results then fill the header, the left category list and the right goods list. The
 * cart list is the ShopCar singleton's list, shared with other screens. mathBuyCount recomputes
 * per-item counts, totals and the checkout button after loading, on resume, on the cart adapter's
 * countChange and on clearing. Scrolling the goods list highlights the category of the first
 * visible item, and tapping a category jumps to that category's first item. The cart is sent to
 * the server on pause and whenever the cart panel is closed.
 */
package com.ht.shop.activity.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ht.shop.activity.goods.activity.GoodsDetailActivity2;
import com.ht.shop.activity.order.activity.SureOrderActivity;
import com.ht.shop.activity.shop.activity.adapter.GoodAdapter;
import com.ht.shop.activity.shop.activity.adapter.ShopCarAdapter;
import com.ht.shop.activity.shop.activity.adapter.ShopsAdapter;
import com.ht.shop.activity.shop.service.ShopService;
import com.ht.shop.activity.shop.shopcar.ShopCar;
import com.ht.shop.activity.user.util.CheckLogin;
import com.ht.shop.comm.Constants;
import com.ht.shop.comm.SystemControl;
import com.ht.shop.httpUtils.HtGson;
import com.ht.shop.model.temmodel.GoodType;
import com.ht.shop.model.temmodel.Shop;
import com.ht.shop.model.temmodel.ShopGoods;
import com.ht.shop.model.temmodel.ShopGoodsCart;
import com.ht.shop.ui.LoadingDialog;
import com.ht.shop.ui.ScrollListview;
import com.ht.shop.ui.ShowGongGaoDialog;
import com.ht.shop.utils.Dip2px;
import com.ht.shop.utils.ListViewUtils;
import com.ht.shop.utils.StatusSet;
import com.ht.shop.utils.ivload.ListImageLoader;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 店铺页：店铺信息、左侧商品分类、右侧商品列表、购物车和结算。
 * 额外参数 shopId（必需），shopGoodsId（可选，标出该商品并滚动到它）
 */
public class ShopDetailActivity2 extends Activity {
	/**
	 * shopGoodsId may be absent. Then no goods item matches it, and the list starts at its first
	 * item.
	 */
	private String shopId, shopGoodsId;
	private Shop shop;
	private List<GoodType> typeList = new ArrayList<GoodType>();
	private List<ShopGoods> goodsList = new ArrayList<ShopGoods>();
	/** ShopCar 单例里的列表本身，商品详情页和订单确认页用的是同一个 */
	private List<ShopGoodsCart> userBuyList = ShopCar.getShopCar().getShopCarList();

	private ShopsAdapter shopsAdapter;
	private GoodAdapter goodAdapter;
	private ShopCarAdapter shopCarAdapter;
	private ListView typeListView, shop_car_listview;
	private ScrollListview goodsListView;
	private LinearLayout head_linear, shop_car_linear;
	private ImageView shop_logo_iv;
	private TextView shop_name_tv, shop_time_tv, shop_send_tv, shop_notice_tv;
	private TextView buy_count_tv, shop_car_price_show, shop_car_state_show;
	private Button jiesuan_btn;
	private LoadingDialog loadingDialog;
	/**
	 * Only setJiesuan changes this. The checkout listener does nothing while it is false,
	 * including before the first load finishes.
	 */
	private boolean canPay = false;
	/**
	 * Written by the loading thread and read by showData only after runOnUiThread.
	 */
	private String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(UZResourcesIDFinder.getResLayoutID("activity_shop_detail2"));
		shopId = getIntent().getStringExtra("shopId");
		shopGoodsId = getIntent().getStringExtra("shopGoodsId");
		loadingDialog = new LoadingDialog(this);
		initView();
		getData();
		SystemControl.getControl().addActivity(this);
		StatusSet.setStatis(this);
	}

	/**
	 * Looks up a view through UZResourcesIDFinder's resource id for the given name.
	 */
	private View view(String id) {
		return findViewById(UZResourcesIDFinder.getResIdID(id));
	}

	private void initView() {
		head_linear = (LinearLayout) view("head_linear");
		shop_logo_iv = (ImageView) view("shop_logo_iv");
		shop_name_tv = (TextView) view("shop_name_tv");
		shop_time_tv = (TextView) view("shop_time_tv");
		shop_send_tv = (TextView) view("shop_send_tv");
		shop_notice_tv = (TextView) view("shop_notice_tv");
		typeListView = (ListView) view("left_list_view");
		goodsListView = (ScrollListview) view("right_list_view");
		shop_car_linear = (LinearLayout) view("shop_car_linear");
		shop_car_listview = (ListView) view("shop_car_listview");
		buy_count_tv = (TextView) view("buy_count_tv");
		shop_car_price_show = (TextView) view("shop_car_price_show");
		shop_car_state_show = (TextView) view("shop_car_state_show");
		jiesuan_btn = (Button) view("jiesuan_btn");

		shopsAdapter = new ShopsAdapter(this, typeList);
		typeListView.setAdapter(shopsAdapter);
		// The adapters hold the same list objects that showData later fills. A notify is enough to
		// show new data.
		goodAdapter = new GoodAdapter(this, goodsList, userBuyList, shopGoodsId);
		goodsListView.setAdapter(goodAdapter);
		goodsListView.setmRel(head_linear);
		shopCarAdapter = new ShopCarAdapter(this, userBuyList, new ShopCarAdapter.ShopCarAdapterController() {
			@Override
			public void countChange() {
				mathBuyCount();
			}
		});
		shop_car_listview.setAdapter(shopCarAdapter);

		typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Highlights the category, then scrolls to the first goods item with the same
				// class code. If the category has no goods, the list does not move.
				selectType(typeList.get(position).getClassCode());
				for (int i = 0; i < goodsList.size(); i++) {
					if (goodsList.get(i).getClassCode().equals(typeList.get(position).getClassCode())) {
						goodsListView.setSelection(i);
						break;
					}
				}
			}
		});
		goodsListView.setListListener(new ScrollListview.ListviewScrollListener() {
			@Override
			public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The guard covers positions past the goods list; an empty list still reports
				// firstVisibleItem 0.
				if (firstVisibleItem < goodsList.size()) {
					selectType(goodsList.get(firstVisibleItem).getClassCode());
				}
			}
		});
		goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(ShopDetailActivity2.this, GoodsDetailActivity2.class);
				// The ShopGoods and Shop objects travel as extras, so their classes must be
				// Serializable or Parcelable.
				intent.putExtra("shopGood", goodsList.get(position));
				intent.putExtra("shop", shop);
				intent.putExtra("opentype", 10);
				startActivity(intent);
			}
		});
		shop_notice_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shop != null) {
					new ShowGongGaoDialog(ShopDetailActivity2.this, shop).show();
				}
			}
		});
		view("back").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		view("bottom_rel").setOnClickListener(openShopCarAction);
		shop_car_linear.setOnClickListener(openShopCarAction);
		view("clear_shop_car").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empties the shared cart at once, for other screens too. The server learns of the
				// change only at the next sync, for example on pause.
				userBuyList.clear();
				mathBuyCount();
			}
		});
		jiesuan_btn.setOnClickListener(jieSuanAction);
	}

	private void getData() {
		loadingDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Reads Constants.userId, lat and lng at the moment the request starts.
				result = ShopService.getShopDetailNew(shopId, Constants.userId, Constants.lat, Constants.lng);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Dismissed before parsing, so the dialog also closes on failure.
						loadingDialog.dismiss();
						showData();
					}
				});
			}
		}).start();
	}

	private void showData() {
		JsonObject jso = result == null ? null : HtGson.fromJson(result, JsonObject.class);
		// A missing response or a missing success key gives a generic toast. success false shows
		// the server's data string instead.
		if (jso == null || !jso.has("success")) {
			Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!jso.get("success").getAsBoolean()) {
			Toast.makeText(this, jso.get("data").getAsString(), Toast.LENGTH_SHORT).show();
			return;
		}
		// Runs once per onCreate, so addAll appends to lists that are still empty.
		JsonObject data = jso.get("data").getAsJsonObject();
		shop = HtGson.fromJson(data.get("shop"), Shop.class);
		typeList.addAll(HtGson.fromJson(data.get("goodsClassList"), new TypeToken<List<GoodType>>() {
		}));
		goodsList.addAll(HtGson.fromJson(data.get("goodsList"), new TypeToken<List<ShopGoods>>() {
		}));
		// 购物车按店铺保存在服务器上，进店时换成这家店的购物车
		userBuyList.clear();
		// Clears the shared cart, then replaces its contents with this shop's server-side cart.
		userBuyList.addAll(HtGson.fromJson(data.get("shoppingCartList"), new TypeToken<List<ShopGoodsCart>>() {
		}));

		ListImageLoader.INSTANCE.loadBitmap(Constants.SiteInfo.COMMON_PIC_ADDRESS + shop.getLogo(), shop_logo_iv, 100, 100);
		shop_name_tv.setText(shop.getName());
		// Keeps the first five characters of each time, so "08:30:00" becomes "08:30". Both times
		// must have at least five characters.
		shop_time_tv.setText("营业时间:" + shop.getBeginTime().substring(0, 5) + "-" + shop.getEndTime().substring(0, 5));
		// Shops with property 1 leave out the service fee part.
		String send = "起送¥" + shop.getSendPrice() + (shop.getShopProperty() == 1 ? "" : "|上门服务费¥" + shop.getServiceCharge());
		if (shop.getServiceRange() != null && shop.getServiceRange().length() > 0) {
			send += "|服务范围" + shop.getServiceRange() + "km内";
		}
		shop_send_tv.setText(send);
		shop_notice_tv.setText("公告:" + (shop.getShopNotice() == null ? "" : shop.getShopNotice()));
		// The header may not be laid out yet and report height 0. In that case 120dp is used.
		goodsListView.mRelHeight = head_linear.getHeight() > 0 ? head_linear.getHeight() : Dip2px.dip2px(this, 120);

		// The last matching item wins. With no match, or no shopGoodsId, position stays 0.
		int position = 0;
		for (int i = 0; i < goodsList.size(); i++) {
			if (goodsList.get(i).getShopGoodsId().equals(shopGoodsId)) {
				position = i;
			}
		}
		if (goodsList.size() > 0) {
			selectType(goodsList.get(position).getClassCode());
			goodsListView.setSelection(position);
		}
		shopsAdapter.notifyDataSetChanged();
		mathBuyCount();
	}

	private void selectType(String classCode) {
		boolean changed = false;
		for (GoodType type : typeList) {
			boolean select = type.getClassCode().equals(classCode);
			// Tracks whether any flag flipped, so frequent scroll callbacks do not redraw the
			// category list for nothing.
			changed |= select != type.isSelect();
			type.setSelect(select);
		}
		if (changed) {
			shopsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 重新计算购物车：每个商品的已选数量、总件数、总价和结算按钮状态
	 */
	public void mathBuyCount() {
		int buyCount = 0;
		BigDecimal price = new BigDecimal(0);
		for (ShopGoodsCart cart : userBuyList) {
			// Cart lines of 2 × 3.50 and 1 × 10 give a count of 3 and a price of 17.00.
			buyCount += cart.getNumber();
			price = price.add(cart.getJoinPrice().multiply(new BigDecimal(cart.getNumber())));
		}
		// Several cart lines with the same goods id, such as different specs, are summed into that
		// item's needNum.
		for (ShopGoods goods : goodsList) {
			int need = 0;
			for (ShopGoodsCart cart : userBuyList) {
				if (cart.getShopGoodsId().equals(goods.getShopGoodsId())) {
					need += cart.getNumber();
				}
			}
			goods.setNeedNum(need);
		}
		goodAdapter.notifyDataSetChanged();
		shopCarAdapter.notifyDataSetChanged();
		// An empty cart hides the panel. An open panel is resized to the new row count.
		if (userBuyList.size() == 0) {
			shop_car_linear.setVisibility(View.INVISIBLE);
		} else if (shop_car_linear.getVisibility() == View.VISIBLE) {
			setShopCarFrame();
		}
		buy_count_tv.setVisibility(buyCount == 0 ? View.GONE : View.VISIBLE);
		buy_count_tv.setText(buyCount + "");
		shop_car_price_show.setText("¥" + price.setScale(2, BigDecimal.ROUND_HALF_UP));
		// Before the shop loads, the count and price are updated but the button keeps its previous
		// state.
		if (shop == null) {
			return;
		}
		if (shop.getShopProperty() == 1) {
			shop_car_state_show.setVisibility(View.GONE);
		} else {
			shop_car_state_show.setVisibility(View.VISIBLE);
			shop_car_state_show.setText("上门服务费¥" + shop.getServiceCharge().setScale(2, BigDecimal.ROUND_HALF_UP));
		}
		// 依次检查：休息中、未到起送价、购物车为空
		if (!checkIsBussness() && shop.getShopProperty() != 1) {
			// Checked in this order: a closed shop only blocks shops whose property is not 1, then
			// the minimum order, then an empty cart. An empty cart with a positive minimum
			// therefore shows the shortfall.
			setJiesuan("休息中", false);
		} else if (price.compareTo(shop.getSendPrice()) < 0) {
			// With a minimum of 20 and a total of 17.00, the shortfall shown is 3.00.
			setJiesuan("差" + shop.getSendPrice().subtract(price) + "元起送", false);
		} else if (userBuyList.size() == 0) {
			setJiesuan("购物车为空", false);
		} else {
			setJiesuan("去结算", true);
		}
	}

	private void setJiesuan(String text, boolean can) {
		jiesuan_btn.setText(text);
		jiesuan_btn.setBackgroundResource(UZResourcesIDFinder.getResDrawableID(can ? "shop_jiesuan_can" : "shop_jiesuan_can_not"));
		canPay = can;
	}

	// 购物车面板最多显示6行
	private void setShopCarFrame() {
		// The panel height is min(size, 6) rows of 61dp each, so a cart with 9 lines shows 6 rows
		// and scrolls.
		ListViewUtils.setListViewHeight(shop_car_listview, Math.min(userBuyList.size(), 6), Dip2px.dip2px(this, 61));
	}

	/** 上门服务店铺在营业时间外休息，时间格式 HH:mm */
	private boolean checkIsBussness() {
		// Only shops with property 2 are checked against their hours; every other shop counts as
		// open.
		if (shop.getShopProperty() == 2 && shop.getBeginTime() != null && shop.getEndTime() != null) {
			// Uses the device's default time zone. Zero-padded "HH:mm" strings compare correctly
			// as text.
			String now = new SimpleDateFormat("HH:mm").format(new Date());
			String begin = shop.getBeginTime().substring(0, 5);
			String end = shop.getEndTime().substring(0, 5);
			if (begin.compareTo(end) <= 0) {
				return now.compareTo(begin) >= 0 && now.compareTo(end) < 0;
			}
			// The window wraps past midnight. With 22:00–02:00 the shop is open when now ≥ 22:00
			// or now < 02:00.
			return now.compareTo(begin) >= 0 || now.compareTo(end) < 0;
		}
		return true;
	}

	/**
	 * Returns the live shared list, not a copy.
	 */
	public List<ShopGoodsCart> getUserBuyList() {
		return userBuyList;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recomputes on resume, because other screens may have changed the shared cart.
		mathBuyCount();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// With no shop loaded, no sync is sent, so a failed load never overwrites the server's
		// cart.
		if (shop != null) {
			sendShoppingCarInfo();
		}
	}

	// 把整个购物车发给服务器
	private void sendShoppingCarInfo() {
		// The copy freezes the cart for the worker while the UI keeps changing the live list.
		final List<ShopGoodsCart> list = new ArrayList<ShopGoodsCart>(userBuyList);
		new Thread(new Runnable() {
			@Override
			public void run() {
				ShopService.getShopService().batchAddShoppingCart(list, shopId);
			}
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the cart panel is open, the back key closes it and syncs instead of leaving the
		// page.
		if (keyCode == KeyEvent.KEYCODE_BACK && shop_car_linear.getVisibility() == View.VISIBLE) {
			shop_car_linear.setVisibility(View.INVISIBLE);
			sendShoppingCarInfo();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	View.OnClickListener openShopCarAction = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Acts only when CheckLogin.isLogin returns true. An empty cart only shows a toast.
			if (CheckLogin.isLogin(ShopDetailActivity2.this)) {
				if (userBuyList.size() == 0) {
					Toast.makeText(ShopDetailActivity2.this, "购物车为空", Toast.LENGTH_SHORT).show();
				} else if (shop_car_linear.getVisibility() == View.VISIBLE) {
					shop_car_linear.setVisibility(View.INVISIBLE);
					sendShoppingCarInfo();
				} else {
					setShopCarFrame();
					shop_car_linear.setVisibility(View.VISIBLE);
					shopCarAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	View.OnClickListener jieSuanAction = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (canPay && CheckLogin.isLogin(ShopDetailActivity2.this)) {
				// The whole cart becomes {"data":[...]}, and the cart ids are joined with commas,
				// such as "a1,b2". Both go to the order page as extras.
				JsonArray jsonArray = HtGson.getGson().toJsonTree(userBuyList).getAsJsonArray();
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < userBuyList.size(); i++) {
					if (i > 0) {
						buffer.append(",");
					}
					buffer.append(userBuyList.get(i).getShoppingCartId());
				}
				JsonObject jsonObject = new JsonObject();
				jsonObject.add("data", jsonArray);
				Intent intent = new Intent(ShopDetailActivity2.this, SureOrderActivity.class);
				intent.putExtra("jsonString", jsonObject.toString());
				intent.putExtra("shoppingCartIds", buffer.toString());
				startActivity(intent);
			}
		}
	};
}
