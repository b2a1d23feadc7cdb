// Stand-in for RongCloud IMKit's io.rong.imkit.DefaultExtensionModule (CallKit's call plugins included): the stock "+" panel plugins for each conversation type.
package io.rong.imkit;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.CombineLocationPlugin;
import io.rong.imkit.plugin.DefaultLocationPlugin;
import io.rong.imkit.plugin.DestructPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class DefaultExtensionModule implements IExtensionModule {
    @Override
    public void onInit(String appKey) {
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {
    }

    @Override
    public void onDetachedFromExtension() {
    }

    /**
     * Image and file everywhere; private and group chats get the combined location plugin and the
     * calls, other types the plain location plugin; burn-after-reading only in private chats.
     */
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> plugins = new ArrayList<>();
        plugins.add(new ImagePlugin());
        boolean privateOrGroup = conversationType == Conversation.ConversationType.PRIVATE
                || conversationType == Conversation.ConversationType.GROUP;
        plugins.add(privateOrGroup ? new CombineLocationPlugin() : new DefaultLocationPlugin());
        plugins.add(new FilePlugin());
        if (privateOrGroup) {
            plugins.add(new AudioPlugin());
            plugins.add(new VideoPlugin());
        }
        if (conversationType == Conversation.ConversationType.PRIVATE) plugins.add(new DestructPlugin());
        return plugins;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return new ArrayList<>();
    }
}
