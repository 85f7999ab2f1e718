package blob.section;

import blob.effect.ModeControl;

/**
 * The dynamics section of a channel, whose mode control selects the processor that is shown.
 */
public interface DynamicsSection extends ModeControl {
}
