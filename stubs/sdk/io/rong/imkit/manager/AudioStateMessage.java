// Stand-in for RongCloud IMKit's io.rong.imkit.manager.AudioStateMessage: only its type is used.
package io.rong.imkit.manager;

public class AudioStateMessage {
}
