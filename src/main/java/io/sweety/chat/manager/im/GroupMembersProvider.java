package io.sweety.chat.manager.im;

import io.rong.callkit.RongCallKit;

import java.util.ArrayList;

/**
 * Members offered for group calls. The app has no group member source, so the list is empty.
 */
public final class GroupMembersProvider implements RongCallKit.GroupMembersProvider {

    private static final GroupMembersProvider instance = new GroupMembersProvider();

    public static GroupMembersProvider get() {
        return instance;
    }

    private GroupMembersProvider() {}

    @Override
    public ArrayList<String> getMemberList(String groupId, RongCallKit.OnGroupMembersResult result) {
        ArrayList<String> members = new ArrayList<>();
        result.onGotMemberList(members);
        return members;
    }
}
