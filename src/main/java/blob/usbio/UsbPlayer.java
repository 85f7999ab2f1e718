package blob.usbio;

import blob.model2.ValueModel;
import blob.param.ParamFactory;

/**
 * The USB recording input of a console: the state text that its listeners hear ("ERROR" on a
 * failure), the left and right input switches, the input gain and the level text.
 */
public class UsbPlayer {
	public final ValueModel<String> listeners = ParamFactory.create("");
	public final ValueModel<Boolean> leftState = ParamFactory.create(false);
	public final ValueModel<Boolean> rightState = ParamFactory.create(false);
	public final ValueModel<String> level = ParamFactory.create("");
	private final ValueModel<Integer> gain = ParamFactory.create(0);

	public ValueModel<Integer> getGain() {
		return gain;
	}
}
