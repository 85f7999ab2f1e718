/*
 * Maps one integer code onto a four-way selector property plus a mode model. Code 1 is kept as it
 * is, while codes 20 to 99 and codes of 100 and up are stored in mode as offsets from two bases.
 * toModel rebuilds the code from the selector index and mode, and toView picks the index back out
 * of a code.
 */
package blob.uq;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;
import blob.style.ColorValue;
import blob.source.ChoiceSource;
import blob.property2.IndexedOptionProperty;

public final class ModeSwitchParam extends DerivedBinding {
	private final ValueModel<Integer> mode;
	private final ChoiceSource converter;

	public ModeSwitchParam(IndexedOptionProperty source, ValueModel mode, ChoiceSource voltages) {
		super(source);
		this.mode = mode;
		converter = voltages;
	}

	@Override
	public final ColorValue getStyle() {
		return converter.getConverter();
	}

	@Override
	public final void attach() {
		super.attach();
		mode.addListener(this);
	}

	@Override
	public final void detach() {
		super.detach();
		mode.removeListener(this);
	}
	
	@Override
	public final void update(Object raw, Object context) {
		Integer value = (Integer) raw;
		super.update(value, context);
		
		// Only one branch can run, because after subtracting 20 the value is below 80 and the
		// second test fails; for example, 25 stores 0x3C18005 in mode.
		if (value >= 20 && value < 100) {
			value -= 20;
			mode.update(value + 0x3C18000, context);
		}
		
		if (value >= 100) {
			value -= 100;
			mode.update(value + 0x4200000, context);
		}
	}
	
	@Override
	public final Object toModel(Object value) {
		int current = (Integer) source.getValue(), code = mode.getValue();
		value = 0;

		// Any index other than 0 to 3 falls through and yields 0.
		switch (current) {
		case 0:
			break;
		case 1:
			value = 1; break;
		case 2:
			value = code - 0x3C18000 + 20; break;
		case 3:
			value = code - 0x4200000 + 100; break;
		}
		
		return value;
	}

	@Override
	public final Object toView(Object value) {
		int code = (Integer) value;

		switch (code) {
		case 1:
			return 1;
		}
		
		if (code >= 20 && code < 100) {
			return 2;
		}
		
		// Codes 0, 2 to 19 and negative codes all map to index 0.
		return code >= 100 ? 3 : 0;
	}
}
