/*
 * Holds the solo and selection follow switches, each starting false, which the controller sets
 * from stored preferences.
 */
package blob.mixer20;

import blob.param.ParamFactory;
import blob.model2.ValueModel;

public class ChannelState {
	public final ValueModel<Boolean> soloFollowCh = ParamFactory.create(Boolean.FALSE);
	public final ValueModel<Boolean> soloFollowSof = ParamFactory.create(Boolean.FALSE);
	public final ValueModel<Boolean> chFollowSolo = ParamFactory.create(Boolean.FALSE);

	/**
	 * Gives null here, like the other getters below, so callers must allow for a missing model.
	 */
	public ValueModel<Boolean> getRtaFollow() {
		return null;
	}

	public ValueModel<Boolean> getSoloFollowSofState() {
		return null;
	}

	public ValueModel<Boolean> getChFollowSoloState() {
		return null;
	}

	public ValueModel<Integer> getRoutingMode() {
		return null;
	}

	public ValueModel<Integer> getRoutingIndex() {
		return null;
	}
}
