package blob.monitor;

import blob.model2.ValueModel;

/**
 * The PAFL settings of a console whose pages send on its "dsp" channel: four switches and two
 * choices, which the console's controller fills before it registers the holder among the session's
 * features.
 */
public final class PaflSettings {

	public ValueModel<Boolean> additive;
	public ValueModel<Boolean> lrToPafl;
	public ValueModel<Boolean> aflInput;
	public ValueModel<Boolean> aflOutput;
	public ValueModel<Integer> option;
	public ValueModel<Integer> secondOption;
}
