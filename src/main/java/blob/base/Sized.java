package blob.base;

import blob.common.Lockable;

/**
 * A node placed into a sized slot; the slot locks its editing together with its own.
 */
public interface Sized extends Lockable {
}
