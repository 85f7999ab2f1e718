/*
 * Builds the channel parameters for a track: one send value per aux bus and one output value per
 * controller output, each group only when its flag is set. With both flags false, the returned
 * object has neither group set. The result is stored on the track root before it is returned.
 */
package blob.channel8;

import blob.control.NullGuard;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the bus and output sends of a channel.
 */
public final class SendsPage extends blob.modules.PageBuilder<blob.dw.ChannelParams, blob.track.ChannelTrack> {

	private final boolean hasOutputs;
	private final boolean hasSends;

	public SendsPage(final blob.track.ChannelTrack channel, boolean hasOutputs, boolean hasSends) {
		super(channel);
		this.hasOutputs = hasOutputs;
		this.hasSends = hasSends;
	}

	public final blob.dw.ChannelParams build() {
		final blob.dw.ChannelParams outMixer = new blob.dw.ChannelParams(controller);

		if (hasSends) {
			List<blob.model2.ValueModel> sendModels = new ArrayList<>();
			for (int i = 0; i < controller.model.auxBuses.length; i++) {
				sendModels.add(param(track.paths.send(i), false
				));
			}

			blob.model2.ValueModel[] prebuiltSends = sendModels.toArray(new blob.model2.ValueModel[0]);

			outMixer.setSends(prebuiltSends);
		}
		if (hasOutputs) {
			List<blob.model2.ValueModel> interiorModels = new ArrayList<>();
			for (int i = 0; i < controller.outputs.length; i++) {
				// Outputs are not bound to any path: each entry is a constant FALSE passed through
				// NullGuard.guard.
				interiorModels.add(NullGuard.guard(blob.param.ParamFactory.constant(Boolean.FALSE)));
			}

			blob.model2.ValueModel[] prebuiltInterio = interiorModels.toArray(new blob.model2.ValueModel[0]);
			outMixer.setOutputs(prebuiltInterio);
		}

		// Each build call replaces whatever parameters the track root held before.
		track.root.params = outMixer;
		return outMixer;
	}
}
