package blob.xair;

import blob.config.ApplicationContext;
import blob.discovery.BaseDiscovery;
import blob.effect.EffectBase;
import blob.meter.MeterLayout;
import blob.mixer.MixOutput;
import blob.mixer.MixerFamily;
import blob.options.Option;
import blob.osc.DiscoveryClient;
import blob.processing.DefaultProcessor;
import blob.settings.ControllerSettings;
import blob.version.Version;
import blob.version.VersionNumber;

import java.util.Arrays;
import java.util.List;

/**
 * The family of the X-Air consoles (X18, X16, X12), found by the OSC {@link DiscoveryClient} that
 * the X32 family uses. No file gives its console type or model numbers: type 20 (a host that held
 * no family) and the numbers 0, 1 and 2 are choices; the discovery reports every console as model
 * 0, the X18. Brand code 3 is the X32 family's.
 */
public final class XairFamily extends MixerFamily
{

	public XairFamily()
	{
		super("X-Air");
	}

	@Override
	public int getBrandCode()
	{
		return 3;
	}

	@Override
	public int getModelId()
	{
		return 20;
	}

	@Override
	public String getModelName()
	{
		return "xair";
	}

	@Override
	public BaseDiscovery createController(ApplicationContext context, ControllerSettings settings)
	{
		return new DiscoveryClient(context);
	}

	@Override
	public EffectBase[] getFirmwares(int variant)
	{
		return new EffectBase[] { new XairFirmware(owner, variant) };
	}

	@Override
	public Version findProtocol(String version)
	{
		return VersionNumber.parse(version, 2, 10);
	}

	@Override
	public List<MixOutput> getOutputs()
	{
		return Arrays.asList(new MixOutput("X18", 0), new MixOutput("X16", 1), new MixOutput("X12", 2));
	}

	@Override
	public Option<String>[] getMixes()
	{
		return channelOptions(6);
	}

	@Override
	public MeterLayout getLayout()
	{
		return new DefaultProcessor();
	}

	@Override
	public String getImagePath()
	{
		return "xair";
	}
}
