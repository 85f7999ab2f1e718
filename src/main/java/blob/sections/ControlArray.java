package blob.sections;

import blob.tree4.ControlBase;

/**
 * A row of like controls of a channel strip, one for each target.
 */
public abstract class ControlArray extends ControlBase {
}
