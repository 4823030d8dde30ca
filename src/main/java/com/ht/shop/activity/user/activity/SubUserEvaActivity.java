/*
 * Lets a buyer rate one order item with one to five stars, write a text review and attach up to
 * three compressed photos, then posts all of it to the evaluation endpoint. The picture strip is
 * driven by picList, whose last entry is kept as a placeholder that the adapter draws as the add
 * button, so every count and upload subtracts one. Photos come back from AddPicActivity under
 * request code 11, are compressed in the background and spliced in before the placeholder. The
 * upload runs on a worker thread, and uploadListener switches back to the UI thread to dismiss the
 * loading dialog and report the outcome.
 */
package com.ht.shop.activity.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.ht.shop.activity.user.adapter.SubUserEvaAdapter;
import com.ht.shop.comm.Constants;
import com.ht.shop.comm.SystemControl;
import com.ht.shop.httpUtils.HtGson;
import com.ht.shop.httpUtils.UploadEvaluationHelper;
import com.ht.shop.ui.HorizontalListView;
import com.ht.shop.ui.LoadingDialog;
import com.ht.shop.ui.bigpic.BigPicShow;
import com.ht.shop.ui.bigpic.BigPicShowCloseListener;
import com.ht.shop.ui.bigpic.HackyViewPager;
import com.ht.shop.ui.imgsel.AddPicActivity;
import com.ht.shop.utils.StatusSet;
import com.ht.shop.utils.compresshelper.ImageUtil;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubUserEvaActivity extends Activity {
	private ImageView star1_iv,star2_iv,star3_iv,star4_iv,star5_iv;
	private HorizontalListView listView;
	/**
	 * Picture paths shown in the strip, followed by the add-button placeholder; with two photos it
	 * holds three entries and the counter reads 2/3.
	 */
	private List<String> picList;
	private SubUserEvaAdapter adapter;
	private TextView img_count_show;
	private BigPicShow bigPicShow;
	private HackyViewPager bigViewPager;
	private EditText evalute_edit;
	private LoadingDialog loadingDialog;
	/**
	 * Current rating from 1 to 5, set by the star handlers; it starts at 5, so a form whose stars
	 * were never touched submits a full score.
	 */
	private int starCode=5;//评分
	private String orderDetailId;
	private UploadEvaluationHelper uploadHelper;
	/**
	 * True while the full-screen viewer is showing; picShowBig sets it, and either the viewer's
	 * close callback or the back key in onKeyUp clears it.
	 */
	private boolean isOpenBigPic = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(UZResourcesIDFinder.getResLayoutID("activity_sub_user_eva"));
		loadingDialog=new LoadingDialog(this);
		uploadHelper=new UploadEvaluationHelper();
		uploadHelper.setListener(uploadListener);
		// getExtras() expects the launching intent to carry extras; orderDetailId is sent
		// unchanged in the evaluation JSON.
		orderDetailId=getIntent().getExtras().getString("orderDetailId");
		initView();
		SystemControl.getControl().addActivity(this);
		StatusSet.setStatis(this);
	}
	
	private void initView(){
		bigViewPager = (HackyViewPager) findViewById(UZResourcesIDFinder.getResIdID("expanded_image"));
		bigPicShow=new BigPicShow(this,2, new BigPicListner());
		star1_iv=(ImageView) findViewById(UZResourcesIDFinder.getResIdID("star1_iv"));
		star2_iv=(ImageView) findViewById(UZResourcesIDFinder.getResIdID("star2_iv"));
		star3_iv=(ImageView) findViewById(UZResourcesIDFinder.getResIdID("star3_iv"));
		star4_iv=(ImageView) findViewById(UZResourcesIDFinder.getResIdID("star4_iv"));
		star5_iv=(ImageView) findViewById(UZResourcesIDFinder.getResIdID("star5_iv"));
		listView=(HorizontalListView) findViewById(UZResourcesIDFinder.getResIdID("list_view"));
		picList=new ArrayList<String>();
		// The adapter is given picList itself, so later edits to the list appear once
		// notifyDataSetChanged is called.
		adapter=new SubUserEvaAdapter(this, picList,actionListener);
		listView.setAdapter(adapter);
		img_count_show=(TextView) findViewById(UZResourcesIDFinder.getResIdID("img_count_show"));
		evalute_edit=(EditText) findViewById(UZResourcesIDFinder.getResIdID("evalute_edit"));
		// Seeds the list with only the placeholder, so the counter starts at 0/3.
		addAddPicBtn();
	}
	
	
	/**加入添加图片的按钮事项*/
	private void addAddPicBtn(){
		// Appends the placeholder at the end; callers that added photos must first remove the old
		// placeholder, or two add buttons would appear.
		picList.add("");
		adapter.notifyDataSetChanged();
		// The counter leaves out the placeholder: a size of 4 means three photos, shown as 3/3.
		img_count_show.setText((picList.size()-1)+"/3");
	}
	
	
	public void backAction(View v){
		finish();
	}
	
	public void commitAction(View v){
		JsonObject jso=new JsonObject();
		jso.addProperty("orderDetailId", orderDetailId);
		// The score is sent as text, e.g. "4" after star4Action.
		jso.addProperty("evaluateScore", ""+starCode);
		jso.addProperty("evaluateContent", evalute_edit.getText().toString());
		final Map<String, String> sendMap=new HashMap<String, String>();
		// The server receives the fields as one JSON string under the jsonString key.
		sendMap.put("jsonString",HtGson.toJson(jso));
		final List<String> pics=new ArrayList<String>();
		 // Works on a copy so that dropping the placeholder below leaves the on-screen list
		 // unchanged.
		 pics.addAll(picList);
		pics.remove(pics.size()-1);
		loadingDialog.show();
		// The post runs off the UI thread; its result comes back through uploadListener, which
		// therefore uses runOnUiThread for any UI work.
		new Thread(new Runnable() {
			public void run() {
				uploadHelper.post(Constants.SiteInfo.COMMON_ADDRESS+"/myorder/evaluationOrder",
						pics, null, sendMap);
			}
		}).start();
	}
	
	/**
	 * Each star handler sets starCode to its own number and lights that many stars from the left,
	 * e.g. star3Action lights stars one to three and dims stars four and five.
	 */
	public void star1Action(View v){
		starCode=1;
		star1_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("single_star_sel"));
		star2_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("single_star_nosel"));
		star3_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("single_star_nosel"));
		star4_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("single_star_nosel"));
		star5_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("single_star_nosel"));
	}
	
	public void star2Action(View v){
		starCode=2;
		star1_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("single_star_sel"));
		star2_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("single_star_sel"));
		star3_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("single_star_nosel"));
		star4_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("single_star_nosel"));
		star5_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("single_star_nosel"));
	}
	
	
	public void star3Action(View v){
		starCode=3;
		star1_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("single_star_sel"));
		star2_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("single_star_sel"));
		star3_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("single_star_sel"));
		star4_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("single_star_nosel"));
		star5_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("single_star_nosel"));
	}
	
	
	public void star4Action(View v){
		starCode=4;
		star1_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("single_star_sel"));
		star2_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("single_star_sel"));
		star3_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("single_star_sel"));
		star4_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("single_star_sel"));
		star5_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("single_star_nosel"));
	}
	
	
	public void star5Action(View v){
		starCode=5;
		star1_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("single_star_sel"));
		star2_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("single_star_sel"));
		star3_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("single_star_sel"));
		star4_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("single_star_sel"));
		star5_iv.setImageResource(UZResourcesIDFinder.getResDrawableID("single_star_sel"));
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 11 is the one addPic uses to open AddPicActivity; any other result is
		// ignored here.
		if(resultCode==Activity.RESULT_OK && requestCode==11){
			loadingDialog.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try{
						ArrayList<String> picUriList=data.getExtras().getStringArrayList("RESULT_PICS_ARRAY");
						loadingDialog.show();
						ImageUtil.threadCompressBmp(SubUserEvaActivity.this, picUriList, new ImageUtil.CompressListener() {
							@Override
							public void compressResult(List<String> uris) {
								loadingDialog.dismiss();
								// Removing and then re-adding the placeholder keeps it last: one
								// photo plus two new ones turns [p1, add] into [p1, n1, n2, add].
								picList.remove(picList.size()-1);//先删除添加图片的按钮
								picList.addAll(uris);
								addAddPicBtn();
							}
						});
					}catch(Exception e){}
				}
			}).start();
		}
	}
	
	
	
	
	class BigPicListner implements BigPicShowCloseListener{
		@Override
		public void close() {
			// Once the viewer has closed itself, the back key is handled by the activity again.
			isOpenBigPic=false;
		}
	}
	
	
	
	
	UploadEvaluationHelper.UploadListener uploadListener=new UploadEvaluationHelper.UploadListener() {
		@Override
		public void resultSuccess(final Response result) {
			try {
				// The body is read here, on the calling thread, because string() does I/O; only
				// the resulting text is passed to the UI thread.
				final String json=result.body().string();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();
						// Success needs all three: HTTP 200, a non-empty body and a true success
						// field; every other case shows the same retry toast.
						if(result.code()==200){
							if(json!=null && json.length()>0){
								JsonObject jso=HtGson.fromJson(json, JsonObject.class);
								if(jso.get("success").getAsBoolean()){
									Toast.makeText(SubUserEvaActivity.this, "评价成功", Toast.LENGTH_LONG).show();
									finish();
								}else{
									Toast.makeText(SubUserEvaActivity.this, "评价失败请重试", Toast.LENGTH_LONG).show();
								}
							}else{
								Toast.makeText(SubUserEvaActivity.this, "评价失败请重试", Toast.LENGTH_LONG).show();
							}
						}else{
							Toast.makeText(SubUserEvaActivity.this, "评价失败请重试", Toast.LENGTH_LONG).show();
						}
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loadingDialog.dismiss();
						Toast.makeText(SubUserEvaActivity.this, "请求失败", Toast.LENGTH_LONG).show();
					}
				});
			}
		}
		@Override
		public void resultFailure(final Request result) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadingDialog.dismiss();
					Toast.makeText(SubUserEvaActivity.this, "请求失败", Toast.LENGTH_LONG).show();
				}
			});
		}
	};
	
	
	
	SubUserEvaAdapter.AdapterActionListener actionListener=new SubUserEvaAdapter.AdapterActionListener() {
		@Override
		public void picShowBig(int position, View view) {
			List<String> showPic=new ArrayList<String>();
			showPic.addAll(picList);
			// The viewer gets a copy without the placeholder, and position is used as an index
			// into this trimmed list.
			showPic.remove(showPic.size()-1);
			bigPicShow.showBigPic(bigViewPager,view,showPic,position);
			isOpenBigPic=true;
		}
		@Override
		public void deleteIsAddPic(int position) {
			// Removes the entry at the adapter position and refreshes the counter; from [p1, p2,
			// add], deleting position 0 leaves [p2, add] and shows 1/3.
			picList.remove(position);
			adapter.notifyDataSetChanged();
			img_count_show.setText((picList.size()-1)+"/3");
		}
		@Override
		public void addPic() {
			// Size 4 means three photos plus the placeholder, which is the limit.
			if(picList.size()==4){
				Toast.makeText(SubUserEvaActivity.this, "图片最多上传三张", Toast.LENGTH_LONG).show();
			}else{
				Intent intentToAddPicActivity=new Intent(SubUserEvaActivity.this, AddPicActivity.class);
				// Slots still free: with one photo the size is 2, so max_num is 3-(2-1)=2.
				intentToAddPicActivity.putExtra("max_num", 3-(picList.size()-1));
				intentToAddPicActivity.putExtra("type", 2);
				startActivityForResult(intentToAddPicActivity,11);
			}
		}
	};
	
	
	
	@Override  
    public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {  
        case KeyEvent.KEYCODE_BACK:  
            // With the viewer open, back only closes it: the break inside the if skips
            // super.onKeyUp and returns false, so the activity stays open.
            if(isOpenBigPic==true){
            	isOpenBigPic=false;
            	bigPicShow.closeTheBigPic();
            	break;
            }
        // When the viewer is closed, the back case falls through to here and gets the default key
        // handling.
        default:
        	result = super.onKeyUp(keyCode, event);
        	break;
        }
        return result;
    }
	

}
