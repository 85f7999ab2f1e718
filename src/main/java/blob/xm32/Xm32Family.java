package blob.xm32;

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

import java.util.Collections;
import java.util.List;

/**
 * The family of the X32 and M32 consoles, found by its {@link DiscoveryClient} on UDP 10023. No
 * file gives its console type or brand code: type 1 and brand code 3 are choices. Its discovery
 * reports every console as model 0, so the family lists the one model "X32", number 0.
 */
public final class Xm32Family extends MixerFamily
{

	public Xm32Family()
	{
		super("X32 / M32");
	}

	@Override
	public int getBrandCode()
	{
		return 3;
	}

	@Override
	public int getModelId()
	{
		return 1;
	}

	@Override
	public String getModelName()
	{
		return "xm32";
	}

	@Override
	public BaseDiscovery createController(ApplicationContext context, ControllerSettings settings)
	{
		return new DiscoveryClient(context);
	}

	@Override
	public EffectBase[] getFirmwares(int variant)
	{
		return new EffectBase[] { new Xm32Firmware(owner, variant) };
	}

	@Override
	public Version findProtocol(String version)
	{
		return VersionNumber.parse(version, 2, 10);
	}

	@Override
	public List<MixOutput> getOutputs()
	{
		return Collections.singletonList(new MixOutput("X32", 0));
	}

	@Override
	public Option<String>[] getMixes()
	{
		return channelOptions(16);
	}

	@Override
	public MeterLayout getLayout()
	{
		return new DefaultProcessor();
	}

	@Override
	public String getImagePath()
	{
		return "xm32";
	}
}
