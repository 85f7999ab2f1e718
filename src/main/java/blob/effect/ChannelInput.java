package blob.effect;

import blob.model.ConsoleModel;
import blob.model.ParameterSet;

/**
 * The input stage of a channel, attached to the object of the console's model that holds it.
 */
public final class ChannelInput extends ParameterSet {
    public ChannelInput(ConsoleModel model) {
        attach(model);
    }
}
