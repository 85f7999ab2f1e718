package blob.channel6;

import blob.tree4.TypedKey;

/**
 * The keys under which a channel keeps the parameters of its preamp.
 */
public final class PreampSection
{
	public static final TypedKey<Float> GAIN = TypedKey.floatKey("gain");
	public static final TypedKey<Float> TONE = TypedKey.floatKey("tone");
	public static final TypedKey<Boolean> PHANTOM = TypedKey.booleanKey("phantom");
	public static final TypedKey<Boolean> USB_INPUT = TypedKey.booleanKey("usbIn");
	public static final TypedKey<Float> USB_TRIM = TypedKey.floatKey("usbTrim");
	public static final TypedKey<Boolean> ALT_SOURCE = TypedKey.booleanKey("altSrcOn");

	private PreampSection()
	{
	}
}
