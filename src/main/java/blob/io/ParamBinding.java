package blob.io;

import blob.handler2.HandlerRegistry;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.param.ParamFactory;

/**
 * A whole-number parameter at a console address that stands for another value, the target: what
 * the console sends for it is passed on to the target, and the target's own changes become its
 * value. The console sends it as a number in the given value format; the control value goes out
 * with it.
 */
public final class ParamBinding extends ParamFactory<Integer> implements ChangeListener<Integer> {
	public final ValueModel<Integer> target;
	public final ValueModel<Integer> control;
	public final int format;

	public ParamBinding(HandlerRegistry registry, String address, ValueModel<Integer> target, ValueModel<Integer> control, int format) {
		super(registry, address, target.getValue(), ParamBinding::toInteger);
		this.target = target;
		this.control = control;
		this.format = format;
		target.addListener(this);
	}

	private static Integer toInteger(Object value) {
		return ((Number) value).intValue();
	}

	@Override
	public void accept(Object input) {
		final Integer received = toInteger(input);
		update(received, null);
		target.update(received, null);
	}

	@Override
	public void dataChanged(Integer newValue, Object source) {
		if (source != null) update(newValue, source);
	}
}
