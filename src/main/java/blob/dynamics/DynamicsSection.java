package blob.dynamics;

import blob.effect.ModeControl;

/**
 * A dynamics section of a channel whose mode control selects the curve that drives it.
 */
public interface DynamicsSection extends ModeControl {
}
