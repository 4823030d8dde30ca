/*
 * Backs a list view of ReturnCity entries shown under letter headers. getView inflates a row
 * layout that it looks up by resource name and reuses rows through a ViewHolder stored as the view
 * tag. It shows a letter header only when an entry's letter differs from the previous entry's, so
 * the list must keep equal letters next to each other. The row at mSelect is drawn blue while
 * HTDB4CityModule.isFirstOpen is false. changeSelected moves that highlight, and
 * getPositionForSection turns a character into a row index for jumping.
 */
package com.ht.db4city.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ht.db4city.entity.ReturnCity;
import com.ht.module.HTDB4CityModule;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import java.util.List;

public class MyAdapter extends BaseAdapter implements SectionIndexer {

    private List<ReturnCity> list = null;
    private Context mContext;
    /**
     * Defaults to 0, so the first row counts as selected until changeSelected is called.
     */
    private int mSelect;

    public MyAdapter(Context mContext, List<ReturnCity> list2) {
        this.mContext = mContext;
        this.list = list2;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Redraws only when the index changes, so repeated calls with the same position cost nothing.
     */
    public void changeSelected(int positon) {
        if (positon != mSelect) {
            mSelect = positon;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        // Only a fresh row is inflated and searched for its two TextViews; recycled rows reuse the
        // holder from their tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            int itemID = UZResourcesIDFinder.getResLayoutID("mo_ht_list_item_db4city");
            view = LayoutInflater.from(mContext).inflate(itemID, null);
            int personNameID = UZResourcesIDFinder.getResIdID("listViewItemDB4City");
            int catalogID = UZResourcesIDFinder.getResIdID("listViewItemHeadDB4City");
            viewHolder.tvTitle = (TextView) view.findViewById(personNameID);
            viewHolder.tvLetter = (TextView) view.findViewById(catalogID);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ReturnCity mReturnCity = this.list.get(position);
        // The first row always shows its header, since it has no previous entry to compare with.
        if (position == 0) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mReturnCity.getLetter());
        } else {
            String lastCatalog = this.list.get(position - 1).getLetter();
            // For letters A, A, B, row 1 hides its header and row 2 shows B. getLetter must not be
            // null here, or equals throws.
            if (mReturnCity.getLetter().equals(lastCatalog)) {
                viewHolder.tvLetter.setVisibility(View.GONE);
            } else {
                viewHolder.tvLetter.setVisibility(View.VISIBLE);
                viewHolder.tvLetter.setText(mReturnCity.getLetter());
            }

        }
        // The colour is reset to black first, because a recycled row may still carry the blue from
        // another position.
        viewHolder.tvTitle.setTextColor(Color.parseColor("#000000"));
        if (mSelect == position && !HTDB4CityModule.isFirstOpen) {
            viewHolder.tvTitle.setTextColor(Color.parseColor("#3fa2fe"));
        }
        viewHolder.tvTitle.setText(mReturnCity.getRegionName());
        return view;
    }

    @Override
    public Object[] getSections() {
        // No section array is returned; only getPositionForSection does any mapping.
        return null;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public int getPositionForSection(int sectionIndex) {
        // The '!' index always maps to the top row.
        if (sectionIndex == '!') {
            return 0;
        }
        // Linear scan comparing the upper-cased first char of each letter, so each letter must be
        // non-empty. If the first 'B' entry sits at index 3, the result is 4. It returns -1 when
        // no entry matches.
        for (int i = 0; i < getCount(); i++) {
            ReturnCity mReturnCity = this.list.get(i);
            String letter = mReturnCity.getLetter();
            char firstChar = letter.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i + 1;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int arg0) {
        return 0;
    }


    /**
     * Caches the header and title views of one row so getView skips findViewById on reuse.
     */
    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }


}
