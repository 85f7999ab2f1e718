package blob.section;

import blob.tree4.ControlBase;

/**
 * The layout section of a channel, as the node builders hand it to the channel they build.
 */
public abstract class LayoutSection extends ControlBase {
}
