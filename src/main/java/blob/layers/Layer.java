package blob.layers;

import blob.api.ApiException;
import blob.mix2.ChannelManager;
import blob.requests.RouteProvider;
import blob.routes.Routing;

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

	/**
	 * Takes the entries of the routing, at most channelsPerLayer and at most channelCount, the
	 * most channels a layer can be given; a mix channel among them is given a new channel of the
	 * group.
	 */
	void route(Routing routing, int channelsPerLayer, ChannelManager channelGroup, int channelCount) throws ApiException;
}
