/*
 * Picks the bus type of one bus strip (0 Mix, 1 Group, 2 Matrix, as getConverter labels them) and
 * holds one route per mixer slot, each naming the channel that feeds it. A route resolves its name
 * to a strip by comparing shortened strip labels. Each rebinding or bus-type change queues
 * applyRouting on the device message queue. applyRouting walks a channel's send slots, finds the
 * BusSelector of each send's target strip, and then applies the matching route, unbinds the send
 * or restores it.
 */
package blob.channel9;

import blob.channel.Channel;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.source.ChoiceSource;
import blob.mixer20.ChannelController;
import blob.style.ColorValue;
import blob.meta.ComponentInfo;
import blob.mixer17.Mixer;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.taps.TapSlot;
import blob.channels4.MixChannel;
import blob.tree4.ControlBase;
import blob.tree4.TypedKey;
import blob.util.Strings;
import blob.validate.Validator;
import blob.view.ViewKeys;

/**
 * Bus type selector with per-slot bus routing.
 */
public final class BusSelector extends ControlBase implements ChangeListener, ChoiceSource {
	
	public final ChannelController<?> mixer;
	public final BusRoute[] routes;
	public final ValueModel<Integer> busTypeParam;
	/**
	 * The bus type the selector assigns, under the name the strips copy it by.
	 */
	public final ValueModel<Integer> assignment;
	private final ComponentInfo info = new ComponentInfo();
	
	/**
	 * Name change listener
	 */
	final class BusNameListener implements ChangeListener {
		
		@Override
		public final void dataChanged(Object value, Object source) {
			String newName = (String) value;
			
			// Retries resolution for every route still without a target, using the route's own
			// name rather than the changed value; routes that already have a target are left
			// alone.
			for (BusRoute other : routes) {
				if (other.target != null) {
					continue;
				}
				if (!other.nameParam.getValue().isEmpty()) {
					other.bindTarget(other.nameParam.getValue());
				}
			}
		}
		
	}
	
	public final ChangeListener<String> nameListener = new BusNameListener();
	
	public BusSelector(MixChannel strip) {
		mixer = strip.source;
		// One route per mixer slot, so the count follows getSlotCount, for example 8 on
		// ExtendedMixer, 16 on Mixer and 24 on StereoMixer.
		routes = new BusRoute[strip.source.getSlotCount()];
		
		for (int i = 0; i < routes.length; i++) {
			BusRoute route = new BusRoute(strip, i);
			routes[i] = route;
		}
		
		// Default type by strip index, Matrix checked first: with 24 buses, index 16 and up gives
		// 2, 8 to 15 gives 1, below 8 gives 0.
		int busType = 0;
		if (strip.index >= mixer.model.buses.length - 8) {
			busType = 2;
		} else if (strip.index >= 8) {
			busType = 1;
		}
		busTypeParam = strip.source.bindingFactory.bind(strip.helper.busType(), busType, this);
		strip.registry.register(busTypeParam);
		// Listening here makes every later type change rerun routing through dataChanged.
		busTypeParam.addListener(this);
		// Same model object as busTypeParam, not a copy.
		assignment = busTypeParam;
		addControl(ViewKeys.BUS_TYPE, busTypeParam);
	}

	public final class BusRoute implements ChangeListener {
		
		public ValueModel<String> nameParam;
		public ValueModel<Float> gainParam;
		Channel target;
		public ValueModel<Boolean> enabledParam;
		
		BusRoute(MixChannel strip, int id) {
			nameParam = strip.source.bindingFactory.bindString(strip.helper.routeName(id), "", new Validator[0]);
			strip.registry.register(nameParam);
			nameParam.addListener(this);
			
			gainParam = strip.source.bindingFactory.bindFloat(strip.helper.routeGain(id), 0f, strip.formats.gain);
			strip.registry.register(gainParam);
			enabledParam = strip.source.bindingFactory.bindBoolean(strip.helper.routeOn(id), false);
			strip.registry.register(enabledParam);
		}
		
		/**
		 * An empty name clears the target without searching; the old target is re-routed first so
		 * its sends drop this route, then the new one is routed.
		 */
		public final void bindTarget(String typeName) {
			final Channel oldTarget = target;
			Channel newTarget = null;
			
			if (!typeName.isEmpty()) {
				newTarget = findChannel(typeName);
			}
			this.target = newTarget;
			
			if (oldTarget != null) {
				mixer.deviceConfig.getMsgQueue().execute(() -> {
					applyRouting(oldTarget);
				});
			}
			
			if (newTarget == null) {
				return;
			}
			final Channel useTarget = newTarget; 
			mixer.deviceConfig.getMsgQueue().execute(() -> {
				applyRouting(useTarget);
			});
		}
		
		@Override
		public final void dataChanged(Object value, Object source) {
			bindTarget((String) value);
		}

		public static Channel targetOf(BusRoute route) {
			return route.target;
		}
		
	}

	private Channel findChannel(String typeName) {
		// Returns the first strip whose label, shortened to 6 by Strings.shorten, equals the name
		// exactly, or null when none matches.
		for (Channel channel : mixer.strips) {
			if (Strings.shorten(channel.header.labelModel.getValue(), 6).equals(typeName)) {
				return channel;
			}
		}
		return null;
	}

	private void applyRouting(Channel channel) {
		for (TapSlot slot : channel.sends.slots) {
			ControlNode node = (ControlNode) slot;
			// Each send's target strip must carry a BusSelector under busCfg, since its type is
			// read without a null check.
			BusSelector busCfg = (BusSelector) mixer.strips[node.targetIndex].controls.get("busCfg");
			int busType = busCfg.busTypeParam.getValue();
			if (busType == 2) {
				boolean bound = false;
				for (BusRoute route : busCfg.routes) {
					// Routes are matched by identity, so only a route resolved to this very
					// channel applies; the first match wins.
					if (route.target == channel) {
						node.applyConfig(route);
						bound = true;
						break;
					}
				}
				if (!bound) {
					node.unbind();
				}
			} else {
				node.restore();
			}
		}
		
		channel.sends.refresh(channel, mixer);
	}
	
	/**
	 * Keeps the value under the key among the selector's controls.
	 */
	private <T> void addControl(TypedKey<T> key, ValueModel<T> value) {
		add(key, value);
	}

	/**
	 * How the selector is filed and shown among the channel's controls.
	 */
	public final ComponentInfo info() {
		return info;
	}

	@Override
	public final ColorValue getConverter() {
		return new ChoiceType("Bus Type",
				new ChoiceOption[] { 
					new ChoiceOption("Mix", 0, 0),
					new ChoiceOption("Group", 1, 1),
					new ChoiceOption("Matrix", 2, 2) });
	}

	@Override
	public final void dataChanged(Object value, Object source) {
		Integer busType = (Integer) value;
		// Re-routes every strip and then each route target on the message queue, so sends pointing
		// at this bus pick up the new type.
		mixer.deviceConfig.getMsgQueue().execute(() -> {
			for (Channel channel : mixer.strips) {
				applyRouting(channel);
			}
			for (BusRoute route : routes) {
				if (route.target != null) {
					applyRouting(route.target);
				}
			}
		});
	}

}
