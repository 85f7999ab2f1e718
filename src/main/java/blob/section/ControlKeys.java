package blob.section;

import blob.tree4.TypedKey;

/**
 * Keys under which the builders store the controls of a channel section.
 */
public final class ControlKeys {
	public static final TypedKey<Boolean> PHANTOM = TypedKey.booleanKey("phantom");

	private ControlKeys() {
	}

	/**
	 * Keys of a bus channel.
	 */
	public static final class Bus {
		public static final TypedKey<Float> TAP = TypedKey.floatKey("tap");

		private Bus() {
		}
	}

	/**
	 * Keys of a knob control.
	 */
	public static final class Knob {
		public static final TypedKey<Float> ID = TypedKey.floatKey("knob");

		private Knob() {
		}
	}

	/**
	 * Keys of a slider control.
	 */
	public static final class Slider {
		public static final TypedKey<Float> ID = TypedKey.floatKey("slider");

		private Slider() {
		}
	}
}
