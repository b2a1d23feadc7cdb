// Stand-in for RongCloud CallKit's io.rong.callkit.RongCallKit; there are no group calls here, so the provider is not asked.
package io.rong.callkit;

import java.util.ArrayList;

public class RongCallKit {
    public static void setGroupMemberProvider(GroupMembersProvider provider) {
    }

    public interface GroupMembersProvider {
        ArrayList<String> getMemberList(String groupId, OnGroupMembersResult result);
    }

    public interface OnGroupMembersResult {
        void onGotMemberList(ArrayList<String> members);
    }
}
