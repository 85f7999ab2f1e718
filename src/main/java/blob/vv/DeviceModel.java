package blob.vv;

import blob.channel.Channel;
import blob.group.ChannelGroup;
import blob.routing5.Section;
import blob.device.BaseDevice;
import blob.device.DeviceSpec;
import blob.effect.EffectBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Collection of properties defining the DSP
 */
public final class DeviceModel extends BaseDevice
{
	public int channelCount = 32;
	public int auxCount = 16;
	public int groupCount = 4;
	public int matrixCount = 18;
	public int fxCount = 64;
	public int omniOutputCount = 16;
	/**
	 * The groups under the names that the routing source lists use: the mixes, the matrices, the
	 * stereo mains and the inputs, each of which has a direct out.
	 */
	public final ChannelGroup mix = mixes;
	public final ChannelGroup matrix = matrices;
	public final ChannelGroup main = mains;
	public final ChannelGroup directOut = inputs;

	public DeviceModel(EffectBase base)
	{
		// Defaults describe the larger variant; variant 1 overrides inputs, channels and groups
		// below.
		inputs.length = 120;

		if(base.variant == 1)
		{
			inputs.length = 72;
			channelCount = 16;
			omniOutputCount = 8;
			groupCount = 2;
		}

		mixes.length = 48;
		mains.length = 4;
		matrices.length = 12;
		dcas.length = 24;

		// inputs to mixes and matrices
		inputs.addRoute(mixes);
		inputs.addRoute(matrices);

		// mixes to matrix
		mixes.addRoute(matrices);

		// mains to matrix
		mains.addRoute(matrices);

		// The channel types the standard paths name: Mix, Stereo, Matrix and DCA (inputs are 0).
		number(mixes, 4);
		number(mains, 6);
		number(matrices, 7);
		number(dcas, 8);

		setup();
	}

	/**
	 * The groups laid out in section order.
	 */
	@Override
	public final List<? extends Channel> getStrips()
	{
		return List.of(inputs, mixes, mains, matrices, dcas);
	}

	@Override
	public final List<Section> getSections()
	{
		// Section order here fixes the order callers receive: inputs, mixes, mains, matrices,
		// dcas.
		List<Section> sections = new ArrayList<>();

		sections.add(inputs);

		sections.add(mixes);
		sections.add(mains);
		sections.add(matrices);
		sections.add(dcas);

		return sections;
	}

	@Override
	public final DeviceSpec createSpec()
	{
		return new MixerModelList();
	}

	@Override
	public final String getModelName()
	{
		return "yamaha-dm7";
	}
}
