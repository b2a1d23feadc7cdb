package io.sweety.chat.tools;

import android.app.Activity;
import android.content.Intent;

public final class ActivityHelper {

    /**
     * 当前Activity是任务栈的根(例如从通知直接打开)时, 重新走启动页进入App并关闭自己
     *
     * @return true 已处理
     */
    public static boolean rebootIfItIsRoot(Activity activity) {
        if (!activity.isTaskRoot()) return false;
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) return false;
        activity.startActivity(intent);
        activity.finish();
        return true;
    }
}
