package com.quadatec.smartme.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter for one row layout. It keeps the caller's list itself, so changes the
 * caller makes to that list show after a notify call.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    /**
     * The caller's list itself, not a copy; setData only swaps the reference.
     */
    private List<T> mData;
    private int mLayoutId;
    private OnItemClickListener mItemClick;

    public CommonAdapter(List<T> data, int layoutId) {
        this.mData = data;
        this.mLayoutId = layoutId;
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        final CommonViewHolder holder = new CommonViewHolder(view);
        view.setOnClickListener(v -> {
            // The position is read at click time, so rows moved or removed since binding report
            // where they are now.
            int position = holder.getAdapterPosition();
            // NO_POSITION comes back while the row is removed or a full change awaits layout; such
            // a click is dropped.
            if (mItemClick != null && position != RecyclerView.NO_POSITION) {
                mItemClick.onItemClick(holder, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        // The list must not shrink without a notify call, or a position past its end is bound and
        // get throws.
        bindData(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public abstract void bindData(CommonViewHolder holder, int position, T data);

    public void setItemClick(OnItemClickListener itemClick) {
        this.mItemClick = itemClick;
    }

    /**
     * Replaces the rows with the given list and redraws them all.
     */
    public void setData(List<T> data) {
        // Must not be null, as getItemCount reads its size.
        this.mData = data;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(CommonViewHolder holder, View view, int position);
    }
}
