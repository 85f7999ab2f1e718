package blob.gauge;

import blob.effect.ModeControl;

/**
 * The mode control of a channel's graphic equalizer section.
 */
public interface GeqSection extends ModeControl {
}
