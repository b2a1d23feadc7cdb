// Stand-in for RongCloud IMLib's io.rong.imlib.model.ConversationStatus: only its type is used (as an event).
package io.rong.imlib.model;

public class ConversationStatus {
}
