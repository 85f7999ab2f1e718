/*
 * Dynamics section stored under "dyn" and walked with preset name "dyn". Applying wraps the
 * channel's compressor and its dynamics control in a ProcessingStage for Module.applyPreset.
 * Storing collects the parameters and tags them with the compressor's processing type.
 */
package blob.preset2;

import blob.channel.Channel;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.mixer19.ProcessingStage;
import blob.preset.PresetModule;
import java.util.concurrent.TimeoutException;

final class DynModule extends Module {
    DynModule(final PresetModule parent) {
        super(parent, "dyn", "dyn");
    }

    @Override
    protected final void processChannel(final Channel channel) throws ApiException, TimeoutException {
        final ProcessingStage stage = new ProcessingStage(channel.getCompressor(), channel.dynControl);
        applyPreset(channel, buildPreset(), presetName, stage);
    }

    @Override
	public final void store(final Channel channel) {
		// collectTyped gives null when the channel has no compressor or nothing was collected. In
		// that case the earlier "dyn" entry stays as it was.
		final ApplicationContext out = new PresetCollector().collectTyped(channel, channel.getCompressor(), presetName);
		if (out == null) return;
		data.put(presetKeys[0], out);
	}
}
