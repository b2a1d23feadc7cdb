/*
 * Shows a user's interests as plain text cells, one for each string in the list given at
 * construction, which the base adapter receives directly.
 */
package io.sweety.chat.ui.user.adapters;

import io.sweety.chat.R;

import java.util.List;

import org.torletor.core.adapter.FastAdapter;
import org.torletor.core.adapter.ViewHolder;

/**
 * 显示用户的兴趣爱好的列表
 */

public class UserInfoInterestAdapter extends FastAdapter<String> {

    public UserInfoInterestAdapter(List<String> interests) {
        super(interests, R.layout.item_user_info_interest);
    }

    @Override
    protected void onBindHolderData(ViewHolder holder, int position, String data) {
        holder.text(R.id.content, data);
    }

}
