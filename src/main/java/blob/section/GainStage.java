package blob.section;

import blob.params.ChannelSpec;

/**
 * The gain stage of a channel, as its output section.
 */
public abstract class GainStage extends ChannelSpec {
}
