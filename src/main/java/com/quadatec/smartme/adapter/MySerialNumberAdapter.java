/*
 * Shows each of the user's serial entries as a single text row in a BaseQuickAdapter list.
 */
package com.quadatec.smartme.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quadatec.smartme.R;
import com.quadatec.smartme.entity.UserSerials;

public class MySerialNumberAdapter extends BaseQuickAdapter<UserSerials, BaseViewHolder> {
    public MySerialNumberAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Binds each row by writing the entry's serial into the row's serial-number text view.
     */
    @Override
    protected void convert(BaseViewHolder holder, UserSerials item) {
        holder.setText(R.id.tv_my_sn_item_sn, item.getSerial());
    }
}
