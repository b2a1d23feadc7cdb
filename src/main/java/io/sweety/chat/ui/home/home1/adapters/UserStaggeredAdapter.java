/*
 * Binds ProfileUser items into staggered-grid cells showing nickname, VIP mark, distance, age,
 * online state and avatar, and opens the user's details on tap. The type string "3" switches two
 * behaviours. A viewer who is not VIP sees a masked nickname and a blurred avatar, and taps go to
 * the VIP-list details route instead of the normal one.
 */
package io.sweety.chat.ui.home.home1.adapters;

import android.widget.ImageView;

import io.sweety.chat.R;
import io.sweety.chat.bean.constants.Users;
import io.sweety.chat.bean.user.ProfileUser;
import io.sweety.chat.kotlin.support.FunctionsKt;
import io.sweety.chat.manager.PageGuider;
import io.sweety.chat.manager.UserManager;
import io.sweety.chat.tools.Colors;
import io.sweety.chat.tools.QImageLoader;

import java.util.List;

import org.torletor.core.adapter.FastAdapter;
import org.torletor.core.adapter.ViewHolder;

public class UserStaggeredAdapter extends FastAdapter<ProfileUser> {

    private final List<ProfileUser> users;
    /**
     * The type is compared with "3" by calling equals on it, so it must not be null.
     */
    private String type;

    public UserStaggeredAdapter(String type, List<ProfileUser> users) {
        super(users, R.layout.item_staggered_grid);
        this.type = type;
        this.users = users;
    }

    @Override
    protected void onHolderCreated(ViewHolder holder) {
        holder.itemView.setOnClickListener((view) -> {
            // The position is read at click time, not at bind time. This keeps the one listener
            // set per holder pointing at the right user after items shift.
            int adapterPosition = holder.getAdapterPosition();
            ProfileUser user = users.get(adapterPosition);
            if (type.equals("3")) {
                PageGuider.userDetailsFromVipList(view.getContext(), user.userId);
            } else {
                PageGuider.userDetails(view.getContext(), user.userId);
            }
        });
    }

    @Override
    protected void onBindHolderData(ViewHolder holder, int position, ProfileUser user) {
        // The current user's VIP state is read on every bind. A change in membership shows only
        // when cells are rebound.
        boolean isBlur = type.equals("3") && !UserManager.get().getUser().isVip();
        holder.text(R.id.tvNickName, isBlur ? "****" : user.nickname);
        FunctionsKt.setVipMark(holder.findViewById(R.id.tvNickName), user.isVip(), user.isFemale());
        holder.text(R.id.tvDistance, Users.convertDistance(user.distance));
        // "岁" is the Chinese age unit appended after the number.
        holder.text(R.id.tvAge, user.age + "岁");
        holder.text(R.id.tvOnline, user.getOnlineStatusText());
        holder.background(R.id.tvSpot, user.isOnline() ? R.drawable.shape_user_online : R.drawable.shape_user_offline);
        holder.textColor(R.id.tvOnline, user.isOnline() ? 0xff13AF5A : Colors.getColor(R.color.colorListDescription));
        ImageView iv = holder.findViewById(R.id.iv);
        // The blurred path loads from getAvatarUrl(), while the normal path passes the raw avatar
        // field.
        if (isBlur) QImageLoader.loadBlurred(iv, user.getAvatarUrl(), 25, 8);
        else QImageLoader.loadOriginal(iv, user.avatar);
    }
}
