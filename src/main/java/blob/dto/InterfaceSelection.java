package blob.dto;

/**
 * Body naming the network interface to use as primary.
 */
public final class InterfaceSelection {
	public String name;
}
