package blob.io;

import blob.choice.ChoiceType;
import blob.handler2.HandlerRegistry;
import blob.selection.ParamCell;

/**
 * A parameter at a console address that holds one of the options of its choice type; min is the
 * lowest value the console stores for it.
 */
public final class ChoiceParameter extends ParamCell {
	public final int min;

	public ChoiceParameter(HandlerRegistry registry, String address, int initial, int min, ChoiceType choices) {
		super(registry, address, initial, choices);
		this.min = min;
	}
}
