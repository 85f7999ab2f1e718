package blob.channel;

import blob.model2.ValueModel;
import blob.tree4.TypedKey;

/**
 * A fixed set of bands that together make up one equalizer or filter section.
 */
public abstract class EntryBank {
    public ChannelEntry[] entries;

    public ChannelEntry[] getBands() {
        return entries;
    }

    /**
     * The level of the band named by the key, such as the preamp's "gain"; null where no band has
     * that name.
     */
    @SuppressWarnings("unchecked")
    public <T> ValueModel<T> lookup(TypedKey<T> key) {
        if (entries != null) {
            for (ChannelEntry entry : entries) {
                if (entry != null && key.name.equals(entry.getName())) {
                    return (ValueModel<T>) entry.getGain();
                }
            }
        }
        return null;
    }
}
