/*
 * Draws OperateBean rows as checkable text, each check following its bean's choose flag. A tap
 * flips the flag on the bean itself before the listener sees it. The list given to the constructor
 * is the one updateData clears and refills and getDataBean returns, so the caller, this adapter
 * and any holder of getDataBean share one list.
 */
package com.tuya.smart.scene.house.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.tuya.smart.scene.R;
import com.tuyasmart.stencil.bean.OperateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Notice choices, each row checkable. A tap toggles the item, then tells the listener.
 */
public class PushOperateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private ArrayList<OperateBean> mData;
    private OnItemClickListener mListener;

    public PushOperateAdapter(Context context, ArrayList<OperateBean> data) {
        mLayoutInflater = LayoutInflater.from(context);
        mData = data;
    }

    public List<OperateBean> getDataBean() {
        return mData;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void updateData(List<OperateBean> list) {
        // Clears and refills in place, so the constructor's list changes too. Passing that same
        // list here would empty it before the copy.
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous ViewHolder subclass, since the base class is abstract and the row needs no
        // fields.
        return new RecyclerView.ViewHolder(mLayoutInflater.inflate(R.layout.scene_recycle_item_push_operate, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OperateBean bean = mData.get(position);
        CheckedTextView item = (CheckedTextView) holder.itemView;
        item.setText(bean.getName());
        item.setChecked(bean.isChoose());
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips first, so the listener sees the new state.
                bean.setChoose(!bean.isChoose());
                mListener.onItemClick(bean);
                // The listener may uncheck the item again, so rows are redrawn after it.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(OperateBean bean);
    }
}
