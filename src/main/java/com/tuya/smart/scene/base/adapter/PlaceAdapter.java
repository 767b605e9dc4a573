/*
 * Feeds a ListView of city entries, each row showing the entry's display text. A row can also show
 * an index-letter header, which is the first character of the entry's index string in upper case.
 * updateData and setInSearchMode both redraw the list. A header shows wherever a row's letter
 * differs from the row before, so entries sorted by letter get one header per letter.
 */
package com.tuya.smart.scene.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.uispecs.component.contact.ContactItemInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * City rows. Outside search mode the first row of each index letter shows that letter above it.
 */
public class PlaceAdapter extends BaseAdapter {
    private final Context mContext;
    private final int mRowLayout;
    private final List<ContactItemInterface> mData = new ArrayList<>();
    private boolean mInSearchMode;

    public PlaceAdapter(Context context, int rowLayout) {
        mContext = context;
        mRowLayout = rowLayout;
    }

    /** Shows a copy of data, so later changes to the caller's list do not reach the list view unseen. */
    public void updateData(List<ContactItemInterface> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setInSearchMode(boolean inSearchMode) {
        mInSearchMode = inSearchMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id names a different entry after updateData changes the
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are recycled, so every field below, visibility included, is set again on each
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mRowLayout, parent, false);
        }
        TextView index = (TextView) convertView.findViewById(R.id.tv_place_index);
        index.setText(getIndex(position));
        // Example: letters A, A, B give headers on rows 0 and 2 only. In search mode no row has
        // one.
        index.setVisibility(!mInSearchMode && (position == 0 || !getIndex(position - 1).equals(getIndex(position)))
                ? View.VISIBLE : View.GONE);
        ((TextView) convertView.findViewById(R.id.tv_place_name)).setText(mData.get(position).getDisplayInfo());
        return convertView;
    }

    private String getIndex(int position) {
        // Each entry's index string needs at least one character for substring(0, 1). Lower-case
        // letters share the header of their capitals.
        return mData.get(position).getItemForIndex().substring(0, 1).toUpperCase();
    }
}
