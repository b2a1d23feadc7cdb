// Stand-in for RongCloud IMKit's io.rong.imkit.mention.RongMentionManager; the stand-in screen has no @-mention picker, so the provider is not asked.
package io.rong.imkit.mention;

import io.rong.imkit.RongIM;

public class RongMentionManager {
    private static final RongMentionManager instance = new RongMentionManager();

    public static RongMentionManager getInstance() {
        return instance;
    }

    public void setGroupMembersProvider(RongIM.IGroupMembersProvider provider) {
    }
}
