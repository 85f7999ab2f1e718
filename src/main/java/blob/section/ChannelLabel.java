package blob.section;

import blob.params.ChannelTemplate;

/**
 * The section that names a channel, as its builders hand it over; the name section is one.
 */
public abstract class ChannelLabel extends ChannelTemplate {
}
