package blob.source;

import blob.bank.ChannelBank;

/**
 * A group of the console's source channels, as a batch routing picks them: its name, the index of
 * its first channel and how many it has.
 */
public class SourceGroup extends ChannelBank {
    public SourceGroup(String name, int firstChannel, int channelCount) {
        super(name, firstChannel, channelCount);
    }
}
