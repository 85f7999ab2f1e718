package blob.section;

import blob.tree4.ControlBase;

/**
 * The aux section of a channel strip.
 */
public class AuxSection extends ControlBase {
}
