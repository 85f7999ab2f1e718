/*
 * Saves and restores a channel's sends. For each routed send that can be resolved to an
 * assignment, it stores and applies four settings: level, on, pan and tap. These go under the
 * preset's "generic" context, at a path built from the assignment's from and to values. Stored tap
 * values go through TapResolver, which turns them into a tap that the target parameter offers.
 */
package blob.preset2;

import blob.util.Pair;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.options.Option;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.error.MixerException;
import blob.dw.ParamIds;
import blob.tap.TapOption;
import blob.taps.TapSlot;
import blob.channel.Channel;
import blob.routing5.ChannelList;
import blob.layout.ChannelRange;
import blob.assign.Assignment;
import blob.preset.PresetModule;
import blob.mixer19.Stage;
import blob.tree4.Icons;
import blob.tree4.ParameterNode;
import blob.walk.FilteredWalker;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

final class SendsPreset extends Module
{
	SendsPreset(PresetModule moduleHost)
	{
		super(moduleHost, "sends", null);
	}
	
	@Override
	public final void store(Channel channel) 
	{
		super.store(channel);
		
		final ApplicationContext preset, genericData;
		
		if ((preset = buildPreset()) == null)
			return;
		
		preset.put("generic", genericData 
			= new ApplicationContext());
		
		// Each send contributes its lvl, on, pan and tap settings under its own path prefix.
		for (Pair<TapSlot, String> tap : findSendSlots(channel)) {
			for (ParamSpec param : tapSettings(tap.first, tap.second)) {
				storeParam(genericData, param.name, param.type, 0);
			}
		}
	}
	
	private List<Pair<TapSlot, String>> findSendSlots(Channel channel)
	{
		final List<Pair<TapSlot, String>> slots = new ArrayList<>();
		
		final ChannelList channels 
			= controller.model.channelList;
		
		for (TapSlot send : channel.taps.slots) {
			if (!controller.channelOf(send).isRouted())
				continue;
			
			Assignment assignment = Assignment.find(channels, send.busId);
			
			// fall back to the channel that owns the bus
			if (assignment == null) {
				// Fallback: takes the first channel group whose target Channel owns this bus, and
				// uses its channel id together with the bus offset within its range. For example,
				// bus 12 with range start 8 gives to = 4.
				for (Option<?> option : controller.channelGroups) {
					final Channel target;
					
					if (!((option.getTarget() instanceof Channel)
							&& ((target = (Channel) option.getTarget()).routing.busId == send.busId)))
						continue;
					
					final ChannelRange range = target.routing.channel;
					
					assignment = new Assignment(range.channelId, 
							send.busId - range.start);
					
					break;
				}
			}
			if (assignment == null)
				continue;
			
			final String path;
			
			// The trailing dot lets tapSettings append the setting names directly.
			path = Icons.of(ParamIds.sends, "sends", assignment.from + "_" + assignment.to) + ".";
			slots.add(new Pair<>(send, path));
		}
		
		return slots;
	}
	
	static final class TapResolver implements PresetModule.ValueMapper
	{
		private final ValueModel<Integer> tapParam;
		
		TapResolver(ValueModel<Integer> tapParam)
		{
			this.tapParam = tapParam;
		}
		
		@Override
		public final float process(float tap, ColorValue format) throws MixerException 
		{
			final ColorValue ott;
			final TapOption tapNow;
			final TapOption[] tapTypes;
			int result;
			
			ott = tapParam.getStyle();
			tapNow = TapOption.of((int) tap, -1);
			tapTypes = (TapOption[]) ott.getOptions();
			
			// An exact position match wins. Otherwise the nearest position on the same pre or post
			// side is used, where the distance must be under 100 and ties keep the earlier option.
			// For example, with post options at positions 2 and 6, a request for 5 picks 6.
			all: {
				for (TapOption type : tapTypes) {
					if (type.position == tapNow.position) {
						result = type.value;
						break all;
					}
				}
				
				// no exact match: nearest position on the same pre/post side
				final boolean post = tapNow.isPost();
				int minDelta = 100, delta;
				
				result = -1;
				for (TapOption type : tapTypes) {
					if ((post == type.isPost()) 
							&& (delta = Math.abs(type.position - tapNow.position)) < minDelta)
						minDelta = delta;
					else
						continue;
					
					result = type.value;
				}
			}
			
			if (result == -1)
				throw new MixerException("Signal tap not available");
			
			return result;
		}
	}
	
	private static List<ParamSpec> tapSettings(TapSlot slot, String path)
	{
		final List<ParamSpec> params = new ArrayList<>();
		
		params.add(new ParamSpec(path + "lvl", slot.level));
		params.add(new ParamSpec(path + "on", slot.on));
		params.add(new ParamSpec(path + "pan", slot.pan));
		params.add(new ParamSpec(path + "tap", slot.tap, new TapResolver(slot.tap)));
		
		return params;
	}
	
	@Override
	protected final boolean applyPreset(Channel channel, ApplicationContext target, 
			String what, Stage preloader)
			throws ApiException, TimeoutException
	{
		// The send settings are applied after the base preset, and the result from super is
		// returned whether or not they apply.
		final boolean applied = super.applyPreset(channel, target, what, preloader);
		
		if (target == null)
			return applied;

		final ApplicationContext genericData = target.getChild("generic");
		
		for (Pair<TapSlot, String> tap : findSendSlots(channel)) {
			applyParams(tapSettings(tap.first, tap.second), genericData);
		}
		
		return applied;
	}
	
	@Override
	public final FilteredWalker<ParameterNode> createWalker(String path)
	{
		final FilteredWalker<ParameterNode> walker
			= super.createWalker(path);
		
		// The predicate returns true only for visible nodes whose type code is not 6.
		walker.addExclusion((name, node) -> {
				if (node.isVisible() 
						&& (node.getType() != 6)) {
					return true;
				} else {
					return false;
				}
			});
		
		return walker;
	}
}
