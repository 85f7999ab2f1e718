package blob.layers;

import blob.requests.RouteProvider;

/**
 * A layer of channels: the routes it gives, its name, and whether the user is editing it.
 */
public interface Layer extends RouteProvider {
	String getName();

	boolean isEditing();

	/**
	 * How many times the layer has been edited.
	 */
	int getEditCount();
}
