package blob.section;

import blob.dw.ChannelParams;

/**
 * The group section of a channel: the parameters that tie it to its groups.
 */
public class GroupSection extends ChannelParams {
}
