/*
 * Supplies the group screen with a DCA configuration, built from the controller and the current
 * group type, under the name "DCA".
 */
package blob.groups;

import blob.grouping.DcaConfig;
import blob.grouping.GroupConfig;
import blob.app.LauncherScreen;

public final class DcaGroup extends GroupAction
{
	public DcaGroup(LauncherScreen launcher)
	{
		super(launcher, 28);
	}

	@Override protected final GroupConfig createConfig()
	{
		return new DcaConfig(controller, groupType);
	}

	@Override protected final String getName() {return "DCA";}
}
