package blob.mixer;

import blob.options.Option;

/**
 * The choices offered for how many channels a strip view shows and for which layer selection
 * group it follows.
 */
public final class LayerGroupCatalog {
    /**
     * The number of channel counts offered, 1 up to this.
     */
    public static final int MAX_CHANNELS = 38;

    /**
     * The number of layer selection groups besides the default one.
     */
    public static final int GROUPS = 8;

    private LayerGroupCatalog() {
    }

    public static Option[] channelOptions() {
        final Option[] options = new Option[MAX_CHANNELS];
        for (int i = 0; i < MAX_CHANNELS; i++) {
            options[i] = Option.create(String.valueOf(i + 1), i + 1);
        }
        return options;
    }

    /**
     * "Default" (-1), then one option a group, numbered from 1 and stored from 0.
     */
    public static Option[] layerOptions() {
        final Option[] options = new Option[GROUPS + 1];
        options[0] = Option.create("Default", -1);
        for (int i = 0; i < GROUPS; i++) {
            options[i + 1] = Option.create("Group " + (i + 1), i);
        }
        return options;
    }
}
