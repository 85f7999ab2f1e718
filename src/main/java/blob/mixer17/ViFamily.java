package blob.mixer17;

import blob.config.ApplicationContext;
import blob.discovery.BaseDiscovery;
import blob.effect.EffectBase;
import blob.host.LargeMixerHost;
import blob.host.LegacyMixerHost;
import blob.host.StereoMixerHost;
import blob.meter.MeterLayout;
import blob.mixer.MixOutput;
import blob.mixer.MixerFamily;
import blob.options.Option;
import blob.processing.DefaultProcessor;
import blob.settings.ControllerSettings;
import blob.version.Version;
import blob.version.VersionNumber;

import java.util.Arrays;
import java.util.List;

/**
 * The family of the Vi consoles, console type 3 (the type the diagnostics page gives its HiQnet
 * hints for). Its models are the firmware lines that build a controller: number 0 the
 * {@link StereoMixer} (vi4), 1 the {@link LargeMixer} (vi1k), 2 the {@link LegacyMixer} (vi5k).
 * No file gives the brand code; 6, the first free one, is taken. No discovery is built, as the
 * connector's server and handshake are not in this part of the program.
 */
public final class ViFamily extends MixerFamily {
	public ViFamily() {
		super("Vi");
	}

	@Override
	public final int getBrandCode() {
		return 6;
	}

	@Override
	public final int getModelId() {
		return 3;
	}

	@Override
	public final String getModelName() {
		return "soundcraft-vi";
	}

	@Override
	public final BaseDiscovery createController(ApplicationContext context, ControllerSettings settings) {
		return null;
	}

	@Override
	public final EffectBase[] getFirmwares(int variant) {
		switch (variant) {
			case 0:
				return new EffectBase[]{new StereoMixerHost(owner, variant)};
			case 1:
				return new EffectBase[]{new LargeMixerHost(owner, variant)};
			case 2:
				return new EffectBase[]{new LegacyMixerHost(owner, variant)};
			default:
				return new EffectBase[0];
		}
	}

	@Override
	public final Version findProtocol(String version) {
		return VersionNumber.parse(version, 2, 10);
	}

	@Override
	public final List<MixOutput> getOutputs() {
		return Arrays.asList(new MixOutput("Vi4", 0), new MixOutput("Vi1000", 1), new MixOutput("Vi5000", 2));
	}

	@Override
	public final Option<String>[] getMixes() {
		return channelOptions(0);
	}

	@Override
	public final MeterLayout getLayout() {
		return new DefaultProcessor();
	}

	@Override
	public final String getImagePath() {
		return "soundcraft-vi";
	}
}
