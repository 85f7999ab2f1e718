package blob.channel;

import blob.mixer9.MixerLayout;

import java.util.Map;

/**
 * The addresses of a channel strip's blocks over one section of the layout, offset by a base
 * address, and the names of the addresses that its controls read.
 */
public abstract class AbstractEqParams {
    protected final MixerLayout layout;
    protected final Channel section;
    public int address;

    public AbstractEqParams(MixerLayout layout, Channel section, int address) {
        this.layout = layout;
        this.section = section;
        this.address = address;
    }

    public AbstractEqParams(MixerLayout layout, Channel section) {
        this(layout, section, 0);
    }

    public abstract int startAddress();

    public abstract int levelAddress();

    public abstract int panAddress();

    public abstract int sendAddress(int i);

    public abstract int muteAddress(int i);

    public abstract int linkAddress(int i);

    public abstract String sourceName(int i);

    public abstract String gainName(int i);

    public abstract String modeName(int i);

    public abstract String stateName(int i);

    /**
     * The address of the i-th channel of the layout in a table: the table's base for the kind of
     * the channel's group (the base under null where its kind has none), plus this block's address,
     * plus the channel's place in its group times the group's stride.
     */
    public int resolveAddress(int i, Map<?, Integer> bases) {
        int index = i;
        for (Channel group : layout.getStrips()) {
            int length = group.getLength();
            if (index < length) {
                Integer base = bases.containsKey(group.kind) ? bases.get(group.kind) : bases.get(null);
                return (base == null ? 0 : base) + address + index * strideFor(group);
            }
            index -= length;
        }
        Integer base = bases.get(null);
        return (base == null ? 0 : base) + address;
    }

    /**
     * How many addresses apart the channels of a group are: two for a stereo group, one otherwise.
     */
    public int strideFor(Channel channel) {
        return channel.isStereo() ? 2 : 1;
    }

    /**
     * The name under which the value at an address is sent: the address in hex.
     */
    public String nameAt(int address) {
        return Integer.toHexString(address);
    }
}
