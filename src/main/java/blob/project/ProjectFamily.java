package blob.project;

import blob.config.ApplicationContext;
import blob.discovery.BaseDiscovery;
import blob.effect.EffectBase;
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
 * The family of the CQ consoles (console type 8, which no file gives: a free number, as the
 * diagnostics page reads type 3 as a HiQnet console), numbered as {@link blob.text.ModelMapper} numbers their names; its brand is
 * the maker's (code 1). Its files hold no search or connection, so it has no discovery.
 */
public final class ProjectFamily extends MixerFamily
{
	public ProjectFamily()
	{
		super("CQ");
	}

	@Override
	public final int getBrandCode()
	{
		return 1;
	}

	@Override
	public final int getModelId()
	{
		return 8;
	}

	@Override
	public final String getModelName()
	{
		return "ah-cq";
	}

	@Override
	public final BaseDiscovery createController(ApplicationContext context, ControllerSettings settings)
	{
		return null;
	}

	@Override
	public final EffectBase[] getFirmwares(int variant)
	{
		if (variant < 0 || variant > 2)
		{
			return new EffectBase[0];
		}
		return new EffectBase[] { new ProjectFirmware(owner, variant) };
	}

	@Override
	public final Version findProtocol(String version)
	{
		return version == null ? null : VersionNumber.parse(version, 2, 10);
	}

	@Override
	public final List<MixOutput> getOutputs()
	{
		return Arrays.asList(new MixOutput("CQ-20", 0), new MixOutput("CQ-18", 1), new MixOutput("CQ-12", 2));
	}

	@Override
	public final Option<String>[] getMixes()
	{
		return channelOptions(0);
	}

	@Override
	public final MeterLayout getLayout()
	{
		return new DefaultProcessor();
	}

	@Override
	public final String getImagePath()
	{
		return null;
	}
}
