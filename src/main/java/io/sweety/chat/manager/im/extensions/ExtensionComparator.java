/*
 * Orders plugin panel entries by a fixed rank per plugin class, through the one shared instance
 * that instance() returns. Ranks are looked up by the module's exact runtime class, so a subclass
 * of a listed plugin counts as unlisted.
 */
package io.sweety.chat.manager.im.extensions;

import io.rong.imkit.plugin.IPluginModule;
import io.sweety.chat.manager.im.extensions.envelope.RedEnvelopePlugin;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public final class ExtensionComparator implements Comparator<IPluginModule> {

    private static final ExtensionComparator instance = new ExtensionComparator();

    private static final Map<Class<? extends IPluginModule>, Integer> sortMap = new HashMap<>();

    static {
        sortMap.put(QImagePlugin.class, 1);
        sortMap.put(QSightPlugin.class, 2);
        sortMap.put(QAudioPlugin.class, 3);
        sortMap.put(QVideoPlugin.class, 4);
        sortMap.put(RedEnvelopePlugin.class, 5);
        sortMap.put(QFilePlugin.class, 12);
        sortMap.put(QDestructPlugin.class, 13);
        sortMap.put(QCombineLocationPlugin.class, 14);
        // Both location plugins share rank 14, so they compare equal.
        sortMap.put(QDefaultLocationPlugin.class, 14);
    }

    public static ExtensionComparator instance() {
        return instance;
    }

    private ExtensionComparator() {
    }


    @Override
    public int compare(IPluginModule o1, IPluginModule o2) {
        int sort1 = getSort(o1);
        int sort2 = getSort(o2);
        // Plain subtraction cannot overflow because every rank lies between 1 and
        // Integer.MAX_VALUE / 2. For example, image (1) against red envelope (5) gives -4, so
        // image comes first.
        return sort1 - sort2;
    }

    private int getSort(IPluginModule module) {
        Integer sort = sortMap.get(module.getClass());
        // Unlisted classes get Integer.MAX_VALUE / 2, which puts them after every listed class and
        // makes any two unlisted classes equal.
        return sort == null ? Integer.MAX_VALUE / 2 : sort;
    }
}
