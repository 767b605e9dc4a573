/*
 * Shows OperateBean rows as checkable text rows, where each check mark follows its bean's choose
 * flag. A tap does not change that flag; it only hands the bean to the listener, which decides
 * what is chosen and redraws through updateData. getChooseBean reads the choice back from the same
 * list the rows are drawn from.
 */
package com.tuya.smart.scene.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.tuya.smart.scene.R;
import com.tuyasmart.stencil.bean.OperateBean;

import java.util.List;

/**
 * Rows of operations, the chosen one checked.
 */
public class OperateAdapter extends RecyclerView.Adapter<OperateAdapter.OperateViewHolder> {
    private final LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show at the next
     * bind or redraw.
     */
    private List<OperateBean> mData;
    private OnItemClickListener mListener;

    public OperateAdapter(Context context, List<OperateBean> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** The first chosen bean, or null. */
    public OperateBean getChooseBean() {
        for (OperateBean bean : mData) {
            if (bean.isChoose()) return bean;
        }
        return null;
    }

    public void updateData(List<OperateBean> data) {
        // Swaps the reference and redraws every row, since any row's check may have changed.
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public OperateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OperateViewHolder(mInflater.inflate(R.layout.scene_recycle_item_operate, parent, false));
    }

    @Override
    public void onBindViewHolder(OperateViewHolder holder, int position) {
        final OperateBean bean = mData.get(position);
        holder.mName.setText(bean.getName());
        holder.mName.setChecked(bean.isChoose());
        // A new listener on each bind holds this position's bean, so a recycled view reports the
        // item it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class OperateViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView mName;

        OperateViewHolder(View itemView) {
            super(itemView);
            // The row layout's root is the CheckedTextView itself, so the whole item view is cast.
            mName = (CheckedTextView) itemView;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(OperateBean operateBean);
    }
}
