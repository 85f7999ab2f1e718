package blob.keys;

import blob.channel.ChannelBase;
import blob.channel.ChannelEntry;
import blob.host.HostContext;
import blob.model2.ValueModel;
import blob.param.ParamBuilder;
import blob.strip3.ChannelStrip;

/**
 * One band of a strip's parametric equalizer, bound under the band's number below the
 * equalizer's address: its type, frequency, gain and quality.
 */
public final class ParamKeyGroup implements ChannelEntry
{
	private final int index;
	private final String name;
	private final ChannelBase owner;
	private final ValueModel<Integer> type;
	private final ValueModel<Float> frequency;
	private final ValueModel<Float> gain;
	private final ValueModel<Float> q;

	public ParamKeyGroup(String prefix, ChannelStrip strip, int band, ChannelBase owner)
	{
		this.index = band;
		this.name = "Band " + band;
		this.owner = owner;
		ParamBuilder bindings = strip.host.bindings;
		String address = prefix + band;
		type = bindings.bind(address + "/type", 0);
		frequency = bindings.bind(address + "/f", 0.5F, strip.store.frequency);
		gain = bindings.bind(address + "/g", 0.5F, strip.store.bandGain);
		q = bindings.bind(address + "/q", 0.5F, strip.store.quality);
		strip.scope.onRemoved(type);
		strip.scope.onRemoved(frequency);
		strip.scope.onRemoved(gain);
		strip.scope.onRemoved(q);
	}

	@Override
	public int getIndex()
	{
		return index;
	}

	@Override
	public String getName()
	{
		return name;
	}

	/**
	 * A band is on while its equalizer is enabled.
	 */
	@Override
	public ValueModel<Boolean> getEnabled()
	{
		return owner.getBypass();
	}

	@Override
	public ValueModel<Float> getGain()
	{
		return gain;
	}

	@Override
	public ValueModel<Float> getFrequency()
	{
		return frequency;
	}

	@Override
	public ValueModel<Float> getQ()
	{
		return q;
	}

	@Override
	public ValueModel<Integer> getType()
	{
		return type;
	}
}
