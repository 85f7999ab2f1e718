package blob.link;

import blob.effect.ModeControl;

/**
 * The mode control of a channel's link section, which ties the channel to its partner.
 */
public interface LinkSection extends ModeControl {
}
