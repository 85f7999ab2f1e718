/*
 * Describes the Sonicview mixer family to the host: fixed brand and model codes, a
 * SonicviewDiscovery controller, one SonicviewModule firmware per requested version, two outputs,
 * 22 mix channel options, the default meter layout, and image and model name strings. findProtocol
 * turns a reported version string into a Version.
 */
package blob.sonicview;

import blob.config.ApplicationContext;
import blob.discovery.BaseDiscovery;
import blob.meter.MeterLayout;
import blob.mixer.MixOutput;
import blob.mixer.MixerFamily;
import blob.effect.EffectBase;
import blob.options.Option;
import blob.processing.DefaultProcessor;
import blob.settings.ControllerSettings;
import blob.sonicviewprotocol.SonicviewDiscovery;
import blob.version.Version;
import blob.version.VersionNumber;

import java.util.Arrays;
import java.util.List;

public final class SonicviewFormat extends MixerFamily {
	public SonicviewFormat() {
		super("Sonicview");
	}

	@Override
	public int getBrandCode() {
		return 0xa;
	}

	@Override
	public int getModelId() {
		return 0x017;
	}

	@Override
	public BaseDiscovery createController(final ApplicationContext context, final ControllerSettings settings) {
		return new SonicviewDiscovery(context);
	}

	@Override
	public EffectBase[] getFirmwares(final int version) {
		return new EffectBase[] {
				new SonicviewModule(owner, version)
		};
	}

	@Override
	public Version findProtocol(String versionString) {
		// Keeps only the text before the first space, then swaps its first character for '0'
		// before parsing; for example "v2.4 rev" becomes "v2.4" and then "02.4". An empty string
		// makes substring(1) throw.
		versionString = versionString.split(" ", 2)[0];
		return VersionNumber.parse('0' + versionString.substring(1), 2, 10);
	}

	@Override
	public List<MixOutput> getOutputs() {
		return Arrays.asList(
				new MixOutput("Sonicview 16", 0),
				new MixOutput("Sonicview 24", 1)
		);
	}

	@Override
	public Option<String>[] getMixes() {
		return channelOptions(22);
	}

	@Override
	public MeterLayout getLayout() {
		return new DefaultProcessor();
	}

	@Override
	public String getImagePath() {
		return "tsv";
	}

	@Override
	public String getModelName() {
		return "tc_sv";
	}
}
