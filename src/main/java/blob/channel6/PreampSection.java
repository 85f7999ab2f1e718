package blob.channel6;

import blob.channel.ChannelEntry;
import blob.host.HostContext;
import blob.model2.ValueModel;
import blob.params.ParamMap;
import blob.strip3.ChannelStrip;
import blob.tree4.TypedKey;

/**
 * The preamp of a strip: the keys under which a channel keeps the parameters of its preamp, and,
 * built for a strip, its phase switch, its high-pass filter entry, its gain and its return switch.
 */
public final class PreampSection extends ParamMap
{
	public static final TypedKey<Float> GAIN = TypedKey.floatKey("gain");
	public static final TypedKey<Float> TONE = TypedKey.floatKey("tone");
	public static final TypedKey<Boolean> PHANTOM = TypedKey.booleanKey("phantom");
	public static final TypedKey<Boolean> USB_INPUT = TypedKey.booleanKey("usbIn");
	public static final TypedKey<Float> USB_TRIM = TypedKey.floatKey("usbTrim");
	public static final TypedKey<Boolean> ALT_SOURCE = TypedKey.booleanKey("altSrcOn");
	/**
	 * The keys of a strip's gain and return switch.
	 */
	public static final TypedKey<Float> GAIN_KEY = GAIN;
	public static final TypedKey<Boolean> RETURN_KEY = TypedKey.booleanKey("rtnsw");

	public Entry entry;
	public ValueModel<Float> gain;
	public ValueModel<Boolean> returnSwitch;

	public PreampSection()
	{
	}

	/**
	 * The high-pass filter of a strip's preamp: its on switch and its frequency.
	 */
	public static final class Entry implements ChannelEntry
	{
		private final ValueModel<Boolean> enabled;
		private final ValueModel<Float> frequency;

		public Entry(ChannelStrip strip)
		{
			var address = strip.address.getPath() + "/preamp/";
			enabled = strip.host.bindings.bind(address + "hpon", false);
			frequency = strip.host.bindings.bind(address + "hpf", 0F, strip.store.frequency);
			strip.scope.onRemoved(enabled);
			strip.scope.onRemoved(frequency);
		}

		@Override
		public int getIndex()
		{
			return 0;
		}

		@Override
		public String getName()
		{
			return "Low Cut";
		}

		@Override
		public ValueModel<Boolean> getEnabled()
		{
			return enabled;
		}

		/**
		 * The filter has no gain.
		 */
		@Override
		public ValueModel<Float> getGain()
		{
			return null;
		}

		@Override
		public ValueModel<Float> getFrequency()
		{
			return frequency;
		}
	}
}
