package io.sweety.chat.manager.im.extensions.emotion;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

import io.sweety.chat.manager.im.base.BaseExecutor;
import io.sweety.chat.manager.im.messages.EmotionMessage;
import io.sweety.chat.network.StringRespond;

import org.torletor.core.network.utils.JSONReqParams;
import org.torletor.core.tools.ToastHelper;

public final class EmotionExecutor extends BaseExecutor {

    private static final EmotionExecutor instance = new EmotionExecutor();

    public static EmotionExecutor get() {
        return instance;
    }

    private EmotionExecutor() {}

    /**
     * Offers "添加到表情" on the pressed emotion; choosing it adds the emotion to the user's own set.
     */
    public void collect(View anchor, EmotionMessage message) {
        Context context = anchor.getContext();
        PopupMenu menu = new PopupMenu(context, anchor);
        menu.getMenu().add("添加到表情");
        menu.setOnMenuItemClickListener(item -> {
            JSONReqParams params = JSONReqParams.construct().put("url", message.url);
            addTask(context, true, service().addCustomEmoji(params.getEncryptedJSONString(), params.getMap()), json -> {
                StringRespond respond = StringRespond.parse(json, context);
                if (respond.isOK()) {
                    ToastHelper.show("已添加到表情");
                } else {
                    respond.showMessage();
                }
            });
            return true;
        });
        menu.show();
    }
}
