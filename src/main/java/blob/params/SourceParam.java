package blob.params;

import blob.model2.ValueModel;
import blob.options.Option;
import blob.sends.SendTarget;

/**
 * The signal source of a processor: the property holding the chosen source and the sources it
 * can be chosen from.
 */
public class SourceParam {
	private final ValueModel<Integer> selection;
	private final Option<SendTarget>[] sources;

	public SourceParam(ValueModel<Integer> selection, Option<SendTarget>[] sources) {
		this.selection = selection;
		this.sources = sources;
	}

	/**
	 * The property holding the chosen source.
	 */
	public ValueModel<Integer> getOptions() {
		return selection;
	}

	/**
	 * The sources that can be chosen, as options naming their targets.
	 */
	public Option<SendTarget>[] getLabels() {
		return sources;
	}
}
