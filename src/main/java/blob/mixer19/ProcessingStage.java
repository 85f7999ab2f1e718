/*
 * A Stage that pushes a stored processing mode to a bypassable mixer, then selects the routing
 * option that matches the routing graph's group. The option is chosen only for channels whose
 * brand lists a family with the given id. configure must run before process, because process uses
 * the processingType that configure reads.
 */
package blob.mixer19;

import blob.model2.ValueModel;
import blob.choice.ChoiceOption;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.mixer20.ChannelController;
import blob.dw.ParamIds;
import blob.effect.Bypassable;
import blob.effect.ModeControl;
import blob.mixer.MixerFamily;

public class ProcessingStage implements Stage {
	private final Bypassable mixer;
	private int processingType;
	private final ModeControl routing;
	
	
	public ProcessingStage(Bypassable mixer, ModeControl routing) {
		this.mixer = mixer;
		this.routing = routing;
	}
	
	@Override
	public final boolean isAvailable() {
		return mixer != null;
	}
	
	@Override
	public final void configure(int stageType, int channelId, ApplicationContext configGraph)
		throws ApiException {
		
		// -1 is also the fallback when the key is absent, so a stored -1 reads the same as a
		// missing value.
		processingType = configGraph.getInt("processingType", -1);
		
		if(processingType == -1) {
			throw new ApiException("Processing type missing");
		}
		// An unsupported mode is still accepted when stageType equals channelId.
		if(!mixer.isModeSupported(processingType) && stageType != channelId) {
			throw new ApiException("Processing type not compatible with mixer");
		}
	}
	
	
	@Override
	public void process(boolean self, ChannelController<?> channel, int groupId,
		ApplicationContext routingGraph, ApplicationContext channelGraph) {
		
		if(self) {
			return;
		}
		
		// The mode reaches the mixer before the family and routing checks, so even channels that
		// stop early get it.
		mixer.onModeChanged(processingType);
		
		// Continue only if one of the channel's families has the given id
		boolean supported = false;
		for(final MixerFamily f : channel.getContext().model.getBrand().models) {
			if(f.getModelId() == groupId) {
				supported = true;
				break;
			}
		}
		if(!supported) {
			return;
		}
		
		if(routing == null) {
			return;
		}
		
		// Select the option whose value matches the routing group
		final ValueModel<Integer> control = routing.getModeControl();
		if(control == null) {
			return;
		}
		
		// Integer.MIN_VALUE is the fallback for a missing key, so the control stays unchanged
		// unless an option carries that value.
		final int group = routingGraph.getInt(
			ParamIds.routingGroup.id, Integer.MIN_VALUE);
			
		for(final ChoiceOption option : control.getStyle().getOptions()) {
			if(option.value == group) {
				// Only the first matching option is applied, and this stage is passed as the
				// source of the change.
				control.update(option.value, this);
				break;
			}
		}
	}
}
