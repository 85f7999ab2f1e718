package blob.clrouting;

import blob.common.Lockable;
import blob.common.Toggleable;

/**
 * A routing view whose selection can be locked, and whose entries can all be selected or cleared
 * at once by toggling it.
 */
public interface SelectionHost extends Lockable, Toggleable {
}
