/*
 * Base for audio states, where enter() defaults to a no-op and handleMessage must be implemented.
 */
package io.sweety.chat.ui.im.utils;

import io.rong.imkit.manager.AudioStateMessage;

abstract class IAudioState {

    void enter() {
    }

    abstract void handleMessage(AudioStateMessage message);
}
