package io.sweety.chat.manager.im;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

/**
 * Members offered for @-mentions in groups. The app has no group member source, so the list is empty.
 */
public final class MentionGroupMembersProvider implements RongIM.IGroupMembersProvider {

    private static final MentionGroupMembersProvider instance = new MentionGroupMembersProvider();

    public static MentionGroupMembersProvider get() {
        return instance;
    }

    private MentionGroupMembersProvider() {}

    @Override
    public void getGroupMembers(String groupId, RongIM.IGroupMemberCallback callback) {
        callback.onGetGroupMembersResult(new ArrayList<>());
    }
}
