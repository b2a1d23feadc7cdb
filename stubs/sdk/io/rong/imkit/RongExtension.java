// Stand-in for RongCloud IMKit's io.rong.imkit.RongExtension: the input bar built in code, with the "+" panel of the modules' plugins and their emoticon tabs.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MediaMessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class RongExtension extends LinearLayout {
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final EditText input;
    private final GridLayout pluginPanel;
    private final LinearLayout emoticonPanel;
    private final List<IExtensionModule> modules;
    private IPluginModule activePlugin;

    public RongExtension(Context context, Fragment fragment, Conversation.ConversationType type, String targetId) {
        super(context);
        this.conversationType = type;
        this.targetId = targetId;
        setOrientation(VERTICAL);
        input = new EditText(context);
        pluginPanel = new GridLayout(context);
        pluginPanel.setColumnCount(4);
        pluginPanel.setVisibility(GONE);
        emoticonPanel = new LinearLayout(context);
        emoticonPanel.setVisibility(GONE);

        LinearLayout bar = new LinearLayout(context);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button("表情", v -> show(emoticonPanel)));
        bar.addView(button("+", v -> show(pluginPanel)));
        bar.addView(button("发送", v -> sendText()));
        addView(bar);
        addView(pluginPanel);
        addView(emoticonPanel);

        modules = new ArrayList<>(RongExtensionManager.getInstance().getExtensionModules());
        for (IExtensionModule module : modules) {
            module.onAttachedToExtension(this);
            for (IPluginModule plugin : module.getPluginModules(type)) {
                pluginPanel.addView(button(plugin.obtainTitle(context), v -> {
                    activePlugin = plugin;
                    plugin.onClick(fragment, this);
                }));
            }
            for (IEmoticonTab tab : module.getEmoticonTabs()) {
                emoticonPanel.addView(tab.obtainTabPager(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    private Button button(String title, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(title);
        button.setOnClickListener(listener);
        return button;
    }

    private void show(View panel) {
        boolean visible = panel.getVisibility() == VISIBLE;
        collapseExtension();
        panel.setVisibility(visible ? GONE : VISIBLE);
    }

    private void sendText() {
        String text = input.getText().toString().trim();
        if (text.isEmpty()) return;
        RongIM.getInstance().sendMessage(conversationType, targetId, new TextMessage(text), null, null, null);
        input.setText("");
    }

    /**
     * Hands a picker's result on to the plugin whose button opened the picker.
     */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        // This stub passes requestCode on unchanged to the plugin clicked last. IMKit's
        // RongExtension instead finds the plugin from the upper bits that
        // startActivityForPluginResult put into requestCode, and passes on only the low byte.
        if (activePlugin != null) activePlugin.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the image, file or clip that a plugin's picker returned into this conversation.
     */
    public void sendMedia(int resultCode, Intent data, MediaMessageContent content) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;
        content.setLocalPath(data.getData());
        RongIM.getInstance().sendMessage(conversationType, targetId, content, null, null, null);
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void collapseExtension() {
        pluginPanel.setVisibility(GONE);
        emoticonPanel.setVisibility(GONE);
    }

    public void enterBurnMode() {
        input.setHint("阅后即焚");
        collapseExtension();
    }

    public void onDestroy() {
        for (IExtensionModule module : modules) module.onDetachedFromExtension();
    }
}
