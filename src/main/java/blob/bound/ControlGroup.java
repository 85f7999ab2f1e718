package blob.bound;

import blob.tree4.ControlBase;

/**
 * The node that holds the controls of a module.
 */
public class ControlGroup extends ControlBase {
}
