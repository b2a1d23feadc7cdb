/*
 * Holds one public, mutable target id that the constructor sets without a null check.
 */
package io.sweety.chat.manager.im.events;

public class ShowAddFriendPromptEvent {
    public String targetId;
    public ShowAddFriendPromptEvent(String targetId) {
        this.targetId = targetId;
    }
}
