package blob.io;

import blob.choice.ChoiceType;
import blob.handler2.HandlerRegistry;
import blob.selection.ParamCell;

/**
 * A whole-number parameter at a console address, optionally limited to the options of a choice
 * type; min is the lowest value the console stores for it.
 */
public final class ControlPoint extends ParamCell {
	public final int min;

	public ControlPoint(HandlerRegistry registry, String address, int initial, int min) {
		this(registry, address, initial, min, null);
	}

	public ControlPoint(HandlerRegistry registry, String address, int initial, int min, ChoiceType choices) {
		super(registry, address, initial, choices);
		this.min = min;
	}
}
