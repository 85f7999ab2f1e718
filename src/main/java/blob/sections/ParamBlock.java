package blob.sections;

import blob.tree4.ControlBase;

/**
 * The effect parameter section of a channel strip.
 */
public abstract class ParamBlock extends ControlBase {
}
