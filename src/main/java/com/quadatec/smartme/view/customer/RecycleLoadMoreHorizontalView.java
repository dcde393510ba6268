package com.quadatec.smartme.view.customer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.quadatec.smartme.R;

/**
 * Load-more footer of horizontal recipe rows: the vertical footer's states in
 * layout_load_more_horizontal.
 */
public class RecycleLoadMoreHorizontalView extends RecycleLoadMoreVerticalView {

    @NonNull
    @Override
    public View getRootView(@NonNull ViewGroup parent) {
        // Only the layout differs. It must carry the same four child ids that the parent's getters
        // look up.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more_horizontal, parent, false);
    }
}
