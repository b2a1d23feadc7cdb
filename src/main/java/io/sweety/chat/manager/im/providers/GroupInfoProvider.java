package io.sweety.chat.manager.im.providers;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;

/**
 * Group names and portraits. The app has no group info source, so there is none.
 */
public final class GroupInfoProvider implements RongIM.GroupInfoProvider {

    private static final GroupInfoProvider instance = new GroupInfoProvider();

    public static GroupInfoProvider get() {
        return instance;
    }

    private GroupInfoProvider() {}

    @Override
    public Group getGroupInfo(String groupId) {
        return null;
    }
}
