package blob.dm7;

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
 * The DM7 family: the DM7 and the DM7 Compact as {@link Dm7Driver#modelIdOf(String)} numbers
 * them, found by {@link Dm7Driver}, each with one firmware line ({@link Dm7Firmware}). No file
 * gives the family's console type: it takes 9, the lowest type whose host had no family; nor its
 * firmware versions: it accepts 1.0.
 */
public final class Dm7Family extends MixerFamily
{
	public Dm7Family()
	{
		super("DM7");
	}

	@Override
	public int getBrandCode()
	{
		return 5;
	}

	@Override
	public int getModelId()
	{
		return 9;
	}

	@Override
	public String getModelName()
	{
		return "yam_dm7";
	}

	@Override
	public BaseDiscovery createController(ApplicationContext context, ControllerSettings settings)
	{
		return new Dm7Driver(context == null ? new ApplicationContext() : context);
	}

	@Override
	public EffectBase[] getFirmwares(int variant)
	{
		if (variant < 0)
		{
			return new EffectBase[0];
		}
		return new EffectBase[] { new Dm7Firmware(owner, variant) };
	}

	@Override
	public Version findProtocol(String version)
	{
		return VersionNumber.parse(version.replace("V", ""), 2, 10);
	}

	@Override
	public List<MixOutput> getOutputs()
	{
		return Arrays.asList(new MixOutput("DM7", 0), new MixOutput("DM7 Compact", 1));
	}

	@Override
	public Option<String>[] getMixes()
	{
		return channelOptions(48);
	}

	@Override
	public MeterLayout getLayout()
	{
		return new DefaultProcessor();
	}

	@Override
	public String getImagePath()
	{
		return "yamaha-dm7";
	}
}
