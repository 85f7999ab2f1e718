package blob.module;

import blob.model2.ValueModel;

/**
 * A processing module of a channel, with its label and level.
 */
public class ChannelModule {

    public String label;
    public ValueModel<Float> level;

    public ChannelModule() {
    }
}
