/*
 * Shows interest tags that can be selected several at a time; a selected tag has white text on a
 * filled background, and an unselected one has black text on an outlined background.
 */
package io.sweety.chat.ui.user.adapters;

import android.content.Context;
import android.graphics.Color;

import io.sweety.chat.R;

import java.util.List;

import org.torletor.core.adapter.SelectionAdapter;
import org.torletor.core.adapter.ViewHolder;

/**
 * 兴趣爱好的选择列表
 */

public class ChooseInterestAdapter extends SelectionAdapter<String> {

    public ChooseInterestAdapter(Context context, List<String> data) {
        super(context, R.layout.item_choose_interest, data, MODE_MULTIPLE);
    }

    @Override
    protected void onBindData(ViewHolder holder, int position, String data, boolean isSelected, boolean isOnTouch) {
        // isSelected comes from the base adapter; this method only draws it.
        holder.textColor(R.id.content, isSelected ? Color.WHITE : Color.BLACK);
        holder.background(R.id.content, isSelected ? R.drawable.bg_interest_tag_filled : R.drawable.bg_interest_tag_stroke);
        holder.text(R.id.content, data);
    }

}
