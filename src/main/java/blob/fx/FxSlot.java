package blob.fx;

import blob.band.BandCreator;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.control.ControlFactory;
import blob.handler2.HandlerRegistry;
import blob.model2.ValueModel;
import blob.style.ColorValue;

/**
 * One parameter value of a rack effect at an address, and the controls that an effect makes of it:
 * ranges, knobs, gains, cuts, switches and choices.
 */
public class FxSlot extends ControlFactory {
	public FxSlot(HandlerRegistry registry, String address, float value) {
		super(registry, address, Float.valueOf(value));
	}

	public final ValueModel<Float> range(String label, float min, float max, float step, boolean isLogScale, String unit, int precision, float defaultValue) {
		return floatParam(label, min, max, step, isLogScale, unit, precision, defaultValue);
	}

	public final ValueModel<Float> curvedRange(String label, float min, float max, float step, boolean isLogScale, String unit, int precision, float defaultValue, int flags) {
		return floatParam(label, min, max, step, isLogScale, unit, precision, defaultValue, flags);
	}

	/**
	 * 0 to 10 in 0.1 steps, starting at the given value.
	 */
	public final ValueModel<Float> knob(String label, float defaultValue) {
		return floatParam(label, 0.0f, 10.0f, 0.1f, false, "", 1, defaultValue / 10.0f);
	}

	public final ValueModel<Float> knob(String label) {
		return knob(label, 0.0f);
	}

	/**
	 * -12 to 12 dB of a tone control in 0.5 dB steps, flat in the middle.
	 */
	public final ValueModel<Float> tone(String label) {
		return floatParam(label, -12.0f, 12.0f, 0.5f, false, " dB", 1, 0.5f);
	}

	/**
	 * -15 to 15 dB in 0.5 dB steps, 0 dB in the middle.
	 */
	public final ValueModel<Float> gain(String label) {
		return floatParam(label, -15.0f, 15.0f, 0.5f, false, " dB", 1, 0.5f);
	}

	/**
	 * 20 to 400 Hz on a log scale.
	 */
	public final ValueModel<Float> lowCut(String label) {
		return floatParam(label, 20.0f, 400.0f, 50.0f, true, " Hz", 0, 0.0f);
	}

	/**
	 * 0 to 200 ms in 1 ms steps.
	 */
	public final ValueModel<Float> preDelay(String label) {
		return floatParam(label, 0.0f, 200.0f, 1.0f, false, " ms", 0, 0.0f);
	}

	/**
	 * The gain of the next band that the creator gives.
	 */
	public final ValueModel<Float> eqBand(BandCreator creator) {
		return floatBinding(creator.nextBand());
	}

	public final ValueModel<Boolean> toggle(String label) {
		return onOffSwitch(label);
	}

	public final ValueModel<Integer> choice(ChoiceType type) {
		return integerBinding(type);
	}

	/**
	 * The value on the given scale.
	 */
	public final ValueModel<Float> param(ColorValue scale) {
		return floatBinding(scale);
	}

	/**
	 * The entries in order, each under its own index.
	 */
	public final ValueModel<Integer> choice(String label, String[] entries) {
		ChoiceOption[] options = new ChoiceOption[entries.length];
		for (int i = 0; i < entries.length; i++) {
			options[i] = new ChoiceOption(entries[i], i, i);
		}
		return integerBinding(new ChoiceType(label, options));
	}
}
