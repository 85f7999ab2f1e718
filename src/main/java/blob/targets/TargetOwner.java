package blob.targets;

import blob.control.ControlNode;
import blob.mix.ServiceContext;

import java.util.List;

/**
 * Holds groups of target actions and hears of targets added to or removed from them.
 */
public interface TargetOwner {
	String getUuid();

	String getTypeName();

	List<TargetGroup> getGroups();

	TargetGroup getGroup(String key);

	ServiceContext getContext();

	void onTargetAdded(ControlNode target);

	void onTargetRemoved(ControlNode target);
}
