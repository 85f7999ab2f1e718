package blob.sections;

import blob.tree4.ControlBase;

/**
 * The detail section of a channel strip.
 */
public abstract class DetailSection extends ControlBase {
}
