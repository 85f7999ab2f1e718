/*
 * Specializes the navigate action as the show control: its menu adds a root titled by the
 * monitor's item source whose entries choose navigation modes and items, and its settings also
 * accept a type key for the mode.
 */
package blob.action2;

import blob.mixer20.ChannelController;
import blob.config.ApplicationContext;
import blob.items.ItemSource;
import blob.mix.ServiceContext;
import blob.tree2.TreeNode;
import blob.clrouting.Menu;

/**
 * Action control node for regie shows
 *
 */
public final class ShowAction extends NavigateAction {

	public ShowAction(final ServiceContext context) {
		super("show", context);
	}

	@Override
	public final Menu<TreeNode> createMenu() {
		final Menu<TreeNode> menu = super.createMenu();

		ChannelController controller;
		// Without monitor state the base menu is returned unchanged.
		if ((controller = this.context.getPlayer()).monitorState == null) {
			return menu;
		}

		final ItemSource items = controller.monitorState.getItemSource();
		final TreeNode item = TreeNode.create(items.getTitle());
		TreeNode treeNode = item;
		treeNode.key = "action";
		treeNode.kind = 1;

		// Offset 1 numbers missing items from one, matching the one-based text shown before
		// attach.
		populateMenu(treeNode, 1, items.getEntries());
		menu.add(treeNode);
		return menu;
	}

	@Override
	public final void loadSettings(final ApplicationContext applicationContext) {
		super.loadSettings(applicationContext);

		int type;
		// A stored type other than -1 overrides the action key read by super.
		if ((type = applicationContext.get("type", -1)) != -1) {
			this.mode = type;
		}
	}
}
