/*
 * Shows the device's image files in a grid, newest first. Tapping a cell toggles it in an ordered
 * pick list capped at max_num, and the done button returns that list. The grid is filled only once
 * read permission is granted, either at once in onCreate or later in the permission callback.
 * `all` backs the grid by position, `picked` holds the selection, and showState redraws the
 * counter and the check marks after every change.
 */
package com.ht.shop.ui.imgsel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.shop.utils.StatusSet;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks up to "max_num" pictures from the device's gallery (newest first); "完成" answers RESULT_OK
 * with RESULT_PICS_ARRAY, the picked files' paths in the order picked. ("type" 2: gallery.)
 */
public class AddPicActivity extends Activity {

	public static final String RESULT_PICS_ARRAY = "RESULT_PICS_ARRAY";

	/**
	 * Grid positions index into this list. load clears it and refills it from the media query.
	 */
	private final List<String> all = new ArrayList<String>();
	/**
	 * Kept in tap order, and this order is the order of the returned paths. A path is never added
	 * twice, because a second tap removes it.
	 */
	private final ArrayList<String> picked = new ArrayList<String>();
	private int maxNum;
	private TextView doneTv;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(UZResourcesIDFinder.getResLayoutID("activity_add_pic"));
		// A missing or non-positive extra becomes 1, so the counter never reads "/0" and at least
		// one picture can be picked.
		maxNum = Math.max(1, getIntent().getIntExtra("max_num", 1));
		// The image loader is set up with defaults only if nothing in the process has set it up
		// yet.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		doneTv = (TextView) findViewById(UZResourcesIDFinder.getResIdID("add_pic_done"));
		findViewById(UZResourcesIDFinder.getResIdID("add_pic_back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		doneTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the list even when it is empty, so a caller can get RESULT_OK with no
				// paths.
				setResult(RESULT_OK, new Intent().putStringArrayListExtra(RESULT_PICS_ARRAY, picked));
				finish();
			}
		});
		GridView grid = (GridView) findViewById(UZResourcesIDFinder.getResIdID("add_pic_grid"));
		adapter = new PicAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tap logic: a picked path is removed; an unpicked one is added while under the
				// cap; at the cap a toast is shown instead. For example, with max 3 and 3 picked,
				// a fourth new tap only toasts.
				String path = all.get(position);
				if (picked.contains(path)) {
					picked.remove(path);
				} else if (picked.size() < maxNum) {
					picked.add(path);
				} else {
					Toast.makeText(AddPicActivity.this, "最多选择" + maxNum + "张", Toast.LENGTH_SHORT).show();
				}
				showState();
			}
		});
		// From API 33, image reads need READ_MEDIA_IMAGES; below that, READ_EXTERNAL_STORAGE is
		// requested.
		String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
		if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
			load();
		} else {
			// Asks for permission. The grid stays empty until onRequestPermissionsResult gets a
			// grant.
			requestPermissions(new String[] { permission }, 1);
		}
		// Runs even before any load, so the button reads "完成(0/n)" straight away.
		showState();
		StatusSet.setStatis(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result is checked and the request code is ignored. On a denial nothing
		// loads and the grid stays empty.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) load();
	}

	private void load() {
		all.clear();
		// Reads only the file-path column, sorted by the time each image was added, newest first.
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (c != null) {
			while (c.moveToNext()) {
				// Rows without a path are skipped, so every grid position maps to a real path
				// string.
				if (c.getString(0) != null) all.add(c.getString(0));
			}
			c.close();
		}
		adapter.notifyDataSetChanged();
	}

	private void showState() {
		// For example, 2 picked with a cap of 9 shows "完成(2/9)". The adapter refresh redraws the
		// check marks.
		doneTv.setText("完成(" + picked.size() + "/" + maxNum + ")");
		adapter.notifyDataSetChanged();
	}

	private class PicAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return all.size();
		}

		@Override
		public Object getItem(int position) {
			return all.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Each item's id is simply its position in `all`.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			if (view == null) {
				view = getLayoutInflater().inflate(UZResourcesIDFinder.getResLayoutID("adapter_add_pic"), parent, false);
			}
			ImageView iv = (ImageView) view.findViewById(UZResourcesIDFinder.getResIdID("add_pic_iv"));
			ImageView check = (ImageView) view.findViewById(UZResourcesIDFinder.getResIdID("add_pic_check"));
			ImageLoader.getInstance().displayImage(Uri.fromFile(new java.io.File(all.get(position))).toString(), iv);
			// A cell shows the checked icon exactly when its path is in the pick list.
			check.setImageResource(UZResourcesIDFinder.getResDrawableID(
					picked.contains(all.get(position)) ? "redio_checked" : "redio_unchecked"));
			return view;
		}
	}
}
