package io.sweety.chat.manager.im;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

/**
 * Members offered for @-mentions in groups. The app has no group member source, so the list is empty.
 */
public final class GroupMembersProvider2 implements RongIM.IGroupMembersProvider {

    private static final GroupMembersProvider2 instance = new GroupMembersProvider2();

    public static GroupMembersProvider2 get() {
        return instance;
    }

    private GroupMembersProvider2() {}

    @Override
    public void getGroupMembers(String groupId, RongIM.IGroupMemberCallback callback) {
        callback.onGetGroupMembersResult(new ArrayList<>());
    }
}
