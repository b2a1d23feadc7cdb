/*
 * An empty marker class; it carries no state of its own.
 */
package io.sweety.chat.manager.im.events;

public class UpdateEnvelopeEvent {
}
