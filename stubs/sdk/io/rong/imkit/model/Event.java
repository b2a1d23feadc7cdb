// Stand-in for RongCloud IMKit's io.rong.imkit.model.Event: the kit's bus events that the app listens for.
package io.rong.imkit.model;

public class Event {
    public static class ConversationUnreadEvent {
    }

    public static class MessageLeftEvent {
    }

    public static class MessageRecallEvent {
    }

    public static class RemoteMessageRecallEvent {
    }

    public static class ConnectEvent {
    }

    public static class MessageDeleteEvent {
    }

    public static class OnReceiveMessageEvent {
    }
}
