/*
 * Reads and writes node values, converting through a style when the node has one. Reads return
 * either a normalized value or a display value. Writes accept either form and map it back to the
 * stored type.
 */
package blob.subscription2;

import blob.math.FloatUtil;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.validate.Validator;
import blob.api.ApiException;
import blob.convert.Converters;

public final class FieldAccessor
{
	private final Converters converter = new Converters();

	@SuppressWarnings("unchecked")
	public final Object getValue(ValueModel<?> node, String filter)
	{
		ColorValue style; if((style = node.getStyle()) != null)
		{
			Object value = node.getValue();

			float norm = (Float) converter.convert(value, value.getClass(), Float.class);
			norm = style.normalize(norm);
			// The filter must be non-null for styled nodes; "norm" returns the normalized float,
			// and any other filter returns the display value.
			return filter.equals("norm") ? norm : style.toDisplay(norm);
		}

		return node.getValue();
	}

	@SuppressWarnings("unchecked")
	public final Object setValue(ValueModel node, String filter, Object newValue)
	{
		if(newValue == null) throw new ApiException("Value can't be null");

		Object value1 = node.getValue();
		ColorValue style;
		if((style = node.getStyle()) != null)
		{
			boolean isNorm = filter.equals("norm");

			float fp = (float) convert(Float.class, newValue);
			// A "norm" input is clamped directly, while a display input first goes back through
			// fromDisplay; the result is then denormalized and snapped.
			float target = isNorm ? FloatUtil.clamp(fp) : FloatUtil.clamp(style.fromDisplay(fp));
			target = style.snap(style.denormalize(target));

			node.update(convert(value1.getClass(), target), this);
			return getValue(node, filter);
		}

		Object newValue1 = convert(value1.getClass(), newValue);
		if(value1.getClass() == String.class)
		{
			String textValue = (String) newValue1;

			Validator[] validators;
			// Every validator must accept a string value; the first rejection throws and leaves
			// the node unchanged.
			if((validators = node.getChildren()) != null)
			{
				for(Validator validator: validators)
				{
					if(!validator.isValid(textValue)) throw new ApiException("Invalid text "+textValue+". Must match constraints for this field");
				}
			}
		}

		// Returns the value re-read through getValue, so the caller sees what was actually stored.
		node.update(newValue1,this); return getValue(node, filter);
	}

	private Object convert(Class<?> dataType, Object value)
	{
		Class<?> valueType; if(dataType == (valueType = value.getClass())) return value;

		return converter.convert(value, valueType, dataType);
	}
}
