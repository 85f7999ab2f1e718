/*
 * Gate section stored under "gate" and walked with preset name "gate". Applying wraps the
 * channel's gate and its gate control in a ProcessingStage for Module.applyPreset. Storing
 * collects the parameters and tags them with the gate's processing type.
 */
package blob.preset2;

import blob.channel.Channel;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.mixer19.ProcessingStage;
import blob.preset.PresetModule;
import java.util.concurrent.TimeoutException;

final class GateModule extends Module {
    GateModule(final PresetModule parent) {
        super(parent, "gate", "gate");
    }

    @Override
    protected final void processChannel(final Channel channel) throws ApiException, TimeoutException {
        final ProcessingStage stage = new ProcessingStage(channel.getGate(), channel.gateControl);
        applyPreset(channel, buildPreset(), presetName, stage);
    }

    @Override
	public final void store(final Channel channel) {
		// collectTyped gives null when the channel has no gate or nothing was collected. In that
		// case the earlier "gate" entry is kept unchanged.
		final ApplicationContext out = new PresetCollector().collectTyped(channel, channel.getGate(), presetName);
		if (out == null) return;
		data.put(presetKeys[0], out);
	}
}
