/*
 * Lists VoiceUser entries as single text rows, one mobile number each. setData swaps in the
 * caller's list and redraws.
 */
package com.tuya.smart.scene.house.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.house.bean.VoiceUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the phone notice calls, one number per row.
 */
public class ScenePhoneServiceUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    /**
     * Starts empty, so the adapter counts zero rows before setData is called.
     */
    private List<VoiceUser> mData = new ArrayList<>();

    public ScenePhoneServiceUserAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setData(List<VoiceUser> data) {
        // Keeps the caller's list by reference, not a copy, so later changes to it show on the
        // next redraw.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout's root view is the TextView itself.
        return new RecyclerView.ViewHolder(mLayoutInflater.inflate(R.layout.scene_recycle_item_phone_user, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mData.get(position).getMobile());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
