/*
 * Builds a tap chain for the context's channel from an optional shared pan, an optional return
 * switch, a level, an inverted enable switch and one slot list. Each mono type-6 channel on a
 * route gets a single track slot from createTrack. Other channels get slots from the context's
 * slot builder, one per unit of route size. enableSends and enableTaps must be called before build
 * to take effect.
 */
package blob.builders;

import blob.context.BuildContext;
import blob.control.NegationConverter;
import blob.hardware.HardwareLayout;
import blob.channel.Channel;
import blob.routing5.Route;
import blob.routeset.RouteSet;
import blob.taps.ChannelBuilder;
import blob.taps.ChannelSlotBuilder;
import blob.taps.TapChain;
import blob.taps.TapSlot;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

public class TrackListBuilder<T extends BuildContext> extends ChannelBuilder<T> {
	public TrackListBuilder(T context) {
		super(context);
	}

	/**
	 * Adds the sends' shared pan to the chain.
	 */
	public final void enableSends() {
		enabled = true;
	}

	/**
	 * Adds the taps' return switch to the chain.
	 */
	public final void enableTaps() {
		hasReturn = true;
	}
	
	@Override
	public final TapChain build() {
		TapChain tree = new TapChain();
		if (enabled) {
			RouteSet view = context.localRouteSet;
			HardwareLayout layout = context.controller.hardware;
			// The pan is added only when at least one of the two counts is nonzero.
			if (layout.inputs.count != 0 || context.params.outputs.count != 0) {
				ValueModel latency = bindings.number(view.key(view.pan()), 37f, context.paramIds.pan);
				tree.setPan(latency);
				context.handlers.addListener(latency);
			}
		}
		if (hasReturn) {
			RouteSet view = context.localRouteSet;
			HardwareLayout layout = context.controller.hardware;
			if (layout.inputs.count != 0 || layout.outputs.count != 0) {
				ValueModel<Boolean> value = bindings.toggle(
						view.key(view.toggle(0)), true);
				tree.setReturn(value);
				context.handlers.addListener(value);
			}
		}
		RouteSet view = context.localRouteSet;
		ValueModel transpose = bindings.number(view.key(view.level()), 9728f, context.paramIds.sendLevel);
		tree.setLevel(transpose);
		handlers.addListener(transpose);
		ValueModel<Boolean> input = bindings.toggle(view.key(view.enabled()), false);
		handlers.addListener(input);
		// Enabled is the inverse of the toggle, whose false default leaves the chain enabled.
		tree.setEnabled(new NegationConverter(input));
		List<TapSlot> tracks = new ArrayList();
		for (Route route : context.channel.routes) {
			Channel channel = (Channel) route.channel;
			if (channel.type == 6 && !channel.stereo)
				tracks.add(createTrack(channel, tree));
			else {
				ChannelSlotBuilder builder = context.createSlot(channel);
				for (int i = 0; i < route.getSize(); ++i)
					tracks.add(builder.buildSlot(i));
			}
		}
		if (!context.channel.routes.isEmpty()) {
			// Pads the list up to the hardware's track count.
			int missing = context.controller.hardware.maxTracks() - tracks.size();
			// With maxTracks 8 and 5 slots built, three disabled slots are added; when the slots
			// already exceed that count, missing is negative and nothing is added.
			for (int i = 0; i < missing; ++i)
				tracks.add(new DisabledTrackSlot());
		}
		tree.slots = tracks.toArray(new TapSlot[0]);
		return tree;
	}
	
	protected TapSlot createTrack(Channel channel, TapChain params) {
		RouteSet view = context.localRouteSet;
		TapSlot entry = new TapSlot(channel.start);
		ValueModel delay = bindings.toggle(view.key(view.
				toggle(1)), false);
		entry.setDelay(delay);
		context.handlers.addListener(delay);
		// The track's gain is the chain's pan model, which exists only if the sends branch in
		// build set it.
		entry.setGain(params.pan);
		return entry;
	}
	
	/**
	 * Placeholder slot at index 0 that always reports itself inactive.
	 */
	static final class DisabledTrackSlot extends TapSlot {
		public DisabledTrackSlot() {
			super(0);
		}
		@Override
		public final boolean isActive() {
			return false;
		}
	}
}
