package blob.effects;

import blob.choice.ChoiceType;
import blob.control.ControlFactory;
import blob.ef.FrequencyParam;
import blob.ej.ParamSpec;
import blob.handler2.HandlerRegistry;
import blob.model2.ValueModel;
import blob.range.ParamRange;
import blob.style.ColorValue;

/**
 * One parameter value of an effect at an address; what it means is given by the view that an
 * effect takes from it: a scaled float, a switch, a choice or a spec.
 */
public class ParamSlot extends ControlFactory
{
	public ParamSlot(HandlerRegistry registry, String address, float value)
	{
		super(registry, address, Float.valueOf(value));
	}

	/**
	 * A float from min to max over the raw steps first to last, on a log scale when asked.
	 */
	public final FloatBinding floatParam(String label, float min, float max, int first, int last, boolean isLogScale, String unit, int precision, float defaultValue)
	{
		final int steps = last - first;
		final ColorValue style;
		if (isLogScale)
		{
			style = new FrequencyParam(min, max, steps, unit, precision, label, defaultValue);
		}
		else
		{
			style = new ParamRange(min, max, steps == 0 ? 0.0F : (max - min) / steps, unit, precision, label, defaultValue);
		}
		return new FloatBinding(this, style);
	}

	public final ValueModel<Float> steppedParam(String label, float min, float max, float step, boolean isLogScale, String unit, int precision, float defaultValue)
	{
		return floatParam(label, min, max, step, isLogScale, unit, precision, defaultValue);
	}

	public final ValueModel<Float> steppedParamFull(String label, float min, float max, float step, boolean isLogScale, String unit, int precision, float defaultValue, int flags)
	{
		return floatParam(label, min, max, step, isLogScale, unit, precision, defaultValue, flags);
	}

	public final ValueModel<Boolean> switchParam(String label)
	{
		return onOffSwitch(label);
	}

	public final ValueModel<Integer> choiceParam(ChoiceType type)
	{
		return integerBinding(type);
	}

	public final ValueModel<Float> specParam(ParamSpec spec)
	{
		return floatBinding(spec);
	}

	public final ValueModel<Float> specParam(ColorValue style)
	{
		return floatBinding(style);
	}

	/**
	 * The log scale that floatParam builds, from min to max over the raw steps first to last.
	 */
	public static class Log extends FrequencyParam
	{
		public Log(float min, float max, int first, int last, String unit, int precision, String label, float defaultValue)
		{
			super(min, max, last - first, unit, precision, label, defaultValue);
		}
	}

	/**
	 * The linear scale that floatParam builds, from min to max over the raw steps first to last.
	 */
	public static class Linear extends ParamRange
	{
		public Linear(float min, float max, int first, int last, String unit, int precision, String label, float defaultValue)
		{
			super(min, max, last == first ? 0.0F : (max - min) / (last - first), unit, precision, label, defaultValue);
		}
	}
}
