package blob.keys;

import blob.tree4.TypedKey;

/**
 * The keys under which a channel or an effect keeps its common parameters.
 */
public final class ParamKeys
{
	public static final TypedKey<Integer> MODE = TypedKey.intKey("mode");
	public static final TypedKey<Float> LEVEL = TypedKey.floatKey("level");
	public static final TypedKey<Float> GAIN = TypedKey.floatKey("gain");
	public static final TypedKey<Float> OUTPUT_GAIN = TypedKey.floatKey("outGain");
	public static final TypedKey<Float> CROSSOVER = TypedKey.floatKey("crossover");
	public static final TypedKey<Boolean> ENABLED = TypedKey.booleanKey("enabled");
	public static final TypedKey<Boolean> ACTIVE = TypedKey.booleanKey("active");
	public static final TypedKey<Boolean> PHANTOM = TypedKey.booleanKey("phantom");
	public static final TypedKey<Boolean> PHANTOM_STATE = TypedKey.booleanKey("phantomState");

	private ParamKeys()
	{
	}

	public static final class Dynamics
	{
		public static final TypedKey<Float> INPUT_GAIN = TypedKey.floatKey("dynInGain");
		public static final TypedKey<Float> ATTACK = TypedKey.floatKey("dynAttack");
		public static final TypedKey<Float> SUSTAIN = TypedKey.floatKey("dynSustain");

		private Dynamics()
		{
		}
	}

	public static final class Compressor
	{
		public static final TypedKey<Float> INPUT_GAIN = TypedKey.floatKey("compInGain");
		public static final TypedKey<Float> THRESHOLD = TypedKey.floatKey("compThreshold");
		public static final TypedKey<Float> KNEE_RATIO = TypedKey.floatKey("compKnee");
		public static final TypedKey<Float> RANGE = TypedKey.floatKey("compRange");
		public static final TypedKey<Float> ATTACK = TypedKey.floatKey("compAttack");
		public static final TypedKey<Float> RELEASE = TypedKey.floatKey("compRelease");

		private Compressor()
		{
		}
	}

	public static final class Talk
	{
		public static final TypedKey<Float> LEVEL = TypedKey.floatKey("talkLevel");

		private Talk()
		{
		}
	}

	/**
	 * The path under which a group of keys lies, and the part that follows it in each key.
	 */
	public static final class KeyRef
	{
		public final String prefix;
		public final String suffix;

		public KeyRef(final String prefix, final String suffix)
		{
			this.prefix = prefix;
			this.suffix = suffix;
		}
	}
}
