/*
 * Shows user detail lines, each pair drawn as its label followed by its value.
 */
package io.sweety.chat.ui.user.adapters;

import android.text.Html;
import android.text.Spanned;

import io.sweety.chat.R;
import io.sweety.chat.tools.Pair;

import java.util.List;

import org.torletor.core.adapter.FastAdapter;
import org.torletor.core.adapter.ViewHolder;

/**
 * 显示用户的详情信息中的用户的信息
 */

public class UserInfoDescriptionAdapter extends FastAdapter<Pair<String, String>> {

    public UserInfoDescriptionAdapter(List<Pair<String, String>> descriptions) {
        super(descriptions, R.layout.item_user_description);
    }

    @Override
    protected void onBindHolderData(ViewHolder holder, int position, Pair<String, String> data) {
        // Both parts go into the HTML unchanged and Html.fromHtml parses the result, so the value
        // is drawn in the font color, and any markup characters in either part are read as HTML.
        final Spanned spanned = Html.fromHtml(String.format("%s: <font color='#333'>%s</font>", data.first, data.second));
        holder.text(R.id.content, spanned);
    }

}
