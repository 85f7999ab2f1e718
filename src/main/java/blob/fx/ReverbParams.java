package blob.fx;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;

/**
 * The option scales of a reverb block's choosers: early reflection type, size and position,
 * reverb type and width, modulation type and the preset. The option values are the indexes the
 * block's parameters hold.
 */
public final class ReverbParams {
	public static final ChoiceType ER_TYPE = choice("ER type", "Room", "Hall", "Plate", "Chamber");
	public static final ChoiceType ER_SIZE = choice("ER size", "Small", "Medium", "Large");
	public static final ChoiceType ER_POS = choice("ER pos", "Front", "Middle", "Back");
	public static final ChoiceType REV_TYPE = choice("Rev type", "Room", "Hall", "Plate", "Chamber");
	public static final ChoiceType REV_WIDTH = choice("Rev width", "Narrow", "Medium", "Wide");
	public static final ChoiceType MOD_TYPE = choice("Mod type", "Off", "Chorus", "Vibrato");
	public static final ChoiceType PRESET = choice("Presets", "Preset 1", "Preset 2", "Preset 3", "Preset 4", "Preset 5", "Preset 6", "Preset 7", "Preset 8");

	private ReverbParams() {
	}

	private static ChoiceType choice(String name, String... labels) {
		ChoiceOption[] options = new ChoiceOption[labels.length];
		for (int i = 0; i < labels.length; i++) {
			options[i] = new ChoiceOption(labels[i], i, i);
		}
		return new ChoiceType(name, options);
	}
}
