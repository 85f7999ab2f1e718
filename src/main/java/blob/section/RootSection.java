package blob.section;

import blob.tree4.ControlBase;

/**
 * The root section of a channel, under which the node builders hang its other sections.
 */
public class RootSection extends ControlBase {
}
