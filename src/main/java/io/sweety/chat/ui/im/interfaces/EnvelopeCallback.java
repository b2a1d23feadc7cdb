/*
 * A single-method callback interface that hands an EnvelopeBundle to whoever implements it.
 */
package io.sweety.chat.ui.im.interfaces;

import io.sweety.chat.ui.im.bean.EnvelopeBundle;

public interface EnvelopeCallback {
    void callback(EnvelopeBundle envelopeBundle);
}
