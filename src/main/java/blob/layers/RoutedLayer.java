package blob.layers;

import blob.assign.Assignment;
import blob.channel.Channel;
import blob.mix2.ChannelManager;
import blob.mix2.MixChannel;
import blob.routes.RouteEntry;
import blob.routes.Routing;
import blob.routing.Route;
import blob.routing.RouterConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer that the layer model makes: a numbered list of channels, each shown through a route of
 * its own.
 */
public class RoutedLayer extends BaseLayer {
	private final String label;
	private final RouterConfig config = new RouterConfig();
	private final List<RouteEntry> entries = new ArrayList<>();
	private final List<Route> routes = new ArrayList<>();
	private int editCount;
	public boolean editing;

	public RoutedLayer(int number) {
		super(number, "Layer " + number);
		this.label = String.valueOf(number);
	}

	@Override
	public Route route(Assignment assignment) {
		for (int i = 0; i < entries.size(); i++) {
			Assignment own = Assignment.fromChannel(entries.get(i).channel);
			if (own != null && own.from == assignment.from && own.to == assignment.to) {
				return routes.get(i);
			}
		}
		return new Route();
	}

	@Override
	public void route(Routing routing, int channelsPerLayer, ChannelManager channelGroup, int channelCount) {
		release();
		int count = Math.min(channelsPerLayer, channelCount);
		for (RouteEntry entry : routing.entries) {
			if (entries.size() == count) {
				break;
			}
			Channel channel = entry.channel;
			if (channel instanceof MixChannel) {
				channel = channelGroup.addChannel();
			}
			entries.add(new RouteEntry(channel, entry.owner, entry.index));
			Route route = new Route();
			route.target = channel;
			routes.add(route);
		}
		editCount++;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public RouterConfig getConfig() {
		return config;
	}

	@Override
	public List<RouteEntry> getEntries() {
		return entries;
	}

	@Override
	public List<Route> routes() {
		return routes;
	}

	@Override
	public void release() {
		for (Route route : routes) {
			route.detach(this);
		}
		routes.clear();
		entries.clear();
	}

	@Override
	public boolean isEditing() {
		return editing;
	}

	@Override
	public int getEditCount() {
		return editCount;
	}
}
