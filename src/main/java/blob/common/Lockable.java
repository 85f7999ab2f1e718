package blob.common;

/**
 * A view whose editing can be locked and unlocked.
 */
public interface Lockable {
	void setLocked(boolean locked);
}
