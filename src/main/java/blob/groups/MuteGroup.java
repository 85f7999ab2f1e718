/*
 * Supplies the group screen with a mute-group configuration built from the controller alone,
 * without the group type, under the name "Mute Group".
 */
package blob.groups;

import blob.grouping.GroupConfig;
import blob.grouping.MuteConfig;
import blob.app.LauncherScreen;

public final class MuteGroup extends GroupAction
{

	public MuteGroup(LauncherScreen launcher)
	{
		super(launcher, 27);
	}

	@Override protected final GroupConfig createConfig()
	{
		return new MuteConfig(controller);
	}

	@Override protected final String getName() {return "Mute Group";}
}
