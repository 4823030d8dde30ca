/*
 * Builds the placeholder view shown when a list has no data.
 */
package com.ht.frcircal.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

/**
 * NoDataView视图生成的类，显示当前列表没有数据时显示的视图
 *
 */
public class NoDataViewGetter {

    public View createView(Context context) {
        View noDataView;
        // The layout is found by name at runtime and inflated with no parent, so the caller must
        // attach it; each call makes a new view.
        noDataView = LayoutInflater.from(context).inflate(UZResourcesIDFinder.getResLayoutID("view_no_data_fr"), null);
        return noDataView;
    }
}
