package blob.xair;

import blob.binding.BaseChannelBinding;
import blob.channel.Channel;
import blob.channel7.HeadampChannel;
import blob.channel7.HeadampSource;
import blob.channel7.SimpleHeadampChannel;
import blob.device.BaseDevice;
import blob.layout.StripGroup;
import blob.meter3.MeterController;
import blob.mixer14.Mixer12;
import blob.mixer14.Mixer16;
import blob.mixer14.Mixer18;
import blob.mixerhost.HeadampHost;
import blob.xm32.Xm32Controller;
import blob.xm32.Xm32Scales;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Controller of the X-Air consoles: the X32 controller's strips, scales and copies on the model of
 * its variant (0 the X18, 1 the X16, 2 the X12), four mute groups, meters read by the X-Air
 * {@link MeterController} and the inputs' levels found through their headamps: one a main input,
 * with phantom power, and the aux input's line headamp after them; the X18's level source takes
 * both aux headamps (17 and 18) to that one (a choice: no file says which model takes which
 * binding). The headamp gains are kept as positions from 0 to 1, shown from -12 to +60 dB (mic)
 * and -12 to +20 dB (line).
 */
public final class XairController extends Xm32Controller
{

	public XairController(XairFirmware firmware)
	{
		super(firmware, 4);
		host = new HeadampHost(new Xm32Scales.Position(null, -12.0f, 60.0f), new Xm32Scales.Position(null, -12.0f, 20.0f));
	}

	@Override
	protected BaseDevice createHostModel()
	{
		switch (context.variant)
		{
			case 1:
				return new Mixer16();
			case 2:
				return new Mixer12();
			default:
				return new Mixer18();
		}
	}

	@Override
	public int getChannelCount()
	{
		return model.inputs.length;
	}

	@Override
	public MeterController createSession()
	{
		return new MeterController(this);
	}

	@Override
	public BaseChannelBinding createLevelSource(Channel ch, int ls)
	{
		final int index = Arrays.asList(strips).indexOf(ch);
		if (model instanceof Mixer18)
		{
			return new SimpleHeadampChannel(this, ch, index);
		}
		return new HeadampChannel(this, ch, index);
	}

	@Override
	protected List<StripGroup> loadGroups()
	{
		final StripGroup headamps = new StripGroup(0);
		for (int i = 0; i <= model.inputs.length; i++)
		{
			headamps.members.add(new HeadampSource(this, renderContext, i, i < model.inputs.length));
		}
		final List<StripGroup> groups = new ArrayList<>();
		groups.add(headamps);
		return groups;
	}
}
