/*
 * Customizes the chat input panel: it adds an extra emoticon tab and rebuilds the plugin list that
 * the parent module gives for each conversation type. Init also registers the sight message type
 * and its template. The attached extension is kept in a field so that a user emotion tab can be
 * built from it; detaching clears that field and detaches the tab. getPluginModules swaps parent
 * plugins for checked subclasses and always adds image, file and sight entries. It adds a
 * red-envelope entry only in chat rooms, then sorts the list with ExtensionComparator.
 */
package io.sweety.chat.manager.im.extensions;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.CombineLocationPlugin;
import io.rong.imkit.plugin.DefaultLocationPlugin;
import io.rong.imkit.plugin.DestructPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imkit.widget.provider.FilePlugin;
import io.rong.imkit.widget.provider.SightMessageItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.message.SightMessage;
import io.sweety.chat.manager.im.extensions.emotion.UserEmotionTab;
import io.sweety.chat.manager.im.extensions.envelope.RedEnvelopePlugin;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class QExtensionModule extends DefaultExtensionModule {

    private RongExtension extension;
    /**
     * Only the tab from the latest getEmoticonTabs call is held here and detached later.
     */
    private UserEmotionTab userEmotionTab;

    @Override
    public void onInit(String appKey) {
        super.onInit(appKey);
        RongIM.registerMessageType(SightMessage.class);
        RongIM.registerMessageTemplate(new SightMessageItemProvider());
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {
        super.onAttachedToExtension(extension);
        this.extension = extension;
    }

    @Override
    public void onDetachedFromExtension() {
        super.onDetachedFromExtension();
        extension = null;
        if (userEmotionTab != null) {
            userEmotionTab.detach();
            userEmotionTab = null;
        }
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        List<IEmoticonTab> tabs = super.getEmoticonTabs();
        // The tab is built from whatever extension is attached at this moment; before
        // onAttachedToExtension or after detach, that is null.
        userEmotionTab = new UserEmotionTab(extension);
        tabs.add(userEmotionTab);
        return tabs;
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> pluginModules = super.getPluginModules(conversationType);
        IPluginModule locationPlugin = null;
        QVideoPlugin videoPlugin = null;
        QAudioPlugin audioPlugin = null;
        QDestructPlugin destructPlugin = null;
        // The checks are separate ifs, not else-ifs. Each removal only records which replacement
        // to add after the loop, because adding to the list while iterating over it would break
        // the iterator.
        for (Iterator<IPluginModule> iterator = pluginModules.iterator(); iterator.hasNext(); ) {
            IPluginModule module = iterator.next();
            if (module instanceof VideoPlugin) {
                iterator.remove();
                videoPlugin = new QVideoPlugin();
            }
            if (module instanceof AudioPlugin) {
                iterator.remove();
                audioPlugin = new QAudioPlugin();
            }

            // File and image entries are dropped without a flag because their replacements are
            // added below in every case.
            if (module instanceof FilePlugin) {
                iterator.remove();
            }
            if (module instanceof ImagePlugin) {
                iterator.remove();
            }
            if (module instanceof CombineLocationPlugin) {
                iterator.remove();
                locationPlugin = new QCombineLocationPlugin();
            }
            // If the list holds both location kinds, the one met later sets locationPlugin, so
            // only one location entry is added.
            if (module instanceof DefaultLocationPlugin) {
                iterator.remove();
                locationPlugin = new QDefaultLocationPlugin();
            }
            // The destruct plugin is swapped for QDestructPlugin (VIP only).
            if (module instanceof DestructPlugin) {
                iterator.remove();
                destructPlugin = new QDestructPlugin();
            }
        }
        // Image, file and sight entries are added whether or not the parent supplied them. The
        // order of adding matters only for entries that tie in rank after sorting.
        pluginModules.add(new QImagePlugin());
        pluginModules.add(new QFilePlugin());
        if (locationPlugin != null) {
            pluginModules.add(locationPlugin);
        }
        if (videoPlugin != null) {
            pluginModules.add(videoPlugin);
        }

        if (audioPlugin != null){
            pluginModules.add(audioPlugin);
        }
        pluginModules.add(new QSightPlugin());
        if (destructPlugin != null) {
            pluginModules.add(destructPlugin);
        }

        if (conversationType == Conversation.ConversationType.CHATROOM) {
            pluginModules.add(new RedEnvelopePlugin(3));
        }
        // Collections.sort is stable, so plugins without a rank keep their relative order after
        // all ranked ones. The ranked entries come out as image, sight, audio, video, red
        // envelope, file, destruct and then location.
        Collections.sort(pluginModules, ExtensionComparator.instance());
        return pluginModules;
    }
}
