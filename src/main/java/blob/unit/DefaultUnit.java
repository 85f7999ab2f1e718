package blob.unit;

import blob.channel.ChannelUnit;

/**
 * The single unit of a section that has only one: index 0, with no owner of its own.
 */
public class DefaultUnit extends ChannelUnit {
    public DefaultUnit() {
        super(0, null);
    }
}
