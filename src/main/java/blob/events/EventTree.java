package blob.events;

import blob.message.Event;
import blob.wu.Decoder;

/**
 * The handlers of a session's device events, by the path each event names; it also takes the
 * session's value subscriptions.
 */
public interface EventTree extends Decoder {
    void handle(Event event);
}
