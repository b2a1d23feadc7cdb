/*
 * Adds the signed-in account's own fields to ProfileUser. validateAccount decides which
 * registration screen still has to open before the account counts as complete. The VIP checks
 * reuse the flag parsing inherited from ProfileUser.
 */
package io.sweety.chat.bean.user;

import android.content.Context;
import android.text.TextUtils;

import io.sweety.chat.ui.account.setup.ApprovalStatusActivity;
import io.sweety.chat.ui.account.setup.CompleteBasicInfoActivity;
import io.sweety.chat.ui.account.setup.SelectGenderActivity;
import io.sweety.chat.ui.account.setup.SetContactInfoActivity;
import io.sweety.chat.ui.account.setup.UploadToAlbumActivity;
import io.sweety.chat.ui.user.beans.QMedia;

import java.util.ArrayList;

/**
 * 当前登录的用户
 */
public class LoggedInUser extends ProfileUser {
    // 1 审核通过, 2 审核中, 4 审核失败
    public int status;
    public String mobile;
    public String birthday;
    // 钻石余额
    public String integral;
    public int likeCount;
    public int supportCount;
    public String vipEndTime;

    public boolean isNormalMale() {
        return isMale() && !isVip();
    }

    public boolean isNormalFemale() {
        return isFemale() && !isVip();
    }

    /**
     * 账号资料完整(男士填完基本资料, 女士审核通过)时返回true; 否则打开还缺的注册步骤并返回false
     */
    public boolean validateAccount(Context context) {
        // An approved account passes before any other check, even with fields missing.
        if (status == 1) return true;
        if (!isMale() && !isFemale()) {
            SelectGenderActivity.start(context);
        } else if (TextUtils.isEmpty(avatar) || TextUtils.isEmpty(nickname) || TextUtils.isEmpty(birthday)) {
            CompleteBasicInfoActivity.start(context);
        } else if (isMale()) {
            // Men pass here without photos, contact info or approval once sex and basic info are
            // set.
            return true;
        } else if (status == 2 || status == 4) {
            ApprovalStatusActivity.start(context);
        } else if (photos == null || photos.isEmpty()) {
            UploadToAlbumActivity.start(context);
        } else if (TextUtils.isEmpty(wechat)) {
            // Example: a woman with status 0, basic info filled, three photos and no wechat lands
            // here, and the screen receives the three photo urls.
            ArrayList<String> keys = new ArrayList<>();
            for (QMedia media : photos) keys.add(media.url);
            SetContactInfoActivity.start(context, keys);
        } else {
            // Reached by a woman with every step filled whose status is none of 1, 2 or 4, such as
            // 0.
            ApprovalStatusActivity.start(context);
        }
        return false;
    }
}
