package blob.layers;

import blob.channel.Channel;
import blob.control.MixController;
import blob.device.Device;
import blob.model.LayerData;
import blob.model.LayerStore;
import blob.mix2.ChannelManager;
import blob.mix2.MixChannel;
import blob.mixer20.ChannelController;
import blob.mixer20.RouteTarget;
import blob.options.Option;
import blob.routes.RouteEntry;
import blob.routes.Routing;
import blob.routes.SendRef;
import blob.settings7.MixerSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The layers of a session in the order of the layer list, spacers among them, the mix channels
 * that they hold, and the sends that are shown on the faders.
 */
public class LayerModel implements LayerStore, ChannelManager.ManagerListener {
	/**
	 * The channels per layer that can be chosen; 200 takes the layer count from the width.
	 */
	private static final int[] CHANNEL_COUNTS = {4, 6, 8, 10, 12, 16, 24, 32};
	public static final int AUTO = 200;

	public final List<RouteTarget> layers = new ArrayList<>();
	/**
	 * The layers without the spacers, in order.
	 */
	public final List<Layer> channels = new ArrayList<>();
	public final Router router = new Router();
	public final ChannelManager channelGroup;
	public List<SendRef> sends = new ArrayList<>();
	public int channelsPerLayer;
	/**
	 * The most channels that one layer can be given.
	 */
	public final int channelCount = MixController.getMaxChannels();
	protected final ChannelController<?> controller;
	protected final MixerSettings settings;

	public LayerModel(ChannelController<?> controller, ChannelManager channelGroup, MixerSettings settings) {
		this.controller = controller;
		this.channelGroup = channelGroup;
		this.settings = settings;
		this.channelsPerLayer = settings.getDefaultChannelsPerLayer();
	}

	public static Option<?>[] channelCountOptions() {
		Option<?>[] choices = new Option<?>[CHANNEL_COUNTS.length + 1];
		for (int i = 0; i < CHANNEL_COUNTS.length; i++) {
			choices[i] = Option.of(CHANNEL_COUNTS[i], CHANNEL_COUNTS[i]);
		}
		choices[CHANNEL_COUNTS.length] = Option.of("Auto", AUTO);
		return choices;
	}

	public List<RouteTarget> layers() {
		return layers;
	}

	/**
	 * The number of layers, spacers left out: the places that {@link #layerAt} takes.
	 */
	public int count() {
		return channels.size();
	}

	@Override
	public LayerData layerAt(int index) {
		return (LayerData) channels.get(index);
	}

	@Override
	public void refresh() {
		notifyChanged();
	}

	/**
	 * The target mixes that the items of a layer can be shown for: the controller's channel
	 * groups.
	 */
	public List<Option<Device>> getOptions() {
		return controller.channelGroups == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(controller.channelGroups));
	}

	public void addTarget(RouteTarget target) {
		layers.add(target);
		notifyChanged();
	}

	public void setSends(List<SendRef> sends) {
		this.sends = sends;
		notifyChanged();
	}

	/**
	 * Splits the console's strips into the given number of layers.
	 */
	public void setCount(int count) {
		int strips = controller.strips.length;
		channelsPerLayer = Math.max(1, (strips + count - 1) / count);
		build(channelsPerLayer);
	}

	/**
	 * Splits the console's strips into layers of the channels per layer that the settings give.
	 */
	public void resetDefaults() {
		channelsPerLayer = settings.getDefaultChannelsPerLayer();
		build(channelsPerLayer);
	}

	protected final void build(int perLayer) {
		for (RouteTarget target : layers) {
			if (target.router != null) {
				target.router.release();
			}
		}
		layers.clear();
		router.created = 0;
		Channel[] strips = controller.strips;
		for (int start = 0; start < strips.length; start += perLayer) {
			Routing routing = new Routing();
			for (int i = start; i < Math.min(strips.length, start + perLayer); i++) {
				routing.entries.add(new RouteEntry(strips[i], null, -99));
			}
			RoutedLayer layer = router.newLayer();
			layer.route(routing, perLayer, channelGroup, channelCount);
			layers.add(new RouteTarget(layer));
		}
		notifyChanged();
	}

	/**
	 * Brings the list of layers in line with the layer list after it changed.
	 */
	public void notifyChanged() {
		channels.clear();
		for (RouteTarget target : layers) {
			if (target.router instanceof Layer) {
				channels.add((Layer) target.router);
			}
		}
	}

	/**
	 * Takes off every layer the items of the mix channels that the manager no longer holds, and
	 * tells the listeners where one went.
	 */
	@Override
	public void onChanged() {
		boolean removed = false;
		for (Layer layer : channels) {
			removed |= ((LayerData) layer).getItems().removeIf(slot -> slot.channel instanceof MixChannel && !channelGroup.channels.contains(slot.channel));
		}
		if (removed) refresh();
	}

	@Override
	public void onChannelUpdated(MixChannel data, int index) {
	}

	/**
	 * Makes the layers, numbered in the order they are made.
	 */
	public static final class Router {
		private int created;

		public RoutedLayer newLayer() {
			created++;
			return new RoutedLayer(created);
		}
	}
}
