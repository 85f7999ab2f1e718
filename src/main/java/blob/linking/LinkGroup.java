package blob.linking;

import blob.control.ControlFactory;
import blob.handler2.HandlerRegistry;
import serialisation.ConsoleValueOuterClass.ConsoleValue;

/**
 * A console value kept whole under its key, such as the property set of an effect: what the console
 * sends is handed to {@link #applyState(ConsoleValue)}, and a state the app changed goes out as its
 * encoded bytes.
 */
public class LinkGroup extends ControlFactory {

    public LinkGroup(String key, HandlerRegistry registry) {
        super(registry, key, new byte[0]);
    }

    @Override
    public void accept(Object value) {
        if (value instanceof ConsoleValue) {
            applyState((ConsoleValue) value);
            return;
        }
        super.accept(value);
    }

    /**
     * Takes the state the console sent; a group that shows no part of it keeps nothing.
     */
    public void applyState(ConsoleValue state) {
    }

    /**
     * Sends the state to the console.
     */
    public void publish(ConsoleValue state) {
        update(state.toByteArray(), this);
    }
}
