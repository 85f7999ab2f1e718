package blob.voting;

import blob.params.ParameterDef;
import blob.tree4.ControlBase;

/**
 * The control of a node that takes part in a vote of its group; its definition tells views how to
 * show it.
 */
public class VotingControl extends ControlBase {
	public ParameterDef definition() {
		return getAttributes();
	}
}
