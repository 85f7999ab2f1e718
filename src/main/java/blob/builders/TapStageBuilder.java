/*
 * Builds one tap slot per index of a channel, addressing the route set by the channel's start plus
 * that index.
 */
package blob.builders;

import blob.context.BuildContext;
import blob.channel.Channel;
import blob.routeset.RouteSet;
import blob.selection.ParamCell;
import blob.taps.ChannelSlotBuilder;
import blob.taps.TapSlot;
import blob.model2.ValueModel;

public final class TapStageBuilder extends ChannelSlotBuilder<BuildContext> {
	protected final RouteSet tapParams;
	
	public TapStageBuilder(BuildContext context, Channel channel, RouteSet params) {
		super(context, channel);
		tapParams = params;
	}
	
	@Override
	public final TapSlot buildSlot(int index) {
		// For example, a channel starting at 4 gives slot index 2 the channel index 6.
		int channelIndex = channel.start + index;
		// The new slot is kept in the inherited slot field, which holds the last slot built.
		slot = new TapSlot(channelIndex);
		// Type 5 channels get only the delay toggle; other types add level and sound, and stereo
		// channels also get a pan.
		if (channel.type != 5) {
			ValueModel transpose = bindings.number(tapParams.tapLevel(channelIndex), 9728f, context.paramIds.sendLevel);
			slot.setGain(transpose);
			context.handlers.addListener(transpose);
			ParamCell sound = new ParamCell(context.handlers,
					tapParams.tapSound(channelIndex), 0, context.paramIds.named("sndTap"));
			slot.setSound(sound);
			context.handlers.addListener(sound);
			if (channel.stereo) {
				ValueModel pan = bindings.number(tapParams.tapPan(channelIndex), 37f, context.paramIds.pan);
				slot.setPan(pan);
				context.handlers.addListener(pan);
			}
		}
		ValueModel<Boolean> delay = bindings.toggle(tapParams.tapToggle(channelIndex), true);
		slot.setDelay(delay);
		context.handlers.addListener(delay);
		return slot;
	}
}
