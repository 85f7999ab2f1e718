package blob.common;

/**
 * A view that can be switched between its normal and its toggled state.
 */
public interface Toggleable {
	void setToggled(boolean toggled);
}
