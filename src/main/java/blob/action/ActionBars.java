package blob.action;

import blob.actionbar.ActionBar;
import blob.menu.Handles;

/**
 * The actions every channel screen's action bar starts with: stepping to the previous and the next
 * channel, with the menu's ids for them.
 */
public final class ActionBars {
	private ActionBars() {
	}

	public static ActionBar.ActionGroup addDefaults(ActionBar bar) {
		ActionBar.ActionGroup group = new ActionBar.ActionGroup(bar.context, new Handles[] {
				new Handles(12, "Previous", "back", 0),
				new Handles(11, "Next", "next", 0)});
		bar.addChild(group);
		return group;
	}
}
